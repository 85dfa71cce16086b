package com.obnodor.apps.projx;

import javax.rad.application.IApplication;
import javax.rad.ui.IComponent;

/**
 * The login of a {@link ProjX} application. ProjX creates it from the launcher parameter
 * <code>Application.Login.classname</code> (a public constructor without parameters), calls
 * {@link #configure(IApplication)}, reads the user name and passwords from it on login and shows
 * errors in it.
 */
public interface ILogin
{
	/**
	 * The modes of a login.
	 */
	public enum LoginMode
	{
		/** the user logs in. */
		Login,
		/** the user changes the password. */
		ChangePassword
	}

	/**
	 * Gets the component of the login.
	 * 
	 * @return the component, or <code>null</code> if it has none
	 */
	public IComponent getComponent();

	/**
	 * Configures the login for an application.
	 * 
	 * @param pApplication the application
	 */
	public void configure(IApplication pApplication);

	/**
	 * Shows or hides the login.
	 * 
	 * @param pVisible <code>true</code> to show it
	 */
	public void setVisible(boolean pVisible);

	/**
	 * Tells whether the login is shown.
	 * 
	 * @return <code>true</code> if shown
	 */
	public boolean isVisible();

	/**
	 * Sets the user name.
	 * 
	 * @param pUserName the user name
	 */
	public void setUserName(String pUserName);

	/**
	 * Gets the user name.
	 * 
	 * @return the user name
	 */
	public String getUserName();

	/**
	 * Sets the password.
	 * 
	 * @param pPassword the password
	 */
	public void setPassword(String pPassword);

	/**
	 * Gets the password.
	 * 
	 * @return the password
	 */
	public String getPassword();

	/**
	 * Sets the new password.
	 * 
	 * @param pPassword the new password
	 */
	public void setNewPassword(String pPassword);

	/**
	 * Gets the new password.
	 * 
	 * @return the new password
	 */
	public String getNewPassword();

	/**
	 * Sets the error to show.
	 * 
	 * @param pError the error, <code>null</code> for none
	 */
	public void setError(String pError);

	/**
	 * Gets the error shown.
	 * 
	 * @return the error, or <code>null</code>
	 */
	public String getError();

	/**
	 * Sets the mode.
	 * 
	 * @param pMode the mode
	 */
	public void setMode(LoginMode pMode);

	/**
	 * Gets the mode.
	 * 
	 * @return the mode
	 */
	public LoginMode getMode();

	/**
	 * Sets whether the login data is saved for the next start.
	 * 
	 * @param pSave <code>true</code> to save it
	 */
	public void setSaveAuthentication(boolean pSave);

	/**
	 * Tells whether the login data is saved for the next start.
	 * 
	 * @return <code>true</code> if saved
	 */
	public boolean isSaveAuthentication();
}	// ILogin
