package com.obnodor.apps.server.object;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;
import java.sql.Statement;

import javax.rad.remote.MasterConnection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obnodor.rad.persist.jdbc.DBAccess;
import com.obnodor.rad.server.DirectServerConnection;
import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.security.DBSecurityManager;

/**
 * Tests DBWorkScreenAccess through the example application's connection.
 */
public class DBWorkScreenAccessTest
{
	/** the example's life-cycle class. */
	private static final String LIFECYCLE = "com.obnodor.apps.server.example.ProjXSession";

	/** the example application's database. */
	private static DBAccess dba;

	/**
	 * Adds two screens for role admin: one for the desktop only, one whose life-cycle class is missing.
	 * 
	 * @throws Exception if the database fails
	 */
	@BeforeClass
	public static void setUpClass() throws Exception
	{
		dba = new DBAccess(DBSecurityManager.getCredentials(Configuration.getApplicationZone("projx")));
		dba.open();

		execute("insert into SCREENS (ID, CLASSNAME, LIFECYCLENAME, TEXT, SEQUENCE, ENV_WEB, ENV_MOBILE) "
				+ "values (901, 'test.DeskWorkScreen', '" + LIFECYCLE + "', 'Desk', 20, 'N', 'N')",
				"insert into SCREENS (ID, CLASSNAME, TEXT, SEQUENCE) values (902, 'test.GoneWorkScreen', 'Gone', 30)",
				"insert into ROLE_SCREEN (ROLE_ID, SCREEN_ID) values (1, 901)",
				"insert into ROLE_SCREEN (ROLE_ID, SCREEN_ID) values (1, 902)");
	}

	/**
	 * Removes the screens.
	 * 
	 * @throws Exception if the database fails
	 */
	@AfterClass
	public static void tearDownClass() throws Exception
	{
		execute("delete from ROLE_SCREEN where SCREEN_ID > 900", "delete from SCREENS where ID > 900");
		dba.close();
	}

	/**
	 * The user's screens are filtered by the client's environment, screens without their life-cycle
	 * class are left out; the roles are the user's.
	 * 
	 * @throws Throwable if the test fails
	 */
	@Test
	public void testScreensAndRoles() throws Throwable
	{
		MasterConnection con = open("WEB");

		String[][] screens = (String[][])con.call("workScreenAccess", "getAvailableWorkScreens");

		assertEquals(1, screens.length);
		assertArrayEquals(new String[] {"com.obnodor.apps.projx.example.ContactsWorkScreen", LIFECYCLE, "Contacts", null, "Example", null, null, null}, screens[0]);
		assertArrayEquals(new String[] {"admin", "user"}, (String[])con.call("workScreenAccess", "getAvailableRoles"));

		screens = (String[][])open("DESKTOP").call("workScreenAccess", "getAvailableWorkScreens");

		assertEquals(2, screens.length);
		assertEquals("Desk", screens[1][2]);
	}

	/**
	 * Without environment columns in the view every screen is shown.
	 * 
	 * @throws Throwable if the test fails
	 */
	@Test
	public void testWithoutEnvironmentColumns() throws Throwable
	{
		ResultSet rs = dba.getConnection().createStatement().executeQuery(
				"select VIEW_DEFINITION from INFORMATION_SCHEMA.VIEWS where TABLE_NAME = 'V_USERSCREENS'");
		rs.next();
		String view = rs.getString(1);

		execute("create or replace view V_USERSCREENS as select USERNAME, CLASSNAME, LIFECYCLENAME, TEXT, SIDEBAR_TEXT, "
				+ "MENU_STRUCTURE, IMAGE, SIDEBAR_IMAGE, SHORTCUT, SEQUENCE from (" + view + ")");
		try
		{
			String[][] screens = (String[][])open("WEB").call("workScreenAccess", "getAvailableWorkScreens");

			assertEquals(2, screens.length);
			assertEquals("Desk", screens[1][2]);
		}
		finally
		{
			execute("create or replace view V_USERSCREENS as " + view);
		}
	}

	/**
	 * Opens a connection as admin.
	 * 
	 * @param pEnvironment the client's environment
	 * @return the connection
	 * @throws Throwable if the login fails
	 */
	private static MasterConnection open(String pEnvironment) throws Throwable
	{
		MasterConnection con = new MasterConnection(new DirectServerConnection());
		con.setApplicationName("projx");
		con.setUserName("admin");
		con.setPassword("admin");
		con.setProperty("client.Launcher.environment", pEnvironment);
		con.open();

		return con;
	}

	/**
	 * Runs statements.
	 * 
	 * @param pSql the statements
	 * @throws Exception if one fails
	 */
	private static void execute(String... pSql) throws Exception
	{
		Statement stmt = dba.getConnection().createStatement();

		for (String sql : pSql)
		{
			stmt.execute(sql);
		}

		stmt.close();
	}
}	// DBWorkScreenAccessTest
