/*
 * Serves work screens, roles and access checks from lists held in memory, filled through
 * addScreen, addRole and addAccess. The work screen array is built lazily from the configs and
 * cached until addScreen or removeScreen clears it. Life cycle names are derived the same way in
 * each method: a missing one is cut from a class name ending in WorkScreen, and an explicit one
 * loses that suffix too. Metadata is still read from DBStorage for each derived life cycle name.
 */
package com.obnodor.apps.server.object;

import com.obnodor.rad.persist.jdbc.DBStorage;
import com.obnodor.rad.server.security.IAccessController;
import com.obnodor.util.ArrayUtil;

import java.util.Hashtable;

import javax.rad.persist.MetaData;
import javax.rad.server.ISession;
import javax.rad.server.SessionContext;

/**
 * In memory access to work screen configuration of StudioApps.
 * 
 * @see IWorkScreenAccess
 */
public class MemWorkScreenAccess implements IWorkScreenAccess, IAccessController
{

	/** the configuration access. */
	private ArrayUtil<WorkScreenConfig> auConfig;

	/** the additionally allowed names. */
	private ArrayUtil<String> auAccess;

	/** the cached array of work screens. */
	private String[][] saConfig;

	/** the roles. */
	private String[] saRoles;

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Initialization
	// //////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a new instance of {@link MemWorkScreenAccess}.
	 */
	public MemWorkScreenAccess()
	{
		// Roles start as an empty array, so getAvailableRoles gives an empty array before any role
		// is added. The extra access list stays null until the first addAccess.
		auConfig = new ArrayUtil<WorkScreenConfig>();
		saRoles = new String[0];
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Implementation
	// //////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public String[][] getAvailableWorkScreens() throws Exception
	{
		// Built once and then reused; callers receive the cached array itself, so changes they
		// make to it persist until the cache is cleared.
		if (saConfig == null)
		{
			ArrayUtil<String[]> au = new ArrayUtil<String[]>();
			String[] sa;
			String lifeCycleName;

			for (WorkScreenConfig config : auConfig)
			{
				// getContent returns a new array on each call, so changing sa[1] below alters the
				// cached row but not the stored config.
				sa = config.getContent();

				if (sa[1] == null)
				{
					if (sa[0].endsWith("WorkScreen"))
					{
						// For example, class com.x.OrdersWorkScreen with no life cycle name gives
						// com.x.Orders.
						sa[1] = sa[0].substring(0, sa[0].length() - "WorkScreen".length());
					}
				}
				else
				{
					lifeCycleName = sa[1];

					if (lifeCycleName.endsWith("WorkScreen"))
					{
						sa[1] = lifeCycleName.substring(0, lifeCycleName.length() - "WorkScreen".length());
					}
				}

				au.add(sa);
			}

			saConfig = new String[au.size()][];

			au.toArray(saConfig);
		}

		return saConfig;
	}

	@Override
	public String[] getAvailableRoles() throws Exception
	{
		return saRoles;
	}

	@Override
	public Hashtable<String, MetaData> getAvailableMetaData() throws Exception
	{
		Hashtable<String, MetaData> hResult = new Hashtable<String, MetaData>();
		Hashtable<String, MetaData> table;
		String lcname;
		String className;
		String lifeCycleName;

		ISession session = SessionContext.getCurrentSession();

		lcname = session.getLifeCycleName();

		// The session's own life cycle metadata goes in first; later tables overwrite entries with
		// equal keys.
		table = DBStorage.getMetaData(lcname);

		if (table != null)
		{
			hResult.putAll(table);
		}

		for (WorkScreenConfig config : auConfig)
		{
			className = config.getClassName();
			lifeCycleName = config.getLifeCycleName();

			if (lifeCycleName == null)
			{
				if (className.endsWith("WorkScreen"))
				{
					lifeCycleName = className.substring(0,
									className.length() - "WorkScreen".length());
				}
			}
			else if (lifeCycleName.endsWith("WorkScreen"))
			{
				lifeCycleName = lifeCycleName.substring(0,
								lifeCycleName.length() - "WorkScreen".length());
			}

			if (lifeCycleName != null)
			{
				if (!lcname.equals(lifeCycleName))
				{
					table = DBStorage.getMetaData(lifeCycleName);

					if (table != null)
					{
						hResult.putAll(table);
					}
				}
			}
		}

		return hResult;
	}

	@Override
	public boolean isAllowed(String pName)
	{
		// Names granted through addAccess must match exactly; they get none of the suffix handling
		// applied to the configs.
		if (auAccess != null)
		{
			if (auAccess.indexOf(pName) >= 0)
			{
				return true;
			}
		}

		String className;
		String lifeCycleName;

		for (WorkScreenConfig config : auConfig)
		{
			className = config.getClassName();
			lifeCycleName = config.getLifeCycleName();

			if (lifeCycleName == null)
			{
				if (className.endsWith("WorkScreen"))
				{
					lifeCycleName = className.substring(0,
									className.length() - "WorkScreen".length());
				}
			}
			else if (lifeCycleName.endsWith("WorkScreen"))
			{
				lifeCycleName = lifeCycleName.substring(0,
								lifeCycleName.length() - "WorkScreen".length());
			}

			// pName must already be the bare life cycle name, so com.x.OrdersWorkScreen does not
			// match a config derived to com.x.Orders.
			if (pName.equals(lifeCycleName))
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public void addAccess(String pClass)
	{
		if (pClass == null)
		{
			return;
		}

		// Keeps the list free of duplicates.
		if (auAccess == null || !auAccess.contains(pClass))
		{
			if (auAccess == null)
			{
				auAccess = new ArrayUtil<String>();
			}

			auAccess.add(pClass);
		}
	}

	@Override
	public void removeAccess(String pClass)
	{
		if (auAccess != null)
		{
			auAccess.remove(pClass);

			if (auAccess.isEmpty())
			{
				// The list is dropped once empty, returning to the same state as before any grant.
				auAccess = null;
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Utility methods
	// //////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Adds a {@link WorkScreenConfig} to the WorkScreenAccess
	 * 
	 * @param pWorkScreenConfig The {@link WorkScreenConfig} which should be added to the
	 *            configuration.
	 */
	public void addScreen(WorkScreenConfig pWorkScreenConfig)
	{
		// Duplicates are judged by WorkScreenConfig.equals, which compares all eight fields. Only
		// an actual add clears the cache.
		if (!auConfig.contains(pWorkScreenConfig))
		{
			auConfig.add(pWorkScreenConfig);

			saConfig = null;
		}
	}

	/**
	 * Removes the given {@link WorkScreenConfig} from the configuration.
	 * 
	 * @param pWorkScreenConfig The {@link WorkScreenConfig} which should be removed from this
	 *            configuration.
	 */
	public void removeScreen(WorkScreenConfig pWorkScreenConfig)
	{
		auConfig.remove(pWorkScreenConfig);

		// The cache is cleared even when the config was not present.
		saConfig = null;
	}

	/**
	 * Adds a rolename to the WorkScreenAccess.
	 * 
	 * @param pRoleName The rolename.
	 */
	public void addRole(String pRoleName)
	{
		// Skips a name already in the array.
		if (!ArrayUtil.contains(saRoles, pRoleName))
		{
			saRoles = ArrayUtil.add(saRoles, pRoleName);
		}
	}

	/**
	 * Removes a rolename from the Workscreen access.
	 * 
	 * @param pRoleName The rolename to remove.
	 */
	public void removeRole(String pRoleName)
	{
		saRoles = ArrayUtil.remove(saRoles, pRoleName);
	}

}   // MemWorkScreenAccess
