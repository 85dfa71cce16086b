// Stand-in for the framework's RemoteApplication: an application working through a connection to a server.
package javax.rad.application.genui;

import javax.rad.application.genui.event.IAfterLoginListener;
import javax.rad.application.genui.event.IAfterLogoutListener;
import javax.rad.remote.AbstractConnection;
import javax.rad.ui.IContainer;
import javax.rad.util.RuntimeEventHandler;

/**
 * An application with a connection to a server: the subclass opens and closes it (login, logout)
 * and fires the login events.
 */
public abstract class RemoteApplication extends Application
{
	/** the connection. */
	private AbstractConnection connection;

	/** the after login event. */
	private RuntimeEventHandler<IAfterLoginListener> eventAfterLogin = new RuntimeEventHandler<IAfterLoginListener>(IAfterLoginListener.class);

	/** the after logout event. */
	private RuntimeEventHandler<IAfterLogoutListener> eventAfterLogout = new RuntimeEventHandler<IAfterLogoutListener>(IAfterLogoutListener.class);

	/**
	 * Creates an application.
	 * 
	 * @param pLauncher the launcher
	 */
	public RemoteApplication(UILauncher pLauncher)
	{
		super(pLauncher);
	}

	/**
	 * Gets the pane the application shows its menu and content in.
	 * 
	 * @return the pane
	 */
	public abstract IContainer getApplicationPane();

	/**
	 * Gets the connection.
	 * 
	 * @return the connection, or <code>null</code> if not logged in
	 */
	public AbstractConnection getConnection()
	{
		return connection;
	}

	/**
	 * Sets the connection.
	 * 
	 * @param pConnection the connection, <code>null</code> after logout
	 */
	protected void setConnection(AbstractConnection pConnection)
	{
		connection = pConnection;
	}

	/**
	 * Tells whether the application is logged in: its connection is open.
	 * 
	 * @return <code>true</code> if connected
	 */
	public boolean isConnected()
	{
		return connection != null && connection.isOpen();
	}

	/**
	 * Gets the event fired after the login.
	 * 
	 * @return the event
	 */
	public RuntimeEventHandler<IAfterLoginListener> eventAfterLogin()
	{
		return eventAfterLogin;
	}

	/**
	 * Gets the event fired after the logout.
	 * 
	 * @return the event
	 */
	public RuntimeEventHandler<IAfterLogoutListener> eventAfterLogout()
	{
		return eventAfterLogout;
	}
}	// RemoteApplication
