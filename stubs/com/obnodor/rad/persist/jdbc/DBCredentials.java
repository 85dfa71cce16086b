// Stand-in for the framework's DBCredentials: URL, user and password of a database.
package com.obnodor.rad.persist.jdbc;

import java.io.File;

/**
 * What it takes to connect to a database.
 */
public class DBCredentials
{
	/** the JDBC URL. */
	private String url;

	/** the user name. */
	private String userName;

	/** the password. */
	private String password;

	/** the SQL file that fills an empty database. */
	private File script;

	/**
	 * Creates a new instance.
	 * 
	 * @param pUrl the JDBC URL
	 * @param pUserName the user name
	 * @param pPassword the password
	 * @param pScript the SQL file that fills an empty database, or <code>null</code>
	 */
	public DBCredentials(String pUrl, String pUserName, String pPassword, File pScript)
	{
		url = pUrl;
		userName = pUserName;
		password = pPassword;
		script = pScript;
	}

	/**
	 * Gets the JDBC URL.
	 * 
	 * @return the URL
	 */
	public String getUrl()
	{
		return url;
	}

	/**
	 * Gets the user name.
	 * 
	 * @return the user name
	 */
	public String getUserName()
	{
		return userName;
	}

	/**
	 * Gets the password.
	 * 
	 * @return the password
	 */
	public String getPassword()
	{
		return password;
	}

	/**
	 * Gets the SQL file that fills an empty database.
	 * 
	 * @return the file, or <code>null</code>
	 */
	public File getScript()
	{
		return script;
	}
}	// DBCredentials
