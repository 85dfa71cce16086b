package com.obnodor.apps.vaadin.portlet.server.object;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import com.obnodor.apps.vaadin.portlet.TestPortal;

/**
 * Tests the screens and roles of the portlet's user.
 */
public class PortletWorkScreenAccessTest
{
	/**
	 * Gives the screens of the work screen access as class name and text.
	 * 
	 * @param pAccess the work screen access
	 * @return class name and text of each screen
	 * @throws Exception if reading fails
	 */
	private static String screens(PortletWorkScreenAccess pAccess) throws Exception
	{
		StringBuilder result = new StringBuilder();

		for (String[] screen : pAccess.getAvailableWorkScreens())
		{
			result.append(screen[0]).append('=').append(screen[2]).append(" in ").append(screen[4]).append("; ");
		}

		return result.toString();
	}

	/**
	 * The portal user's roles: the portlet's screen if one role may use the portlet, and the screens
	 * of the role_wosc parameters of the role mappers, named by the portlets that show them; nobody
	 * logged in is the company's default user.
	 * 
	 * @throws Exception if the portal fails
	 */
	@Test
	public void testPortalRoles() throws Exception
	{
		TestPortal.deploy("screen", "c.ContactsWorkScreen", "role_wosc.editor", "a.OrdersWorkScreen, b.InvoiceWorkScreen", "role_wosc.boss", "d.XWorkScreen");
		TestPortal.addPortlet(TestPortal.PORTLET_ID, "My Contacts", new String[] {"Power User"}, 
		                      Collections.singletonMap("editor", "Power User"), "c.ContactsWorkScreen");
		TestPortal.addPortlet("orders_WAR_projx", "All Orders", new String[] {"User"}, Collections.emptyMap(), "a.OrdersWorkScreen");

		TestPortal.request("jdoe");

		PortletWorkScreenAccess access = new PortletWorkScreenAccess();
		assertArrayEquals(new String[] {"User", "Power User"}, access.getAvailableRoles());
		assertEquals("c.ContactsWorkScreen=My Contacts in Portlet; a.OrdersWorkScreen=All Orders in Portlet; b.InvoiceWorkScreen=Invoice in Portlet; ", 
		             screens(access));
		assertEquals(Arrays.asList("Power User"), Arrays.asList(PortletWorkScreenAccess.getConfiguredPortletRoles()));

		TestPortal.request(null);

		access = new PortletWorkScreenAccess();
		assertArrayEquals(new String[] {"Guest"}, access.getAvailableRoles());
		assertEquals("", screens(access));
	}

	/**
	 * The test parameters stand for the portal: the test user's and the portlet's roles, the test
	 * screen and the test screens.
	 * 
	 * @throws Exception if the portlet fails
	 */
	@Test
	public void testTestParameters() throws Exception
	{
		TestPortal.deploy("testuser", "tester", "testscreen", "c.ContactsWorkScreen", "screen", "d.XWorkScreen", "testuserroles", "admin, user", 
		                  "testportletroles", "admin", "testrole_wosc", "a.OrdersWorkScreen");

		PortletWorkScreenAccess access = new PortletWorkScreenAccess();
		assertArrayEquals(new String[] {"admin", "user"}, access.getAvailableRoles());
		assertEquals("c.ContactsWorkScreen=Contacts in Portlet; a.OrdersWorkScreen=Orders in Portlet; ", screens(access));
	}
}	// PortletWorkScreenAccessTest
