package com.obnodor.apps.server.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.sql.PreparedStatement;
import java.sql.Timestamp;

import javax.rad.remote.MasterConnection;

import org.junit.BeforeClass;
import org.junit.Test;

import com.obnodor.rad.persist.jdbc.DBAccess;
import com.obnodor.rad.server.DirectServerConnection;
import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.security.DBSecurityManager;

/**
 * Tests the logins of AnonymousDBSecurityManager on the example application's database.
 */
public class AnonymousDBSecurityManagerTest
{
	/** the example application's database. */
	private static DBAccess dba;

	/**
	 * Opens the database (filled by its script) and adds inactive users: one registered now, one
	 * two days ago.
	 * 
	 * @throws Exception if the database fails
	 */
	@BeforeClass
	public static void setUpClass() throws Exception
	{
		dba = new DBAccess(DBSecurityManager.getCredentials(Configuration.getApplicationZone("projx")));
		dba.open();

		addInactiveUser("fresh", "key-fresh", System.currentTimeMillis());
		addInactiveUser("stale", "key-stale", System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000);
	}

	/**
	 * The anonymous flag logs in as the anonymous user and is cleared.
	 * 
	 * @throws Throwable if the test fails
	 */
	@Test
	public void testAnonymousLogin() throws Throwable
	{
		MasterConnection con = open(null, null, "client.login.anonymous", "true");

		assertEquals("guest", con.getUserName());
		assertNull(con.getProperty("client.login.anonymous"));
	}

	/**
	 * A fresh activation key activates its user with the configured role and logs it in.
	 * 
	 * @throws Throwable if the test fails
	 */
	@Test
	public void testActivation() throws Throwable
	{
		MasterConnection con = open(null, null, "client.activationkey", "key-fresh");

		assertEquals("fresh", con.getUserName());
		assertEquals("true", con.getProperty("client.activated"));
		assertNull(con.getProperty("client.activationkey"));
		assertArrayEquals(new String[] {"user"}, (String[])con.call("workScreenAccess", "getAvailableRoles"));

		open("fresh", "secret");
	}

	/**
	 * An expired key is cleared and refused; then it is unknown.
	 * 
	 * @throws Throwable if the test fails
	 */
	@Test
	public void testExpiredKey() throws Throwable
	{
		assertRefused("Activation key expired!", "client.activationkey", "key-stale");
		assertRefused("Unknown activation key!", "client.activationkey", "key-stale");
	}

	/**
	 * A wrong password is refused, the right one is not.
	 * 
	 * @throws Throwable if the test fails
	 */
	@Test
	public void testWrongPassword() throws Throwable
	{
		assertEquals("admin", open("admin", "admin").getUserName());

		try
		{
			open("admin", "wrong");
			fail("wrong password accepted");
		}
		catch (SecurityException e)
		{
			assertEquals("Invalid user name or password!", e.getMessage());
		}
	}

	/**
	 * Adds an inactive user waiting for activation.
	 * 
	 * @param pUserName the user
	 * @param pKey the activation key
	 * @param pCreated the registration time
	 * @throws Exception if the insert fails
	 */
	private static void addInactiveUser(String pUserName, String pKey, long pCreated) throws Exception
	{
		PreparedStatement ps = dba.getConnection().prepareStatement(
				"insert into USERS (USERNAME, PASSWORD, ACTIVATIONKEY, CREATED_ON) values (?, 'secret', ?, ?)");
		ps.setString(1, pUserName);
		ps.setString(2, pKey);
		ps.setTimestamp(3, new Timestamp(pCreated));
		ps.executeUpdate();
		ps.close();
	}

	/**
	 * Opens a connection to the example application.
	 * 
	 * @param pUserName the user
	 * @param pPassword the password
	 * @param pProperty a property name and its value, or nothing
	 * @return the open connection
	 * @throws Throwable if the login fails
	 */
	private static MasterConnection open(String pUserName, String pPassword, String... pProperty) throws Throwable
	{
		MasterConnection con = new MasterConnection(new DirectServerConnection());
		con.setApplicationName("projx");
		con.setUserName(pUserName);
		con.setPassword(pPassword);

		if (pProperty.length > 0)
		{
			con.setProperty(pProperty[0], pProperty[1]);
		}

		con.open();

		return con;
	}

	/**
	 * Asserts that a login with a property is refused.
	 * 
	 * @param pMessage the expected message
	 * @param pName the property name
	 * @param pValue the property value
	 * @throws Throwable if another error occurs
	 */
	private static void assertRefused(String pMessage, String pName, String pValue) throws Throwable
	{
		try
		{
			open(null, null, pName, pValue);
			fail("login accepted");
		}
		catch (SecurityException e)
		{
			assertEquals(pMessage, e.getMessage());
		}
	}
}	// AnonymousDBSecurityManagerTest
