// Stand-in for the framework's AbstractConnection: a client's connection to a session on the server.
package javax.rad.remote;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls server objects through a transport and keeps the connection's properties. Before the
 * connection is open the properties are kept here; once it is open they are the session's.
 */
public abstract class AbstractConnection
{
	/** the transport. */
	private IConnection connection;

	/** the properties until the connection is open. */
	private Map<String, Object> properties = new HashMap<String, Object>();

	/** the application name. */
	private String applicationName;

	/** the user name. */
	private String userName;

	/** whether the connection is open. */
	private boolean open;

	/**
	 * Creates a new instance.
	 * 
	 * @param pConnection the transport
	 */
	protected AbstractConnection(IConnection pConnection)
	{
		connection = pConnection;
	}

	/**
	 * Gets the transport.
	 * 
	 * @return the transport
	 */
	protected IConnection getConnection()
	{
		return connection;
	}

	/**
	 * Opens the session with the user, the password and the properties set so far.
	 * 
	 * @param pPassword the password
	 * @throws Throwable if the session can't be opened
	 */
	protected void open(String pPassword) throws Throwable
	{
		connection.open(applicationName, userName, pPassword, properties);

		userName = connection.getUserName();
		open = true;
	}

	/**
	 * Tells whether the connection is open.
	 * 
	 * @return <code>true</code> if open
	 */
	public boolean isOpen()
	{
		return open;
	}

	/**
	 * Gets the application name.
	 * 
	 * @return the name
	 */
	public String getApplicationName()
	{
		return applicationName;
	}

	/**
	 * Sets the application name.
	 * 
	 * @param pApplicationName the name
	 */
	public void setApplicationName(String pApplicationName)
	{
		applicationName = pApplicationName;
	}

	/**
	 * Gets the user name; after opening the session's, which the security manager may have set.
	 * 
	 * @return the name
	 */
	public String getUserName()
	{
		return userName;
	}

	/**
	 * Sets the user name.
	 * 
	 * @param pUserName the name
	 */
	public void setUserName(String pUserName)
	{
		userName = pUserName;
	}

	/**
	 * Gets a property of the connection, of the session once open.
	 * 
	 * @param pName the property name
	 * @return the value
	 * @throws Throwable if the session can't be reached
	 */
	public Object getProperty(String pName) throws Throwable
	{
		return isOpen() ? connection.getProperty(pName) : properties.get(pName);
	}

	/**
	 * Sets a property of the connection, of the session once open.
	 * 
	 * @param pName the property name
	 * @param pValue the value, <code>null</code> removes it
	 * @throws Throwable if the session can't be reached
	 */
	public void setProperty(String pName, Object pValue) throws Throwable
	{
		if (isOpen())
		{
			connection.setProperty(pName, pValue);
		}
		else if (pValue == null)
		{
			properties.remove(pName);
		}
		else
		{
			properties.put(pName, pValue);
		}
	}

	/**
	 * Calls a method of a server object, e.g. <code>call("workScreenAccess", "getAvailableRoles")</code>.
	 * 
	 * @param pObjectName the object name, as reached through the life-cycle object
	 * @param pMethodName the method name
	 * @param pArgs the arguments
	 * @return the result
	 * @throws Throwable if the connection is closed or the call fails
	 */
	public Object call(String pObjectName, String pMethodName, Object... pArgs) throws Throwable
	{
		checkOpen();

		return connection.call(pObjectName, pMethodName, pArgs);
	}

	/**
	 * Calls a method (an action) of the life-cycle object.
	 * 
	 * @param pAction the method name
	 * @param pArgs the arguments
	 * @return the result
	 * @throws Throwable if the connection is closed or the call fails
	 */
	public Object callAction(String pAction, Object... pArgs) throws Throwable
	{
		checkOpen();

		return connection.call(null, pAction, pArgs);
	}

	/**
	 * Closes the connection and the session.
	 * 
	 * @throws Throwable if closing fails
	 */
	public void close() throws Throwable
	{
		if (open)
		{
			open = false;

			connection.close();
		}
	}

	/**
	 * Throws if the connection is not open.
	 * 
	 * @throws CommunicationException if the connection is not open
	 */
	protected void checkOpen() throws CommunicationException
	{
		if (!isOpen())
		{
			throw new CommunicationException("Connection is not open!");
		}
	}
}	// AbstractConnection
