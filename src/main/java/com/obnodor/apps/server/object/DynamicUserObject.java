/*
 * Supplies a bean describing the logged-in user, read from the users table of the database the
 * current session works with. getDynamicContent first asks getDBAccess for a database connection
 * and returns null when none is found. getDBAccess calls reflectively on the session's life-cycle
 * object, first through its work-screen accessors and then through methods returning DBAccess
 * directly. The user row is then read through a DBStorage restricted to the session's user name,
 * and six columns are copied into a new bean.
 */
package com.obnodor.apps.server.object;

import com.obnodor.rad.persist.jdbc.DBAccess;
import com.obnodor.rad.persist.jdbc.DBCredentials;
import com.obnodor.rad.persist.jdbc.DBStorage;
import com.obnodor.rad.server.config.DBObjects;
import com.obnodor.rad.server.security.DBSecurityManager;
import com.obnodor.util.Reflective;
import com.obnodor.util.type.CommonUtil;

import java.lang.reflect.Method;

import javax.rad.model.condition.Equals;
import javax.rad.server.ISession;
import javax.rad.server.SessionContext;
import javax.rad.type.bean.Bean;
import javax.rad.type.bean.IBean;

/**
 * This dynamic content returns information of the current user.
 *
 */
public class DynamicUserObject extends AbstractDynamicObject implements IDynamicContent
{

	/** the table name for the users. */
	protected static final String TABLE_USERS = "USERS";
	
	/**
	 * {@inheritDoc}
	 */
	public String getContentName()
	{
		return "userInfo";
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Object getDynamicContent()
	{
		// A null result means getDBAccess has already logged why, so nothing more is reported
		// here.
		DBAccess dba = getDBAccess();
		
		if (dba == null)
		{
			return null;
		}
		
		try
		{
			ISession sess = SessionContext.getCurrentSession();

			DBStorage dbUser = new DBStorage();
			dbUser.setDBAccess(dba);
			// Linking, allowed values, default values and lazy fetch are switched off, so the
			// storage does only a plain read of the row.
			dbUser.setAutoLinkReference(false);
			dbUser.setAllowedValues(false);
			dbUser.setDefaultValue(false);
			dbUser.setLazyFetchEnabled(false);
			// Table and column names are resolved through the session config, so any mapped names
			// are used; the restriction limits the read to the session user's row.
			dbUser.setFromClause(DBObjects.getTableName(sess.getConfig(), TABLE_USERS));
			dbUser.setRestrictCondition(new Equals(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "USERNAME"), sess.getUserName()));
			
			dbUser.open();
			
			try
			{
				// Takes the first matching row; null means no row exists for the user name.
				IBean bnUser = dbUser.fetchBean(null);
					
				if (bnUser != null)
				{
					Bean bnResult = new Bean();
					
					// The result keys are fixed names, whatever the mapped column names are.
					bnResult.put("FIRST_NAME", bnUser.get(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "FIRST_NAME")));
					bnResult.put("LAST_NAME", bnUser.get(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "LAST_NAME")));
					bnResult.put("EMAIL", bnUser.get(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "EMAIL")));
					bnResult.put("PHONE", bnUser.get(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "PHONE")));
					bnResult.put("FAX"  , bnUser.get(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "FAX")));
					bnResult.put("PROFILE_IMAGE", bnUser.get(DBObjects.getColumnName(sess.getConfig(), TABLE_USERS, "PROFILE_IMAGE")));
					
					return bnResult;
				}
				else
				{
					error("Can't find User '" + sess.getUserName() + "' in database!");
				}
			}
			finally
			{
				// The storage is closed on every path out of the inner block, including the early
				// return.
				CommonUtil.close(dbUser);	
			}
		}
		catch (Exception e)
		{
			// Any failure is logged and the method falls through to return null.
			error(e);
		}

		return null;
	}  
	
	/**
	 * Gets the current {@link DBAccess} from the life-cycle object
	 * of the current session.
	 * 
	 * @return the current DBAccess or <code>null</code>, if not found
	 */
	private DBAccess getDBAccess()
	{
		ISession sess = SessionContext.getCurrentSession();
		
		DBAccess dba  = null;
		
		if (sess != null)
		{
			Object lco = null;
			try
			{
				lco = sess.get(null);
			}
			catch (Throwable th)
			{
				error(th);
				
				return null;
			}
			
			try
			{
				// The loop does not stop at a match, so when several accessors return a
				// DBWorkScreenAccess, the last one wins.
				Method[] met = Reflective.getMethodsByReturnValue(lco.getClass(), IWorkScreenAccess.class, true);
				
				for (int i = 0; i < met.length; i++)
				{
					IWorkScreenAccess wsa = (IWorkScreenAccess)met[i].invoke(lco);
					
					if (wsa instanceof DBWorkScreenAccess)
					{
						dba = ((DBWorkScreenAccess)wsa).getDBDataSource();
					}
				}
			}
			catch (Throwable th)
			{
				// Logged only at debug level because the direct DBAccess lookup below follows.
				debug(th);
			}
			
			if (dba == null)
			{
				DBCredentials dbcred = DBSecurityManager.getCredentials(SessionContext.getCurrentSessionConfig());
				
				Method[] met = Reflective.getMethodsByReturnValue(lco.getClass(), DBAccess.class, true);
				
				// The loop stops at the first accepted DBAccess.
				for (int i = 0; i < met.length && dba == null; i++)
				{
					// The accessible flag is restored in the finally block, so each method is left
					// as it was found.
					boolean bAccess = met[i].isAccessible();
					
					if (!bAccess)
					{
						met[i].setAccessible(true);
					}
					
					try
					{
						DBAccess dbac = ((DBAccess)met[i].invoke(lco));
						
						// A single candidate is taken unchecked; with several, one is taken only
						// when both its user name and URL equal the session credentials.
						if (met.length == 1)
						{
							dba = dbac;
						}
						else
						{
							if (   CommonUtil.equals(dbac.getUsername(), dbcred.getUserName())
								&& CommonUtil.equals(dbac.getUrl(), dbcred.getUrl()))
							{
								dba = dbac;
							}
						}
					}
					catch (Throwable th)
					{
						error(th);
					}
					finally
					{
						if (!bAccess)
						{
							met[i].setAccessible(false);
						}
					}
				}
			}
			
			if (dba == null)
			{
				error("Can't find DBAccess instance!");

				return null;
			}
		}
		else
		{
			error("Can't find DBAccess instance because session is not accessible!");
			
			return null;
		}
		
		return dba;
	}	
	
}
