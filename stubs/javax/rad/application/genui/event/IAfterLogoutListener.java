// Stand-in for the framework's after-logout listener of a remote application.
package javax.rad.application.genui.event;

import javax.rad.application.genui.RemoteApplication;

/**
 * Listens to the logout of a remote application.
 */
public interface IAfterLogoutListener
{
	/**
	 * Called after the application logged out.
	 * 
	 * @param pApplication the application
	 * @throws Throwable if the listener fails
	 */
	public void afterLogout(RemoteApplication pApplication) throws Throwable;
}	// IAfterLogoutListener
