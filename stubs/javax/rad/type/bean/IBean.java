// Stand-in for the framework's IBean: a record of named values.
package javax.rad.type.bean;

/**
 * A record of named values.
 */
public interface IBean
{
	/**
	 * Gets a value.
	 * 
	 * @param pName the property name
	 * @return the value or <code>null</code>
	 */
	public Object get(String pName);

	/**
	 * Sets a value.
	 * 
	 * @param pName the property name
	 * @param pValue the value
	 * @return the previous value
	 */
	public Object put(String pName, Object pValue);

	/**
	 * Gets the property names in the order they were set.
	 * 
	 * @return the names
	 */
	public String[] getPropertyNames();
}	// IBean
