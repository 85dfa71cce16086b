// Stand-in for the framework's ServerZone: the server's directory and config.xml.
package com.obnodor.rad.server.config;

import java.io.File;

/**
 * The server's zone. Its config.xml (root <code>server</code>) names the directory of the
 * applications in <code>/server/apps</code>, relative to the zone; without it <code>../apps</code>.
 */
public class ServerZone extends Zone
{
	/**
	 * Creates a new instance.
	 * 
	 * @param pDirectory the zone's directory
	 */
	ServerZone(File pDirectory)
	{
		super(pDirectory);
	}

	/**
	 * Gets the directory that holds one directory per application.
	 * 
	 * @return the directory
	 */
	public File getApplicationsDirectory()
	{
		String apps = getProperty("/server/apps");

		return new File(getDirectory(), apps == null || apps.length() == 0 ? "../apps" : apps);
	}
}	// ServerZone
