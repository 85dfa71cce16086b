package com.obnodor.apps.vaadin.portlet;

import com.obnodor.apps.projx.ILogin;

import javax.rad.application.IApplication;
import javax.rad.ui.IComponent;

/**
 * The {@link PortletLogin} is a login without user interface for the portlet.
 */
public class PortletLogin implements ILogin
{

	/** the username of the user that tries to log in. */
	private String sUserName;
	
	/** the password of the user that tries to log in. */
	private String sPassword;
	
	/** the new password, if the password needs to be changed. */
	private String sNewPassword;
	
	/** If an error occurred while logging in, give feedback here. */
	private String sError;
	
	/** which mode should be shown. */
	private LoginMode mode;
	
	/** If <code>true</code> the set username and password are to be saved. */
	private boolean bSaveAuth = false;
	
	/**
	 * {@inheritDoc}
	 */
	public IComponent getComponent()
	{
		// This login has no user interface: the component is null, it is never visible, and
		// configure and setVisible do nothing.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void configure(IApplication application)
	{
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVisible(boolean visible)
	{
		//do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isVisible()
	{
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setUserName(String sUserName)
	{
		// The setters only store values. Nothing is checked or sent from this class.
		this.sUserName = sUserName;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getUserName()
	{
		return sUserName;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setPassword(String sPassword)
	{
		this.sPassword = sPassword;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getPassword()
	{
		return sPassword;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setNewPassword(String sNewPassword)
	{
		this.sNewPassword = sNewPassword;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getNewPassword()
	{
		return sNewPassword;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setError(String sError)
	{
		this.sError = sError;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getError()
	{
		return sError;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setMode(LoginMode mode)
	{
		// The mode is stored only; nothing here acts on it.
		this.mode = mode;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public LoginMode getMode()
	{
		return mode;
	}
	
	/**
	 * Set if authentication, the username, password, or both, could be saved.
	 * 
	 * @param bSaveAuth the save authentication (username, password, or both).
	 */
	public void setSaveAuthentication(boolean bSaveAuth)
	{
		// Only the flag is kept; nothing in this class saves credentials.
		this.bSaveAuth = bSaveAuth;
	}

	/**
	 * If the login needs to be saved.
	 * 
	 * @return <code>true</code> if the set username and password are to be saved.
	 */
	public boolean isSaveAuthentication()
	{
		return bSaveAuth;
	}
}
