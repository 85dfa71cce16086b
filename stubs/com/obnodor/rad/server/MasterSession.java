// Stand-in for the framework's server: a session from login to close, on one application.
package com.obnodor.rad.server;

import java.util.Map;

import javax.rad.persist.MetaData;
import javax.rad.server.ISession;
import javax.rad.server.SessionContext;

import com.obnodor.rad.persist.jdbc.DBStorage;
import com.obnodor.rad.server.config.ApplicationZone;
import com.obnodor.rad.server.security.IAccessController;
import com.obnodor.util.Reflective;
import com.obnodor.util.type.CommonUtil;

/**
 * A session: opened through the application's security manager, with the life-cycle object named
 * in <code>/application/lifecycle</code>; its calls run with the session as
 * {@link SessionContext#getCurrentSession()}.
 */
public class MasterSession extends AbstractSession
{
	/**
	 * Creates a new instance.
	 * 
	 * @param pZone the application's zone
	 * @param pUserName the user name
	 * @param pPassword the password
	 * @param pProperties the client's properties
	 */
	MasterSession(ApplicationZone pZone, String pUserName, String pPassword, Map<String, Object> pProperties)
	{
		super(pZone, pUserName, pPassword, pProperties);
	}

	/**
	 * Checks the user and creates the life-cycle object.
	 * 
	 * @throws Throwable if the user is refused or the life-cycle object can't be created
	 */
	void open() throws Throwable
	{
		ISession previous = SessionContext.setCurrentSession(this);

		try
		{
			getApplicationZone().getSecurityManager().validateAuthentication(this);

			String className = getConfig().getProperty("/application/lifecycle");

			if (className != null)
			{
				setLifeCycleObject(Reflective.construct(className));
			}
		}
		finally
		{
			SessionContext.setCurrentSession(previous);
		}
	}

	/**
	 * Calls a method of a server object; meta data fetched this way is kept for
	 * {@link DBStorage#getMetaData(String)}.
	 * 
	 * @param pObjectName the object name, <code>null</code> for the life-cycle object
	 * @param pMethodName the method name
	 * @param pArgs the arguments
	 * @return the result
	 * @throws Throwable if the object is unknown or the call fails
	 */
	Object call(String pObjectName, String pMethodName, Object... pArgs) throws Throwable
	{
		ISession previous = SessionContext.setCurrentSession(this);

		try
		{
			Object target = get(pObjectName);

			if (target == null)
			{
				throw new IllegalArgumentException("Object '" + pObjectName + "' not found!");
			}

			Object result = Reflective.call(target, pMethodName, pArgs);

			if (result instanceof MetaData && pObjectName != null)
			{
				DBStorage.putMetaData(getLifeCycleName(), pObjectName, (MetaData)result);
			}

			return result;
		}
		finally
		{
			SessionContext.setCurrentSession(previous);
		}
	}

	/**
	 * Opens the life-cycle object of a work screen. The stand-in's session has one life-cycle object
	 * for all screens: it only asks the security manager's access controller, where it gives one,
	 * whether the name is allowed.
	 * 
	 * @param pLifeCycleName the life-cycle name
	 * @throws Throwable if the access is denied (a SecurityException) or the controller can't be created
	 */
	void openLifeCycleObject(String pLifeCycleName) throws Throwable
	{
		ISession previous = SessionContext.setCurrentSession(this);

		try
		{
			IAccessController controller = getApplicationZone().getSecurityManager().getAccessController(this);

			if (controller != null && !controller.isAllowed(pLifeCycleName))
			{
				throw new SecurityException("Access to '" + pLifeCycleName + "' denied!");
			}
		}
		finally
		{
			SessionContext.setCurrentSession(previous);
		}
	}

	/**
	 * Changes the password through the security manager.
	 * 
	 * @param pOldPassword the old password
	 * @param pNewPassword the new password
	 * @throws Throwable if the change is refused
	 */
	void changePassword(String pOldPassword, String pNewPassword) throws Throwable
	{
		ISession previous = SessionContext.setCurrentSession(this);

		try
		{
			setPasswordChange(pOldPassword, pNewPassword);

			getApplicationZone().getSecurityManager().changePassword(this);

			setPassword(pNewPassword);
		}
		finally
		{
			setPasswordChange(null, null);

			SessionContext.setCurrentSession(previous);
		}
	}

	/**
	 * Logs out through the security manager and closes the life-cycle object if it can be closed.
	 * 
	 * @throws Throwable if logging out fails
	 */
	void close() throws Throwable
	{
		ISession previous = SessionContext.setCurrentSession(this);

		try
		{
			getApplicationZone().getSecurityManager().logout(this);
		}
		finally
		{
			CommonUtil.close(get(null));

			SessionContext.setCurrentSession(previous);
		}
	}
}	// MasterSession
