package com.obnodor.apps.projx;

import javax.rad.application.IApplication;
import javax.rad.ui.IComponent;

/**
 * A login without UI for the tests: it keeps what ProjX and the test set; the last one created is
 * {@link #last}.
 */
public class TestLogin implements ILogin
{
	/** the login created last. */
	static TestLogin last;

	/** the login's state. */
	private String userName, password, newPassword, error;

	/** whether shown. */
	private boolean visible;

	/** the mode. */
	private LoginMode mode;

	/**
	 * Creates the login.
	 */
	public TestLogin()
	{
		last = this;
	}

	public IComponent getComponent()
	{
		return null;
	}

	public void configure(IApplication pApplication)
	{
	}

	public void setVisible(boolean pVisible)
	{
		visible = pVisible;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setUserName(String pUserName)
	{
		userName = pUserName;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setPassword(String pPassword)
	{
		password = pPassword;
	}

	public String getPassword()
	{
		return password;
	}

	public void setNewPassword(String pPassword)
	{
		newPassword = pPassword;
	}

	public String getNewPassword()
	{
		return newPassword;
	}

	public void setError(String pError)
	{
		error = pError;
	}

	public String getError()
	{
		return error;
	}

	public void setMode(LoginMode pMode)
	{
		mode = pMode;
	}

	public LoginMode getMode()
	{
		return mode;
	}

	public void setSaveAuthentication(boolean pSave)
	{
	}

	public boolean isSaveAuthentication()
	{
		return false;
	}
}	// TestLogin
