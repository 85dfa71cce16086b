package com.obnodor.apps.vaadin.portlet.server.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;

import javax.rad.remote.MasterConnection;

import org.junit.Test;

import com.liferay.portal.util.Portal;
import com.liferay.portal.util.PortalUtil;
import com.obnodor.apps.vaadin.portlet.TestPortal;
import com.obnodor.rad.server.DirectServerConnection;

/**
 * Tests the security manager of the example application "projxportlet".
 */
public class PortletSecurityManagerTest
{
	/**
	 * Creates a connection to the portlet application.
	 * 
	 * @param pPortlet the property client.portlet
	 * @return the connection, not open
	 * @throws Throwable if setting the property fails
	 */
	private static MasterConnection connection(String pPortlet) throws Throwable
	{
		MasterConnection connection = new MasterConnection(new DirectServerConnection());
		connection.setApplicationName("projxportlet");
		connection.setUserName("someone");
		connection.setProperty("client.portlet", pPortlet);

		return connection;
	}

	/**
	 * A portlet session runs as the test user with the portlet's screen and mode; a session that is
	 * not a portlet's is refused, and so is a password change.
	 * 
	 * @throws Throwable if the server fails
	 */
	@Test
	public void testPortletSession() throws Throwable
	{
		TestPortal.deploy("testuser", "tester", "testscreen", "c.ContactsWorkScreen", "screenmode", "embedded_nomenu");

		MasterConnection connection = connection("true");
		connection.open();

		assertEquals("tester", connection.getUserName());
		assertEquals("c.ContactsWorkScreen", connection.getProperty("client.portlet.screen"));
		assertEquals("embedded_nomenu", connection.getProperty("client.portlet.screen.mode"));
		assertEquals("false", connection.getProperty("client.livepreview"));

		try
		{
			connection.setNewPassword("a", "b");
			fail("password changed");
		}
		catch (UnsupportedOperationException e)
		{
			assertEquals("Change password is not supported!", e.getMessage());
		}

		try
		{
			connection(null).open();
			fail("no portlet session opened");
		}
		catch (SecurityException e)
		{
			assertEquals("Access denied!", e.getMessage());
		}
	}

	/**
	 * In the portal a session whose portal user can't be looked up is refused.
	 * 
	 * @throws Throwable if the server fails
	 */
	@Test
	public void testPortalUserLookupFails() throws Throwable
	{
		TestPortal.deploy("screen", "c.ContactsWorkScreen");
		TestPortal.request("jdoe");

		Portal portal = PortalUtil.getPortal();

		new PortalUtil().setPortal((Portal)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Portal.class}, (p, m, a) ->
		{
			if (m.getName().equals("getUser"))
			{
				throw new IllegalStateException("Portal unavailable");
			}

			return m.invoke(portal, a);
		}));

		try
		{
			connection("true").open();
			fail("session opened as someone");
		}
		catch (SecurityException e)
		{
			assertEquals("Access denied!", e.getMessage());
		}
		finally
		{
			new PortalUtil().setPortal(portal);
		}
	}
}	// PortletSecurityManagerTest
