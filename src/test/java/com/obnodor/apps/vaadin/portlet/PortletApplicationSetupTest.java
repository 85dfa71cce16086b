package com.obnodor.apps.vaadin.portlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Map;

import javax.rad.application.IWorkScreenApplication;
import javax.rad.application.genui.UILauncher;
import javax.rad.remote.AbstractConnection;

import org.junit.Test;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.projx.screens.DataSourceWorkScreen;
import com.obnodor.apps.vaadin.portlet.auth.PortletAuthenticator;
import com.obnodor.rad.ui.vaadin.impl.VaadinUI;
import com.obnodor.util.type.ResourceUtil;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;

/**
 * Tests the portlet's setup: the application starts as the portlet, behind the factory's licence
 * check.
 */
public class PortletApplicationSetupTest
{
	/** the example's screen. */
	static final String CONTACTS = "com.obnodor.apps.projx.example.ContactsWorkScreen";

	/**
	 * A screen the server refuses.
	 */
	public static class RefusedWorkScreen extends NotesWorkScreen
	{
		/**
		 * Refuses the screen.
		 * 
		 * @param pApplication the application
		 * @param pConnection the connection
		 * @param pParameter the parameters
		 */
		public RefusedWorkScreen(IWorkScreenApplication pApplication, AbstractConnection pConnection, Map<String, Object> pParameter)
		{
			super(pApplication, pConnection, pParameter);

			throw new SecurityException("Access to screen denied!");
		}
	}

	/**
	 * Starts the application of the portlet as its UI does after the licence check.
	 * 
	 * @param pApplicationName the server application
	 * @return the application
	 * @throws Throwable if the start fails
	 */
	static ProjX start(String pApplicationName) throws Throwable
	{
		UILauncher launcher = new VaadinUI.VaadinUILauncher(new VaadinUI());
		launcher.setParameter("main", ProjX.class.getName());
		launcher.setParameter("Application.name", pApplicationName);
		launcher.setParameter("Application.setup.classname", PortletApplicationSetup.class.getName());
		launcher.setParameter("Application.Login.username", "admin");
		launcher.startup();

		return (ProjX)launcher.getApplication();
	}

	/**
	 * Gets the text the portlet shows instead of a screen.
	 * 
	 * @param pProjX the application
	 * @return the text
	 */
	private static String label(ProjX pProjX)
	{
		return ((Label)((UI)pProjX.getLauncher().getResource()).getContent()).getValue();
	}

	/**
	 * The setup makes the application a portlet's, which logs in the portal's user and opens the
	 * portlet's screen; a reload opens it anew.
	 * 
	 * @throws Throwable if the start fails
	 */
	@Test
	public void testPortletScreen() throws Throwable
	{
		TestPortal.deploy("testuser", "tester", "testscreen", CONTACTS);

		ProjX projx = start("projxportlet");
		UILauncher launcher = projx.getLauncher();

		assertEquals(PortletWorkScreenManager.class.getName(), launcher.getParameter("Application.workscreenmanager.classname"));
		assertEquals(PortletAuthenticator.class.getName(), launcher.getParameter("Application.authenticator"));
		assertNull(launcher.getParameter("Application.Login.username"));
		assertTrue(launcher.getObject("setup") instanceof PortletApplicationSetup);

		assertEquals("tester", projx.getConnection().getUserName());
		assertEquals(CONTACTS, projx.getWorkScreens()[0].getClass().getName());
		assertSame(projx.getWorkScreens()[0].getResource(), ((UI)launcher.getResource()).getContent());

		Object screen = projx.getWorkScreens()[0];

		((VaadinUI)launcher.getResource()).eventReload().dispatchEvent(launcher.getResource());

		assertEquals(1, projx.getWorkScreens().length);
		assertNotSame(screen, projx.getWorkScreens()[0]);
		assertSame(projx.getWorkScreens()[0].getResource(), ((UI)launcher.getResource()).getContent());
	}

	/**
	 * Instead of a screen the portlet tells when it names none, when the login failed, when the
	 * server refuses the screen (with the roles), and when the live preview can't connect (its
	 * screen, named without "WorkScreen", registered under its name).
	 * 
	 * @throws Throwable if the start fails
	 */
	@Test
	public void testNoScreen() throws Throwable
	{
		TestPortal.deploy("testuser", "tester");

		assertEquals("Work-screen was not found!", label(start("projxportlet")));
		assertEquals("Authentication failed!", label(start("nosuchapplication")));

		TestPortal.deploy("testuser", "tester", "testscreen", RefusedWorkScreen.class.getName(), "testportletroles", "user,admin");

		assertEquals("Access to screen denied!<br/>Allowed Roles: [user, admin]<br/>User Roles: [user]", label(start("projxportlet")));

		TestPortal.deploy("testuser", "tester", "testscreen", "c.Notes", "livepreview", "true", "livepreview-url", "http://localhost:1/lp/");

		try
		{
			ProjX projx = start("projxportlet");

			assertEquals("No http transport in this build: can't connect to http://localhost:1/lp/services/Server", label(projx));
			assertEquals("c.Notes", projx.getLifeCycleName("c.Notes"));
		}
		finally
		{
			ResourceUtil.setDefaultClassLoader(null);
		}
	}

	/**
	 * In the portal the server refuses the portlet's screen to a user without the portlet's role;
	 * a user with it gets the screen with its rows.
	 * 
	 * @throws Throwable if the start fails
	 */
	@Test
	public void testPortalRefusal() throws Throwable
	{
		TestPortal.deploy("screen", CONTACTS);
		TestPortal.addPortlet(TestPortal.PORTLET_ID, "Contacts", new String[] {"User"}, Collections.emptyMap(), CONTACTS);
		TestPortal.request("guest");

		assertEquals("Access to 'com.obnodor.apps.projx.example.Contacts' denied!<br/>Allowed Roles: [User]<br/>User Roles: [Guest]",
		             label(start("projxportlet")));

		TestPortal.request("jdoe");

		assertTrue(((DataSourceWorkScreen)start("projxportlet").getWorkScreens()[0]).getDataSource().getDataBooks()[0].getRowCount() > 0);
	}

	/**
	 * In the portal a portlet without the parameter "screen" tells that it has none.
	 * 
	 * @throws Throwable if the start fails
	 */
	@Test
	public void testPortalWithoutScreen() throws Throwable
	{
		TestPortal.deploy();
		TestPortal.addPortlet(TestPortal.PORTLET_ID, "Contacts", new String[] {"User"}, Collections.emptyMap(), null);
		TestPortal.request("jdoe");

		assertEquals("Work-screen was not found!", label(start("projxportlet")));
	}
}	// PortletApplicationSetupTest
