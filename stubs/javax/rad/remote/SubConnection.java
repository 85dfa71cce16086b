// Stand-in for the framework's SubConnection: a work screen's connection, on the session of the application's connection.
package javax.rad.remote;

/**
 * The connection of a work screen to its life-cycle object. It works on the session of its master
 * connection; opening it (the application does, before it creates the screen) asks the server for the life-cycle
 * object, which the server's security manager may refuse.
 */
public class SubConnection extends AbstractConnection
{
	/** the life-cycle name. */
	private String lifeCycleName;

	/** whether the server gave the life-cycle object. */
	private boolean open;

	/**
	 * Creates a connection that is not open yet.
	 * 
	 * @param pMaster the application's connection
	 * @param pLifeCycleName the life-cycle name, e.g. the screen's class name without "WorkScreen"
	 */
	public SubConnection(AbstractConnection pMaster, String pLifeCycleName)
	{
		super(pMaster.getConnection());

		setApplicationName(pMaster.getApplicationName());
		setUserName(pMaster.getUserName());

		lifeCycleName = pLifeCycleName;
	}

	/**
	 * Opens the connection: the server gives the life-cycle object.
	 * 
	 * @throws Throwable if the session is closed, or the access is denied (a SecurityException)
	 */
	public void open() throws Throwable
	{
		getConnection().openLifeCycleObject(lifeCycleName);

		open = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isOpen()
	{
		return open;
	}

	/**
	 * Closes the connection; the session stays open for the application's connection.
	 */
	@Override
	public void close()
	{
		open = false;
	}
}	// SubConnection
