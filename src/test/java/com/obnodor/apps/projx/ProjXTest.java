package com.obnodor.apps.projx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;

import java.sql.Statement;

import javax.rad.application.genui.UILauncher;
import javax.rad.remote.AbstractConnection;
import javax.rad.remote.MasterConnection;
import javax.rad.ui.IContainer;
import javax.rad.util.SilentAbortException;

import org.junit.Test;

import com.obnodor.apps.projx.event.type.app.IBeforeOpenConnectionListener;
import com.obnodor.apps.projx.event.type.app.IVetoOpenWorkScreenListener;
import com.obnodor.apps.projx.event.type.app.WorkScreenEvent;
import com.obnodor.rad.application.Message;
import com.obnodor.rad.persist.jdbc.DBAccess;
import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.security.DBSecurityManager;

/**
 * Tests ProjX as its launcher starts it, on the example application's server.
 */
public class ProjXTest
{
	/** the example's screen. */
	public static final String CONTACTS = "com.obnodor.apps.projx.example.ContactsWorkScreen";

	/**
	 * Starts ProjX through a launcher, with the test login.
	 * 
	 * @param pParameters more launcher parameters, name and value
	 * @return the application, showing the login
	 * @throws Throwable if the start fails
	 */
	public static ProjX start(String... pParameters) throws Throwable
	{
		UILauncher launcher = new UILauncher("desktop");
		launcher.setParameter("main", ProjX.class.getName());
		launcher.setParameter("Application.name", "projx");
		launcher.setParameter("Application.Login.classname", TestLogin.class.getName());

		for (int i = 0; i < pParameters.length; i += 2)
		{
			launcher.setParameter(pParameters[i], pParameters[i + 1]);
		}

		launcher.startup();

		return (ProjX)launcher.getApplication();
	}

	/**
	 * Logs in through the login.
	 * 
	 * @param pProjX the application
	 * @param pUser the user
	 * @param pPassword the password
	 * @throws Throwable if the login fails
	 */
	public static void login(ProjX pProjX, String pUser, String pPassword) throws Throwable
	{
		TestLogin.last.setUserName(pUser);
		TestLogin.last.setPassword(pPassword);

		pProjX.doLogin(null);
	}

	/**
	 * Gets the message the application shows.
	 * 
	 * @param pProjX the application
	 * @return the message
	 */
	public static Message getMessage(ProjX pProjX)
	{
		for (IContainer container : pProjX.getContainers())
		{
			if (pProjX.getContent(container) instanceof Message)
			{
				return (Message)pProjX.getContent(container);
			}
		}

		throw new AssertionError("No message shown");
	}

	/**
	 * A user of the schema logs in and finds the screens of the role in the menu; logging out
	 * clears the menu and shows the login again.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testLoginAndLogout() throws Throwable
	{
		ProjX projx = start();
		TestLogin login = TestLogin.last;

		assertTrue(login.isVisible());
		assertFalse(projx.isConnected());

		login(projx, "user", "user");

		assertTrue(projx.isConnected());
		assertFalse(login.isVisible());
		assertTrue(projx.getMenu().isVisible(CONTACTS));

		projx.logoutImmediate();

		assertFalse(projx.isConnected());
		assertTrue(login.isVisible());
		assertFalse(projx.getMenu().isVisible(CONTACTS));
	}

	/**
	 * A wrong password shows the server's error in the login, which stays.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testWrongPassword() throws Throwable
	{
		ProjX projx = start();

		login(projx, "user", "wrong");

		assertFalse(projx.isConnected());
		assertTrue(TestLogin.last.isVisible());
		assertEquals("Invalid user name or password!", TestLogin.last.getError());
	}

	/**
	 * A login that activates the account must change the password before the menu shows the
	 * user's screens.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testForcedPasswordChange() throws Throwable
	{
		DBAccess dba = new DBAccess(DBSecurityManager.getCredentials(Configuration.getApplicationZone("projx")));
		dba.open();
		Statement stmt = dba.getConnection().createStatement();
		stmt.execute("insert into USERS (ID, USERNAME, PASSWORD, ACTIVE, ACTIVATIONKEY) values (901, 'newbie', 'init', 'N', 'key901')");

		try
		{
			ProjX projx = start();
			projx.eventBeforeOpenConnection().addListener(new IBeforeOpenConnectionListener()
			{
				public void beforeOpenConnection(ProjX pProjX, AbstractConnection pConnection) throws Throwable
				{
					pConnection.setProperty("client.activationkey", "key901");
				}
			});
			login(projx, "newbie", "init");

			assertTrue(projx.isForceChangePassword());
			assertEquals(ILogin.LoginMode.ChangePassword, TestLogin.last.getMode());
			assertFalse(projx.getMenu().isVisible(CONTACTS));

			((MasterConnection)projx.getConnection()).setNewPassword("init", "secret");
			projx.doChangePasswordDone(null);

			assertFalse(TestLogin.last.isVisible());
			assertTrue(projx.getMenu().isVisible(CONTACTS));
		}
		finally
		{
			stmt.execute("delete from USER_ROLE where USER_ID = 901");
			stmt.execute("delete from USERS where ID = 901");
			dba.close();
		}
	}

	/**
	 * A veto listener stops an open.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testVetoOpen() throws Throwable
	{
		ProjX projx = start();
		login(projx, "user", "user");

		projx.eventVetoOpenWorkScreen().addListener(new IVetoOpenWorkScreenListener()
		{
			public void vetoOpenWorkScreen(WorkScreenEvent pEvent)
			{
				throw new SilentAbortException();
			}
		});

		assertNull(projx.openWorkScreen(CONTACTS));
		assertFalse(projx.isOpen(CONTACTS));
	}
}	// ProjXTest
