// Stand-in for the framework's AbstractSession: a session's user, properties and life-cycle object.
package com.obnodor.rad.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.rad.server.IConfiguration;
import javax.rad.server.ISession;

import com.obnodor.rad.server.config.ApplicationZone;

/**
 * The state of a session: the application's zone, the user, the passwords, the properties and
 * the life-cycle object, whose getters give the server objects by name.
 */
public abstract class AbstractSession implements ISession
{
	/** the application's zone. */
	private ApplicationZone zone;

	/** the properties. */
	private Map<String, Object> properties = new HashMap<String, Object>();

	/** the user name. */
	private String userName;

	/** the password. */
	private String password;

	/** the old password while the password changes. */
	private String oldPassword;

	/** the new password while the password changes. */
	private String newPassword;

	/** the life-cycle object. */
	private Object lifeCycleObject;

	/**
	 * Creates a new instance.
	 * 
	 * @param pZone the application's zone
	 * @param pUserName the user name
	 * @param pPassword the password
	 * @param pProperties the client's properties
	 */
	protected AbstractSession(ApplicationZone pZone, String pUserName, String pPassword, Map<String, Object> pProperties)
	{
		zone = pZone;
		userName = pUserName;
		password = pPassword;

		if (pProperties != null)
		{
			properties.putAll(pProperties);
		}
	}

	/**
	 * Gets the application's zone.
	 * 
	 * @return the zone
	 */
	protected ApplicationZone getApplicationZone()
	{
		return zone;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getApplicationName()
	{
		return zone.getName();
	}

	/**
	 * {@inheritDoc}
	 */
	public IConfiguration getConfig()
	{
		return zone;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getUserName()
	{
		return userName;
	}

	/**
	 * Sets the user name; a security manager may log the session in as another user.
	 * 
	 * @param pUserName the user name
	 */
	public void setUserName(String pUserName)
	{
		userName = pUserName;
	}

	/**
	 * Gets the password the session was opened with.
	 * 
	 * @return the password
	 */
	public String getPassword()
	{
		return password;
	}

	/**
	 * Gets the old password while the password changes.
	 * 
	 * @return the old password
	 */
	public String getOldPassword()
	{
		return oldPassword;
	}

	/**
	 * Gets the new password while the password changes.
	 * 
	 * @return the new password
	 */
	public String getNewPassword()
	{
		return newPassword;
	}

	/**
	 * Sets the password.
	 * 
	 * @param pPassword the password
	 */
	protected void setPassword(String pPassword)
	{
		password = pPassword;
	}

	/**
	 * Sets the passwords of a change, <code>null</code> after it.
	 * 
	 * @param pOldPassword the old password
	 * @param pNewPassword the new password
	 */
	protected void setPasswordChange(String pOldPassword, String pNewPassword)
	{
		oldPassword = pOldPassword;
		newPassword = pNewPassword;
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized Object getProperty(String pName)
	{
		return properties.get(pName);
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized void setProperty(String pName, Object pValue)
	{
		if (pValue == null)
		{
			properties.remove(pName);
		}
		else
		{
			properties.put(pName, pValue);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getLifeCycleName()
	{
		return lifeCycleObject == null ? null : lifeCycleObject.getClass().getName();
	}

	/**
	 * Sets the life-cycle object.
	 * 
	 * @param pObject the object
	 */
	protected void setLifeCycleObject(Object pObject)
	{
		lifeCycleObject = pObject;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object get(String pName) throws Throwable
	{
		if (pName == null)
		{
			return lifeCycleObject;
		}

		Method getter = null;

		if (lifeCycleObject != null && pName.length() > 0)
		{
			try
			{
				getter = lifeCycleObject.getClass().getMethod("get" + Character.toUpperCase(pName.charAt(0)) + pName.substring(1));
			}
			catch (NoSuchMethodException e)
			{
				// not found below
			}
		}

		if (getter == null)
		{
			throw new IllegalArgumentException("Object '" + pName + "' not found!");
		}

		try
		{
			return getter.invoke(lifeCycleObject);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
	}
}	// AbstractSession
