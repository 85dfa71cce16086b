// Stand-in for the framework's IAccessController: which life-cycle objects a session may use.
package com.obnodor.rad.server.security;

/**
 * Grants access to life-cycle objects by name.
 */
public interface IAccessController
{
	/**
	 * Tells whether a life-cycle object may be used.
	 * 
	 * @param pName the life-cycle class name
	 * @return <code>true</code> if allowed
	 */
	public boolean isAllowed(String pName);

	/**
	 * Allows a life-cycle object.
	 * 
	 * @param pClass the life-cycle class name
	 */
	public void addAccess(String pClass);

	/**
	 * Takes back the access to a life-cycle object.
	 * 
	 * @param pClass the life-cycle class name
	 */
	public void removeAccess(String pClass);
}	// IAccessController
