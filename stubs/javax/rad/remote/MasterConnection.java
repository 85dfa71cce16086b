// Stand-in for the framework's MasterConnection: the application's connection, opened with user and password.
package javax.rad.remote;

/**
 * The connection that logs a user into an application.
 */
public class MasterConnection extends AbstractConnection
{
	/** the password. */
	private String password;

	/**
	 * Creates a new instance.
	 * 
	 * @param pConnection the transport, e.g. a DirectServerConnection
	 */
	public MasterConnection(IConnection pConnection)
	{
		super(pConnection);
	}

	/**
	 * Opens the session: the application's security manager checks user and password.
	 * 
	 * @throws Throwable if the login is refused or the server can't be reached
	 */
	public void open() throws Throwable
	{
		open(password);
	}

	/**
	 * Sets the password for opening.
	 * 
	 * @param pPassword the password
	 */
	public void setPassword(String pPassword)
	{
		password = pPassword;
	}

	/**
	 * Changes the password of the user through the security manager.
	 * 
	 * @param pOldPassword the current password
	 * @param pNewPassword the new password
	 * @throws Throwable if the change is refused
	 */
	public void setNewPassword(String pOldPassword, String pNewPassword) throws Throwable
	{
		checkOpen();

		getConnection().setNewPassword(pOldPassword, pNewPassword);

		password = pNewPassword;
	}

	/**
	 * Sets the interval of alive checks. The stand-in's transports need none: the value is ignored.
	 * 
	 * @param pInterval the interval in milliseconds, -1 for none
	 */
	public void setAliveInterval(long pInterval)
	{
	}

	/**
	 * Sets the session timeout. The stand-in's sessions end at close only: the value is ignored.
	 * 
	 * @param pTimeout the timeout in seconds, -1 for none
	 */
	public void setTimeout(int pTimeout)
	{
	}
}	// MasterConnection
