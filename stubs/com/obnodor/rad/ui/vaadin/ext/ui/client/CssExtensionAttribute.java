// Stand-in for the framework's CssExtensionAttribute: a CSS attribute or class set on a client element.
package com.obnodor.rad.ui.vaadin.ext.ui.client;

/**
 * A CSS attribute (or, as class attribute, a style class) for the element of a component or for
 * a related element found by class name in a search direction.
 */
public class CssExtensionAttribute
{
	/** the attribute name. */
	private String attribute;

	/** the value. */
	private String value;

	/** the class name of the element to search. */
	private String elementClassName;

	/** the search direction. */
	private int searchDirection;

	/** whether the value is a style class. */
	private boolean classAttribute;

	/**
	 * Creates an attribute for the component's element.
	 * 
	 * @param pAttribute the attribute name
	 * @param pValue the value
	 */
	public CssExtensionAttribute(String pAttribute, String pValue)
	{
		this(pAttribute, pValue, null, 0);
	}

	/**
	 * Creates an attribute for a related element.
	 * 
	 * @param pAttribute the attribute name
	 * @param pValue the value
	 * @param pElementClassName the class name of the element to search
	 * @param pSearchDirection the search direction
	 */
	public CssExtensionAttribute(String pAttribute, String pValue, String pElementClassName, int pSearchDirection)
	{
		attribute = pAttribute;
		value = pValue;
		elementClassName = pElementClassName;
		searchDirection = pSearchDirection;
	}

	/**
	 * Gets the attribute name.
	 * 
	 * @return the name
	 */
	public String getAttribute()
	{
		return attribute;
	}

	/**
	 * Gets the value.
	 * 
	 * @return the value
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * Sets the value.
	 * 
	 * @param pValue the value
	 */
	public void setValue(String pValue)
	{
		value = pValue;
	}

	/**
	 * Gets the class name of the element to search.
	 * 
	 * @return the class name
	 */
	public String getElementClassName()
	{
		return elementClassName;
	}

	/**
	 * Sets the class name of the element to search.
	 * 
	 * @param pElementClassName the class name
	 */
	public void setElementClassName(String pElementClassName)
	{
		elementClassName = pElementClassName;
	}

	/**
	 * Gets the search direction.
	 * 
	 * @return the direction
	 */
	public int getSearchDirection()
	{
		return searchDirection;
	}

	/**
	 * Sets the search direction.
	 * 
	 * @param pSearchDirection the direction
	 */
	public void setSearchDirection(int pSearchDirection)
	{
		searchDirection = pSearchDirection;
	}

	/**
	 * Tells whether the value is a style class.
	 * 
	 * @return <code>true</code> if so
	 */
	public boolean isClassAttribute()
	{
		return classAttribute;
	}

	/**
	 * Sets whether the value is a style class.
	 * 
	 * @param pClassAttribute <code>true</code> if so
	 */
	public void setClassAttribute(boolean pClassAttribute)
	{
		classAttribute = pClassAttribute;
	}
}	// CssExtensionAttribute
