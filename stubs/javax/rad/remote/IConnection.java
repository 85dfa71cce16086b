// Stand-in for the framework's client transports: what a connection needs from its way to the server.
package javax.rad.remote;

import java.util.Map;

/**
 * A transport to one session on the server.
 */
public interface IConnection
{
	/**
	 * Opens a session: the application's security manager checks the user.
	 * 
	 * @param pApplicationName the application
	 * @param pUserName the user
	 * @param pPassword the password
	 * @param pProperties the client's properties, handed to the session
	 * @throws Throwable if the session can't be opened, e.g. a SecurityException
	 */
	public void open(String pApplicationName, String pUserName, String pPassword, Map<String, Object> pProperties) throws Throwable;

	/**
	 * Calls a method of a server object.
	 * 
	 * @param pObjectName the object name, <code>null</code> for the life-cycle object
	 * @param pMethodName the method name
	 * @param pArgs the arguments
	 * @return the result
	 * @throws Throwable if the call fails
	 */
	public Object call(String pObjectName, String pMethodName, Object... pArgs) throws Throwable;

	/**
	 * Opens the life-cycle object of a work screen: the server's security manager may refuse it.
	 * 
	 * @param pLifeCycleName the life-cycle name
	 * @throws Throwable if the session is not open, or the access is denied (a SecurityException)
	 */
	public void openLifeCycleObject(String pLifeCycleName) throws Throwable;

	/**
	 * Gets the user name of the session, which the security manager may have set.
	 * 
	 * @return the user name
	 * @throws Throwable if the session is not open
	 */
	public String getUserName() throws Throwable;

	/**
	 * Gets a property of the session.
	 * 
	 * @param pName the property name
	 * @return the value
	 * @throws Throwable if the session is not open
	 */
	public Object getProperty(String pName) throws Throwable;

	/**
	 * Sets a property of the session.
	 * 
	 * @param pName the property name
	 * @param pValue the value, <code>null</code> removes it
	 * @throws Throwable if the session is not open
	 */
	public void setProperty(String pName, Object pValue) throws Throwable;

	/**
	 * Changes the password through the security manager.
	 * 
	 * @param pOldPassword the current password
	 * @param pNewPassword the new password
	 * @throws Throwable if the change is refused
	 */
	public void setNewPassword(String pOldPassword, String pNewPassword) throws Throwable;

	/**
	 * Closes the session.
	 * 
	 * @throws Throwable if closing fails
	 */
	public void close() throws Throwable;
}	// IConnection
