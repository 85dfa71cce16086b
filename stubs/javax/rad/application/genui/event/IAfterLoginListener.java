// Stand-in for the framework's after-login listener of a remote application.
package javax.rad.application.genui.event;

import javax.rad.application.genui.RemoteApplication;

/**
 * Listens to the login of a remote application.
 */
public interface IAfterLoginListener
{
	/**
	 * Called after the application logged in.
	 * 
	 * @param pApplication the application
	 * @throws Throwable if the listener fails
	 */
	public void afterLogin(RemoteApplication pApplication) throws Throwable;
}	// IAfterLoginListener
