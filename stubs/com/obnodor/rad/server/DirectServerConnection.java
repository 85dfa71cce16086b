// Stand-in for the framework's DirectServerConnection: the transport to a session of the server in the same JVM.
package com.obnodor.rad.server;

import java.util.Map;

import javax.rad.remote.CommunicationException;
import javax.rad.remote.IConnection;

import com.obnodor.rad.server.config.Configuration;

/**
 * Opens a {@link MasterSession} of an application found by {@link Configuration} and calls it
 * directly.
 */
public class DirectServerConnection implements IConnection
{
	/** the session while open. */
	private MasterSession session;

	/**
	 * {@inheritDoc}
	 */
	public void open(String pApplicationName, String pUserName, String pPassword, Map<String, Object> pProperties) throws Throwable
	{
		MasterSession newSession = new MasterSession(Configuration.getApplicationZone(pApplicationName), pUserName, pPassword, pProperties);

		newSession.open();

		session = newSession;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object call(String pObjectName, String pMethodName, Object... pArgs) throws Throwable
	{
		return getSession().call(pObjectName, pMethodName, pArgs);
	}

	/**
	 * {@inheritDoc}
	 */
	public void openLifeCycleObject(String pLifeCycleName) throws Throwable
	{
		getSession().openLifeCycleObject(pLifeCycleName);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getUserName() throws Throwable
	{
		return getSession().getUserName();
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getProperty(String pName) throws Throwable
	{
		return getSession().getProperty(pName);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setProperty(String pName, Object pValue) throws Throwable
	{
		getSession().setProperty(pName, pValue);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setNewPassword(String pOldPassword, String pNewPassword) throws Throwable
	{
		getSession().changePassword(pOldPassword, pNewPassword);
	}

	/**
	 * {@inheritDoc}
	 */
	public void close() throws Throwable
	{
		MasterSession oldSession = session;

		session = null;

		if (oldSession != null)
		{
			oldSession.close();
		}
	}

	/**
	 * Gets the open session.
	 * 
	 * @return the session
	 * @throws CommunicationException if no session is open
	 */
	private MasterSession getSession() throws CommunicationException
	{
		if (session == null)
		{
			throw new CommunicationException("Not connected!");
		}

		return session;
	}
}	// DirectServerConnection
