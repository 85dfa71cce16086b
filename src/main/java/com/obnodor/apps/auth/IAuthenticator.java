package com.obnodor.apps.auth;

import java.util.Hashtable;

import javax.rad.application.ILauncher;
import javax.rad.remote.AbstractConnection;

/**
 * Authenticates the user of a ProjX application without a login dialog, e.g. through a portal.
 * ProjX creates it from the launcher parameter <code>Application.authenticator</code>.
 */
public interface IAuthenticator
{
	/**
	 * Gets the credentials: they become properties of the connection before it opens.
	 * 
	 * @param pLauncher the launcher
	 * @return the credentials, or <code>null</code>
	 */
	public Hashtable<String, Object> getCredentials(ILauncher pLauncher);

	/**
	 * Called after the connection opened with the credentials.
	 * 
	 * @param pLauncher the launcher
	 * @param pConnection the connection
	 */
	public void setAuthenticated(ILauncher pLauncher, AbstractConnection pConnection);
}	// IAuthenticator
