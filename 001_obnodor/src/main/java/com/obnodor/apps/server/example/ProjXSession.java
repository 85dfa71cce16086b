package com.obnodor.apps.server.example;

import com.obnodor.apps.server.object.DBWorkScreenAccess;
import com.obnodor.apps.server.object.DynamicUserObject;
import com.obnodor.rad.persist.jdbc.DBAccess;
import com.obnodor.rad.server.security.DBSecurityManager;

import java.sql.SQLException;

import javax.rad.server.SessionContext;

/**
 * The life-cycle object of the example application's sessions (named in its config.xml). Its
 * getters are the server objects a client calls by name, e.g. "workScreenAccess".
 */
public class ProjXSession
{
	/** the application's database. */
	private DBAccess dbAccess;

	/** the work screens of the user. */
	private DBWorkScreenAccess workScreenAccess;

	/**
	 * Gets the application's database, opened on first use.
	 * 
	 * @return the database access
	 * @throws Exception if the database can't be opened
	 */
	public DBAccess getDBAccess() throws Exception
	{
		if (dbAccess == null)
		{
			DBAccess dba = new DBAccess(DBSecurityManager.getCredentials(SessionContext.getCurrentSessionConfig()));
			dba.open();

			dbAccess = dba;
		}

		return dbAccess;
	}

	/**
	 * Gets the work screens and roles of the user, from the database.
	 * 
	 * @return the work screen access
	 * @throws Exception if the database can't be opened
	 */
	public DBWorkScreenAccess getWorkScreenAccess() throws Exception
	{
		if (workScreenAccess == null)
		{
			workScreenAccess = new DBWorkScreenAccess();
			workScreenAccess.setDBDataSource(getDBAccess());
		}

		return workScreenAccess;
	}

	/**
	 * Gets the user's own data ("userInfo").
	 * 
	 * @return the dynamic user object
	 */
	public DynamicUserObject getUserInfo()
	{
		return new DynamicUserObject();
	}

	/**
	 * Closes the database at the end of the session.
	 * 
	 * @throws SQLException if closing fails
	 */
	public void close() throws SQLException
	{
		if (dbAccess != null)
		{
			dbAccess.close();
		}
	}
}	// ProjXSession
