// Stand-in for the framework's Configuration: finds the server zone and the application zones on disk.
package com.obnodor.rad.server.config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Access to the zones. The server zone is the directory named by the system property
 * <code>rad.server.zone</code>, by default <code>src/main/webapp/WEB-INF/rad/server</code>
 * (the example application, relative to the working directory). Each application is a directory
 * with a config.xml in the server zone's applications directory.
 */
public final class Configuration
{
	/** the system property naming the server zone's directory. */
	public static final String SERVER_ZONE_PROPERTY = "rad.server.zone";

	/** the default server zone directory. */
	private static final String SERVER_ZONE_DEFAULT = "src/main/webapp/WEB-INF/rad/server";

	/** the zones read so far, by directory. */
	private static Map<File, Zone> zones = new HashMap<File, Zone>();

	/**
	 * Which applications are listed.
	 */
	public enum ApplicationListOption
	{
		/** the applications a client may use; the stand-in hides none. */
		Visible
	}

	/**
	 * Invisible constructor, only static members.
	 */
	private Configuration()
	{
	}

	/**
	 * Gets the server zone.
	 * 
	 * @return the zone
	 * @throws IllegalArgumentException if the zone's config.xml is missing
	 */
	public static ServerZone getServerZone()
	{
		File dir = canonical(new File(System.getProperty(SERVER_ZONE_PROPERTY, SERVER_ZONE_DEFAULT)));

		synchronized (zones)
		{
			Zone zone = zones.get(dir);

			if (zone == null)
			{
				zone = new ServerZone(dir);
				zones.put(dir, zone);
			}

			return (ServerZone)zone;
		}
	}

	/**
	 * Gets an application's zone.
	 * 
	 * @param pApplicationName the application's name
	 * @return the zone
	 * @throws IllegalArgumentException if the application's config.xml is missing
	 */
	public static ApplicationZone getApplicationZone(String pApplicationName)
	{
		File dir = canonical(new File(getServerZone().getApplicationsDirectory(), pApplicationName));

		synchronized (zones)
		{
			Zone zone = zones.get(dir);

			if (zone == null)
			{
				zone = new ApplicationZone(pApplicationName, dir);
				zones.put(dir, zone);
			}

			return (ApplicationZone)zone;
		}
	}

	/**
	 * Lists the names of the applications, sorted.
	 * 
	 * @param pOption which applications
	 * @return the names
	 */
	public static List<String> listApplicationNames(ApplicationListOption pOption)
	{
		List<String> names = new ArrayList<String>();
		File[] dirs = getServerZone().getApplicationsDirectory().listFiles();

		if (dirs != null)
		{
			for (File dir : dirs)
			{
				if (new File(dir, "config.xml").isFile())
				{
					names.add(dir.getName());
				}
			}
		}

		Collections.sort(names);

		return names;
	}

	/**
	 * Gets the canonical form of a directory.
	 * 
	 * @param pDirectory the directory
	 * @return the canonical directory
	 */
	private static File canonical(File pDirectory)
	{
		try
		{
			return pDirectory.getCanonicalFile();
		}
		catch (IOException e)
		{
			return pDirectory.getAbsoluteFile();
		}
	}
}	// Configuration
