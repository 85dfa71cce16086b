// Stand-in for the framework's DBSecurityManager: checks user name and password in the users table.
package com.obnodor.rad.server.security;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import javax.rad.server.IConfiguration;
import javax.rad.server.ISession;

import com.obnodor.rad.persist.jdbc.DBAccess;
import com.obnodor.rad.persist.jdbc.DBCredentials;
import com.obnodor.rad.server.AbstractSession;
import com.obnodor.rad.server.config.DBObjects;
import com.obnodor.rad.server.config.Zone;
import com.obnodor.util.type.CommonUtil;

/**
 * A security manager on the application's database: a user logs in when the table USERS holds
 * a row with the user's USERNAME, the same PASSWORD and ACTIVE set to the yes value. Table and
 * column names go through {@link DBObjects}.
 */
public class DBSecurityManager implements ISecurityManager
{
	/** the database access, one connection for all sessions, without auto commit. */
	private DBAccess dbAccess;

	/**
	 * {@inheritDoc}
	 */
	public synchronized void validateAuthentication(ISession pSession) throws Exception
	{
		IConfiguration config = pSession.getConfig();

		String[] row = readUser(openConnection(pSession), config, pSession.getUserName());

		if (row == null || row[0] == null || !row[0].equals(((AbstractSession)pSession).getPassword()))
		{
			throw new SecurityException("Invalid user name or password!");
		}

		if (!DBObjects.getYesValue(config).equals(row[1]))
		{
			throw new SecurityException("User '" + pSession.getUserName() + "' is not active!");
		}
	}

	/**
	 * Changes the password when the old password is the user's.
	 * 
	 * @param pSession the session, an {@link AbstractSession} holding the old and new password
	 * @throws Exception if the old password is wrong or the database fails
	 */
	public synchronized void changePassword(ISession pSession) throws Exception
	{
		AbstractSession session = (AbstractSession)pSession;
		IConfiguration config = pSession.getConfig();
		Connection conn = openConnection(pSession);

		String[] row = readUser(conn, config, pSession.getUserName());

		if (row == null || row[0] == null || !row[0].equals(session.getOldPassword()))
		{
			throw new SecurityException("Invalid password!");
		}

		PreparedStatement ps = conn.prepareStatement("update " + DBObjects.getTableName(config, "USERS")
													 + " set " + DBObjects.getColumnName(config, "USERS", "PASSWORD") + " = ?"
													 + " where " + DBObjects.getColumnName(config, "USERS", "USERNAME") + " = ?");
		try
		{
			ps.setString(1, session.getNewPassword());
			ps.setString(2, pSession.getUserName());
			ps.executeUpdate();

			conn.commit();
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void logout(ISession pSession)
	{
	}

	/**
	 * Gets no access controller: every life-cycle object is allowed.
	 * 
	 * @param pSession the session
	 * @return <code>null</code>
	 */
	public IAccessController getAccessController(ISession pSession)
	{
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized void release()
	{
		CommonUtil.close(dbAccess);

		dbAccess = null;
	}

	/**
	 * Gets the connection to the session's database, opened on first use and kept; auto commit is
	 * off, so changes need a commit.
	 * 
	 * @param pSession the session
	 * @return the connection
	 * @throws Exception if the database can't be opened
	 */
	protected synchronized Connection openConnection(ISession pSession) throws Exception
	{
		if (dbAccess == null || !dbAccess.isOpen())
		{
			dbAccess = new DBAccess(getCredentials(pSession.getConfig()));
			dbAccess.open();
			dbAccess.getConnection().setAutoCommit(false);
		}

		return dbAccess.getConnection();
	}

	/**
	 * Gets the application's database credentials from <code>/application/database</code>:
	 * <code>url</code>, <code>username</code>, <code>password</code> and <code>script</code> (an
	 * SQL file in the zone's directory that fills an empty database).
	 * 
	 * @param pConfig the application's configuration
	 * @return the credentials
	 */
	public static DBCredentials getCredentials(IConfiguration pConfig)
	{
		String script = pConfig.getProperty("/application/database/script");
		File file = null;

		if (script != null && pConfig instanceof Zone)
		{
			file = new File(((Zone)pConfig).getDirectory(), script);
		}

		return new DBCredentials(pConfig.getProperty("/application/database/url"),
								 pConfig.getProperty("/application/database/username"),
								 pConfig.getProperty("/application/database/password"),
								 file);
	}

	/**
	 * Reads the password and the active flag of a user.
	 * 
	 * @param pConnection the connection
	 * @param pConfig the configuration
	 * @param pUserName the user
	 * @return password and active flag, or <code>null</code> if the user is unknown
	 * @throws Exception if the database fails
	 */
	private static String[] readUser(Connection pConnection, IConfiguration pConfig, String pUserName) throws Exception
	{
		PreparedStatement ps = pConnection.prepareStatement("select " + DBObjects.getColumnName(pConfig, "USERS", "PASSWORD")
															+ ", " + DBObjects.getColumnName(pConfig, "USERS", "ACTIVE")
															+ " from " + DBObjects.getTableName(pConfig, "USERS")
															+ " where " + DBObjects.getColumnName(pConfig, "USERS", "USERNAME") + " = ?");
		try
		{
			ps.setString(1, pUserName);

			ResultSet rs = ps.executeQuery();

			return rs.next() ? new String[] {rs.getString(1), rs.getString(2)} : null;
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * An access controller that allows the names added to it.
	 */
	public static class DBAccessController implements IAccessController
	{
		/** the allowed names. */
		private Set<String> allowed = new HashSet<String>();

		/**
		 * {@inheritDoc}
		 */
		public boolean isAllowed(String pName)
		{
			return allowed.contains(pName);
		}

		/**
		 * {@inheritDoc}
		 */
		public void addAccess(String pClass)
		{
			allowed.add(pClass);
		}

		/**
		 * {@inheritDoc}
		 */
		public void removeAccess(String pClass)
		{
			allowed.remove(pClass);
		}
	}	// DBAccessController
}	// DBSecurityManager
