/*
 * Authenticates a session in one of three ways, chosen by session properties: an activation key,
 * an anonymous-login flag, or otherwise the inherited database check. The activation path finds
 * the single inactive user holding the key, rejects keys older than a day after clearing them,
 * grants the role named by /application/userrole, marks the user active and registered, commits,
 * and only then updates the session. The anonymous path logs the session in as a user flagged
 * anonymous. Table and column names come from the configuration through DBObjects, and SQL errors
 * are logged and replaced by a generic SecurityException.
 */
package com.obnodor.apps.server.security;

import com.obnodor.rad.server.AbstractSession;
import com.obnodor.rad.server.config.DBObjects;
import com.obnodor.rad.server.security.DBSecurityManager;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.rad.server.IConfiguration;
import javax.rad.server.ISession;

/**
 * The <code>AnonymousDBSecurityManager</code> authenticates against database tables.
 * 
 * It allows silent activation of users and anonymous login.
 */
public class AnonymousDBSecurityManager extends DBSecurityManager
{
	/** the USERROLE-table. */
	protected final static String TABLE_USER_ROLE = "USER_ROLE";
	
	/** the ROLES-table. */
	protected final static String TABLE_ROLES     = "ROLES";
	
	/** Logger. */
	private ILogger log = LoggerFactory.getInstance(getClass());
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void validateAuthentication(ISession pSession) throws Exception
	{
		String sActivationKey = (String)pSession.getProperty("client.activationkey");

		// An activation key takes precedence: the anonymous flag is checked only when no key is
		// set, and the superclass authenticates only when neither is present.
		if (sActivationKey != null)
		{
			// validate activationkey and disable it
			PreparedStatement ps = null;
			ResultSet rs = null;
			Connection conn = null;
			
			try
			{
				// activating the user.
				conn = openConnection(pSession);
				
				String sUSERNAME;
				BigDecimal bdUserId;
				long lCreate;
				IConfiguration config = pSession.getConfig();
				
				String sTableName = DBObjects.getTableName(config, "USERS");
				String sActive = DBObjects.getColumnName(config, "USERS", "ACTIVE");
				String sActKey = DBObjects.getColumnName(config, "USERS", "ACTIVATIONKEY"); 

				// Only users still inactive ('N') match, so a key that has already activated a
				// user is not found again; the key itself is bound as a parameter while the
				// configured names are concatenated.
				ps = conn.prepareStatement("select * from " + sTableName
										   + " where " + sActKey + " = ?"
										   + " and " + sActive + " = 'N'");
				ps.setString(1, sActivationKey);				

				rs = ps.executeQuery();
				
				// only one activation key is allowed to prevent false detection 
				if (rs.next())
				{
					sUSERNAME = rs.getString(DBObjects.getColumnName(config, "USERS", "USERNAME"));
					bdUserId = rs.getBigDecimal(DBObjects.getColumnName(config, "USERS", "ID"));
					lCreate = rs.getTimestamp(DBObjects.getColumnName(config, "USERS", "CREATED_ON")).getTime();
					
					// A second matching row means the key is ambiguous, so activation is refused
					// rather than picking one of the users.
					if (rs.next())
					{
						throw new SecurityException("Invalid activation key!");
					}
				}
				else
				{
					throw new SecurityException("Unknown activation key!");
				}
				
				// The expiry check below allows one day after CREATED_ON: 1000*60*60*24 is
				// 86,400,000 ms, so a user created at time T is rejected once the current time
				// passes T + 86,400,000.
				rs.close();
				ps.close();
				ps = null;
				rs = null;

				// check expiration
				if (lCreate + (1000 * 60 * 60 * 24) < System.currentTimeMillis())
				{
					// disable key in case of expiration
					ps = conn.prepareStatement("update " + sTableName + " set " + sActKey + " = null"
											   + " where " + sActKey + " = ?");
					ps.setString(1, sActivationKey);				
					ps.execute();
					
					ps.close();
					ps = null;
					
					// The key is cleared and committed before the exception is thrown, so an
					// expired key stays unusable even though activation fails.
					conn.commit();
					
					throw new SecurityException("Activation key expired!");
				}
				
				// get the assigned role
				String sRolePrimary = config.getProperty("/application/userrole");
				
				// The role is looked up by the name configured in /application/userrole; if no
				// ROLES row has that name, the user is not activated.
				ps = conn.prepareStatement("select " + DBObjects.getColumnName(config, "ROLES", "ID") +
										   " from " + DBObjects.getTableName(config, "ROLES") +
										   " where " + DBObjects.getColumnName(config, "ROLES", "NAME") + " = ?");
				ps.setString(1, sRolePrimary);
				rs = ps.executeQuery();
				
				if (rs.next())
				{
					// set the new role
					BigDecimal bdRoleId = rs.getBigDecimal(1);
					
					rs.close();
					rs = null;
					
					ps.close();
					
					// Set role
					ps = conn.prepareStatement("insert into "
											   + DBObjects.getTableName(config, "USER_ROLE") 
											   + "(" + DBObjects.getColumnName(config, "USER_ROLE", "USER_ID") 
											   + ", " + DBObjects.getColumnName(config, "USER_ROLE", "ROLE_ID") + ") VALUES (?, ?)");
					ps.setBigDecimal(1, bdUserId);
					ps.setBigDecimal(2, bdRoleId);
					ps.execute();
				}
				else
				{
					throw new SecurityException("Userrole was not found!");
				}
				
				ps.close();
				
				String sYes = DBObjects.getYesValue(config);
				
				// activate the user
				ps = conn.prepareStatement("update " + sTableName 
										   + " set " + sActKey + " = null"
										   + ", " + sActive + " = ?"
										   + ", " + DBObjects.getColumnName(config, "USERS", "REGISTERED") + " = ?" 
										   + " where " + sActKey + " = ?");
				ps.setString(1, sYes);
				ps.setString(2, sYes);
				ps.setString(3, sActivationKey);				
				
				// The update matches by activation key, so exactly one row must change; any other
				// count aborts activation.
				if (ps.executeUpdate() != 1)
				{
					throw new SecurityException("Activation failed!");
				}
				else
				{
					ps.close();
					ps = null;
				}
				
				// The session is changed only after the commit, so a failed database step leaves
				// the session's user name and properties untouched.
				conn.commit();
				
				((AbstractSession)pSession).setUserName(sUSERNAME);
				
				// Clearing the key stops the next validation of this session from running
				// activation again.
				pSession.setProperty("client.activationkey", null);
				pSession.setProperty("client.activated", Boolean.toString(true));
				//tell the client that the session registration has changed:
				pSession.setProperty("server.session.REGISTERED", "Y");
			}
			catch (SQLException e)
			{
				e.printStackTrace();
				log.debug(e);
				
				// conn is null when opening the connection failed, so rollback is attempted only
				// when a connection exists; a failed rollback is ignored so the generic exception
				// below is still thrown.
				if (conn != null)
				{
					try 
					{
						conn.rollback();
					} 
					catch (SQLException e1) {}
				}
				
				// just a properly not debuggable message
				throw new SecurityException("User activation for application '" + pSession.getApplicationName() + "' is not possible!");
			}
			finally
			{
				// The statement and result set are closed in separate try blocks, so a failure
				// closing one neither skips the other nor replaces the exception in flight.
				try
				{
					if (ps != null)
					{
						ps.close();
						ps = null;
					}
				}
				catch (Exception e2) {}
				
				try
				{
					if (rs != null)
					{
						rs.close();
						rs = null;
					}
				}
				catch (Exception e2) {}
			}
		}
		else if (Boolean.valueOf((String)pSession.getProperty("client.login.anonymous")))
		{
			// anonymous login
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			try
			{
				Connection conn = openConnection(pSession);
				IConfiguration config = pSession.getConfig();
				
				//get anonymous user
				ps = conn.prepareStatement("select * from " + DBObjects.getTableName(config, "USERS")
										   + " where " + DBObjects.getColumnName(config, "USERS", "ANONYMOUS") + " = ?");
				ps.setString(1, DBObjects.getYesValue(config));
				
				rs = ps.executeQuery();
				
				// Only the first user whose ANONYMOUS column holds the configured yes value is
				// used; further matches are ignored.
				if (rs.next())
				{
					((AbstractSession)pSession).setUserName(rs.getString(DBObjects.getColumnName(config, "USERS", "USERNAME")));
					
					// so there will be no silent users
					pSession.setProperty("client.login.anonymous", null);
				}
				else
				{
					// just a properly not debuggable message
					throw new SecurityException("Anonymous login not allowed!");
				}
			}
			catch (SQLException e)
			{
				// The SQL detail goes only to the debug log; the caller sees just the application
				// name in the message.
				log.debug(e);
				
				// just a properly not debuggable message
				throw new SecurityException("Anonymous authentication for application '" + pSession.getApplicationName() + "' is not possible!");
			}
			finally
			{
				try
				{
					if (ps != null)
					{
						ps.close();
						ps = null;
					}
				}
				catch (Exception e2) {}
				
				try
				{
					if (rs != null)
					{
						rs.close();
						rs = null;
					}
				}
				catch (Exception e2) {}
			}
			
		}
		else
		{
			// Without a key or anonymous flag, the inherited credential check decides.
			super.validateAuthentication(pSession);
		}
	}
}
