// Stand-in for the framework's Bean: a record of named values in insertion order.
package javax.rad.type.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A record of named values.
 */
public class Bean implements IBean
{
	/** the values. */
	private Map<String, Object> values = new LinkedHashMap<String, Object>();

	/**
	 * {@inheritDoc}
	 */
	public Object get(String pName)
	{
		return values.get(pName);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object put(String pName, Object pValue)
	{
		return values.put(pName, pValue);
	}

	/**
	 * {@inheritDoc}
	 */
	public String[] getPropertyNames()
	{
		return values.keySet().toArray(new String[values.size()]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		return values.toString();
	}
}	// Bean
