package com.obnodor.apps.projx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Statement;

import javax.rad.application.genui.UILauncher;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.component.UILabel;
import javax.rad.genui.container.UIInternalFrame;
import javax.rad.genui.control.UIEditor;
import javax.rad.remote.AbstractConnection;
import javax.rad.remote.MasterConnection;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.util.SilentAbortException;

import org.junit.Test;

import com.obnodor.apps.csvimport.TableWorkScreen;
import com.obnodor.apps.projx.event.type.app.IBeforeOpenConnectionListener;
import com.obnodor.apps.projx.event.type.app.IVetoOpenWorkScreenListener;
import com.obnodor.apps.projx.event.type.app.WorkScreenEvent;
import com.obnodor.rad.application.Message;
import com.obnodor.rad.persist.jdbc.DBAccess;
import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.security.DBSecurityManager;
import com.obnodor.rad.ui.vaadin.impl.control.VaadinEditor;

/**
 * Tests ProjX as its launcher starts it, on the example application's server.
 */
public class ProjXTest
{
	/** the example's screen. */
	public static final String CONTACTS = "com.obnodor.apps.projx.example.ContactsWorkScreen";

	/** the number of closed errors. */
	private int closedErrors;

	/**
	 * Starts ProjX through a launcher, with its own login.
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

		for (int i = 0; i < pParameters.length; i += 2)
		{
			launcher.setParameter(pParameters[i], pParameters[i + 1]);
		}

		launcher.startup();

		return (ProjX)launcher.getApplication();
	}

	/**
	 * Gets the frame of the login on the desktop.
	 * 
	 * @param pProjX the application
	 * @return the frame, or <code>null</code> if the login is hidden
	 */
	public static UIInternalFrame getLogin(ProjX pProjX)
	{
		for (int i = 0; i < pProjX.getDesktopPane().getComponentCount(); i++)
		{
			IComponent comp = pProjX.getDesktopPane().getComponent(i);

			if (comp instanceof UIInternalFrame && TableWorkScreen.find(comp, UIEditor.class, "USERNAME") != null)
			{
				return (UIInternalFrame)comp;
			}
		}

		return null;
	}

	/**
	 * Types into the fields of the login and clicks one of its buttons.
	 * 
	 * @param pProjX the application
	 * @param pButton the button's text
	 * @param pColumnsAndValues the fields' columns and the values, in pairs
	 * @throws Throwable if a listener fails
	 */
	public static void enter(ProjX pProjX, String pButton, String... pColumnsAndValues) throws Throwable
	{
		UIInternalFrame frame = getLogin(pProjX);

		for (int i = 0; i < pColumnsAndValues.length; i += 2)
		{
			((VaadinEditor)TableWorkScreen.find(frame, UIEditor.class, pColumnsAndValues[i]).getUIResource()).setValue(pColumnsAndValues[i + 1]);
		}

		TableWorkScreen.click(TableWorkScreen.find(frame, UIButton.class, pButton));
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
		enter(pProjX, "Login", "USERNAME", pUser, "PASSWORD", pPassword);
	}

	/**
	 * Tells whether the login shows an error.
	 * 
	 * @param pProjX the application
	 * @param pError the error
	 * @return <code>true</code> if the login is shown with the error
	 */
	private static boolean showsError(ProjX pProjX, String pError)
	{
		return TableWorkScreen.find(getLogin(pProjX), UILabel.class, pError) != null;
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
	 * ProjX shows its own login; a user of the schema logs in and finds the screens of the role in
	 * the menu; logging out clears the menu and shows the login again.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testLoginAndLogout() throws Throwable
	{
		ProjX projx = start();

		assertNotNull(getLogin(projx));
		assertFalse(projx.isConnected());

		login(projx, "user", "user");

		assertTrue(projx.isConnected());
		assertNull(getLogin(projx));
		assertTrue(projx.getMenu().isVisible(CONTACTS));

		projx.logoutImmediate();

		assertFalse(projx.isConnected());
		assertNotNull(getLogin(projx));
		assertFalse(projx.getMenu().isVisible(CONTACTS));
	}

	/**
	 * A wrong password or no user name shows the server's error in the login, which stays.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testWrongPassword() throws Throwable
	{
		ProjX projx = start();

		login(projx, "user", "wrong");

		assertFalse(projx.isConnected());
		assertTrue(showsError(projx, "Invalid user name or password!"));

		login(projx, "", "user");

		assertFalse(projx.isConnected());
		assertTrue(showsError(projx, "Invalid user name or password!"));
	}

	/**
	 * The logged in user changes the password: a new password that the
	 * confirmation doesn't match is refused, a matching one holds for the next login.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testChangePassword() throws Throwable
	{
		ProjX projx = start();
		login(projx, "user", "user");

		projx.doShowChangePassword();
		enter(projx, "Change", "PASSWORD", "user", "NEWPASSWORD", "secret", "CONFIRMPASSWORD", "other");

		assertTrue(showsError(projx, "The passwords are different!"));

		enter(projx, "Change", "CONFIRMPASSWORD", "secret");

		assertNull(getLogin(projx));

		try
		{
			projx.logoutImmediate();
			login(projx, "user", "user");

			assertFalse(projx.isConnected());

			login(projx, "user", "secret");

			assertTrue(projx.isConnected());
		}
		finally
		{
			((MasterConnection)projx.getConnection()).setNewPassword("secret", "user");
		}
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
			assertFalse(projx.getMenu().isVisible(CONTACTS));

			enter(projx, "Change", "PASSWORD", "init", "NEWPASSWORD", "secret", "CONFIRMPASSWORD", "secret");

			assertNull(getLogin(projx));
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

	/**
	 * Closing a shown error with OK tells the listeners of the error's close, also one bound by
	 * object and method name.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testCloseError() throws Throwable
	{
		ProjX projx = start();
		projx.eventAfterCloseError().addListener(this, "doCloseError");

		projx.handleException(new Exception("Failed"));
		TableWorkScreen.findContent(projx, com.obnodor.rad.application.Error.class).doOk();

		assertEquals(1, closedErrors);
		assertNull(TableWorkScreen.findContent(projx, com.obnodor.rad.application.Error.class));
	}

	/**
	 * Counts the closed errors.
	 */
	public void doCloseError()
	{
		closedErrors++;
	}
}	// ProjXTest
