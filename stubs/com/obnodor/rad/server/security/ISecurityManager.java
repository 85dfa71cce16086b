// Stand-in for the framework's ISecurityManager: checks the users of an application's sessions.
package com.obnodor.rad.server.security;

import javax.rad.server.ISession;

/**
 * The security manager of an application, named in its config.xml.
 */
public interface ISecurityManager
{
	/**
	 * Checks the session's user when the session opens; throws to refuse it.
	 * 
	 * @param pSession the session
	 * @throws Exception if the user is refused, usually a SecurityException
	 */
	public void validateAuthentication(ISession pSession) throws Exception;

	/**
	 * Changes the password of the session's user; the session holds the old and the new password.
	 * 
	 * @param pSession the session
	 * @throws Exception if the change is refused
	 */
	public void changePassword(ISession pSession) throws Exception;

	/**
	 * Ends a session.
	 * 
	 * @param pSession the session
	 * @throws Exception if logging out fails
	 */
	public void logout(ISession pSession) throws Exception;

	/**
	 * Gets the access controller of a session.
	 * 
	 * @param pSession the session
	 * @return the controller, or <code>null</code> if every life-cycle object is allowed
	 * @throws Exception if the controller can't be created
	 */
	public IAccessController getAccessController(ISession pSession) throws Exception;

	/**
	 * Releases what the security manager holds.
	 */
	public void release();
}	// ISecurityManager
