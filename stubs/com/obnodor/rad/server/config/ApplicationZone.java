// Stand-in for the framework's ApplicationZone: an application's directory and config.xml.
package com.obnodor.rad.server.config;

import java.io.File;

import com.obnodor.rad.server.security.ISecurityManager;
import com.obnodor.util.Reflective;

/**
 * An application's zone. Its config.xml (root <code>application</code>) holds the database
 * (<code>/application/database/url, username, password, script</code>), the security manager
 * (<code>/application/securitymanager/class</code>) and the life-cycle object
 * (<code>/application/lifecycle</code>).
 */
public class ApplicationZone extends Zone
{
	/** the application's name. */
	private String name;

	/** the security manager, created on first use. */
	private ISecurityManager securityManager;

	/**
	 * Creates a new instance.
	 * 
	 * @param pName the application's name
	 * @param pDirectory the zone's directory
	 */
	ApplicationZone(String pName, File pDirectory)
	{
		super(pDirectory);

		name = pName;
	}

	/**
	 * Gets the application's name.
	 * 
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Gets the application's security manager, one for all its sessions.
	 * 
	 * @return the security manager
	 * @throws Throwable if the class is not configured or can't be created
	 */
	public synchronized ISecurityManager getSecurityManager() throws Throwable
	{
		if (securityManager == null)
		{
			String className = getProperty("/application/securitymanager/class");

			if (className == null)
			{
				throw new SecurityException("No security manager configured for application '" + name + "'!");
			}

			securityManager = (ISecurityManager)Reflective.construct(className);
		}

		return securityManager;
	}
}	// ApplicationZone
