// Stand-in for the framework's ISession: a client's session on the server.
package javax.rad.server;

/**
 * A session: its user, its properties and its life-cycle object.
 */
public interface ISession
{
	/**
	 * Gets the name of the application.
	 * 
	 * @return the application name
	 */
	public String getApplicationName();

	/**
	 * Gets the name of the user.
	 * 
	 * @return the user name
	 */
	public String getUserName();

	/**
	 * Gets the configuration of the application.
	 * 
	 * @return the configuration
	 */
	public IConfiguration getConfig();

	/**
	 * Gets the class name of the life-cycle object.
	 * 
	 * @return the class name, or <code>null</code> without a life-cycle object
	 */
	public String getLifeCycleName();

	/**
	 * Gets a property.
	 * 
	 * @param pName the property name
	 * @return the value or <code>null</code>
	 */
	public Object getProperty(String pName);

	/**
	 * Sets a property; <code>null</code> removes it.
	 * 
	 * @param pName the property name
	 * @param pValue the value
	 */
	public void setProperty(String pName, Object pValue);

	/**
	 * Gets a server object by name, through the getter <code>get&lt;Name&gt;()</code> of the
	 * life-cycle object.
	 * 
	 * @param pName the object name, <code>null</code> for the life-cycle object itself
	 * @return the object
	 * @throws Throwable if the object is unknown or its getter fails
	 */
	public Object get(String pName) throws Throwable;
}	// ISession
