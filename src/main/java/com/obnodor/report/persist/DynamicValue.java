package com.obnodor.report.persist;

/**
 * The <code>DynamicValue</code> marks a set value as a dynamic value.
 * Only used for parameter objects with <code>CompareCondition</code> as parameter.
 */
public class DynamicValue
{
	/** the name of the parameter */
	private String sParameterName;
	
	/**
	 * Create a new <code>DynamicValue</code> with the given parameter name.
	 * 
	 * @param pParameterName the set parameter name
	 */
	public DynamicValue(String pParameterName)
	{
		// StorageNode resolves this name when a filter is initialized: a set parameter wins, else
		// the parent's value, else null.
		sParameterName = pParameterName;
	}

	/**
	 * Gets the name of the parameter.
	 * 
	 * @return the name of the parameter
	 */
	public String getParameterName()
	{
		return sParameterName;
	}
}
