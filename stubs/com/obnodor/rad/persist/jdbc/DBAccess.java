// Stand-in for the framework's DBAccess: JDBC access to a database.
package com.obnodor.rad.persist.jdbc;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.ServiceLoader;

import com.obnodor.util.type.CommonUtil;

/**
 * One JDBC connection to a database, with auto commit. When the credentials name a script and
 * the database has no tables yet, opening runs the script.
 */
public class DBAccess
{
	/** the credentials. */
	private DBCredentials credentials;

	/** the connection while open. */
	private Connection connection;

	/**
	 * Creates a new instance.
	 * 
	 * @param pCredentials the credentials
	 */
	public DBAccess(DBCredentials pCredentials)
	{
		credentials = pCredentials;
	}

	/**
	 * Opens the connection and fills an empty database with the script.
	 * 
	 * @throws Exception if the database can't be opened or the script fails
	 */
	public void open() throws Exception
	{
		if (connection == null)
		{
			Properties props = new Properties();
			props.setProperty("user", CommonUtil.nvl(credentials.getUserName(), ""));
			props.setProperty("password", CommonUtil.nvl(credentials.getPassword(), ""));

			// the drivers beside this class first: a web application's drivers are not always DriverManager's
			for (Driver driver : ServiceLoader.load(Driver.class, DBAccess.class.getClassLoader()))
			{
				if (connection == null && driver.acceptsURL(credentials.getUrl()))
				{
					connection = driver.connect(credentials.getUrl(), props);
				}
			}

			if (connection == null)
			{
				connection = DriverManager.getConnection(credentials.getUrl(), props);
			}

			if (credentials.getScript() != null)
			{
				runScriptIfEmpty();
			}
		}
	}

	/**
	 * Runs the script when the connection's schema has no tables.
	 * 
	 * @throws Exception if the script can't be read or fails
	 */
	private void runScriptIfEmpty() throws Exception
	{
		synchronized (DBAccess.class)
		{
			ResultSet rs = connection.getMetaData().getTables(null, connection.getSchema(), "%", null);
			boolean empty = !rs.next();

			rs.close();

			if (empty)
			{
				Statement stmt = connection.createStatement();

				try
				{
					stmt.execute(new String(Files.readAllBytes(credentials.getScript().toPath()), StandardCharsets.UTF_8));
				}
				finally
				{
					stmt.close();
				}
			}
		}
	}

	/**
	 * Tells whether the connection is open.
	 * 
	 * @return <code>true</code> if open
	 */
	public boolean isOpen()
	{
		return connection != null;
	}

	/**
	 * Gets the connection.
	 * 
	 * @return the connection, <code>null</code> if not open
	 */
	public Connection getConnection()
	{
		return connection;
	}

	/**
	 * Gets the JDBC URL.
	 * 
	 * @return the URL
	 */
	public String getUrl()
	{
		return credentials.getUrl();
	}

	/**
	 * Gets the user name.
	 * 
	 * @return the user name
	 */
	public String getUsername()
	{
		return credentials.getUserName();
	}

	/**
	 * Closes the connection.
	 * 
	 * @throws SQLException if closing fails
	 */
	public void close() throws SQLException
	{
		if (connection != null)
		{
			Connection conn = connection;

			connection = null;

			conn.close();
		}
	}
}	// DBAccess
