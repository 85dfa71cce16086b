package com.obnodor.apps.vaadin.portlet.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Collections;

import javax.rad.application.genui.UILauncher;

import org.junit.Test;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.vaadin.portlet.TestPortal;

/**
 * Tests the login of the portal's user.
 */
public class PortletAuthenticatorTest
{
	/**
	 * ProjX logs in at once with the authenticator: the server takes the user the portal logged in.
	 * 
	 * @throws Throwable if the start fails
	 */
	@Test
	public void testPortalUser() throws Throwable
	{
		TestPortal.deploy("screen", "com.obnodor.apps.projx.example.ContactsWorkScreen");
		TestPortal.addPortlet(TestPortal.PORTLET_ID, "Contacts", new String[] {"User"}, Collections.emptyMap(), null);
		TestPortal.request("jdoe");

		UILauncher launcher = new UILauncher("web");
		launcher.setParameter("main", ProjX.class.getName());
		launcher.setParameter("Application.name", "projxportlet");
		launcher.setParameter("Application.authenticator", PortletAuthenticator.class.getName());
		launcher.startup();

		ProjX projx = (ProjX)launcher.getApplication();
		assertEquals("jdoe", projx.getConnection().getUserName());
		assertEquals("projxportlet", projx.getConnection().getProperty("client.application"));
		assertArrayEquals(new String[] {"User", "Power User"}, projx.getRoles());
		assertArrayEquals(new String[] {"com.obnodor.apps.projx.example.ContactsWorkScreen"}, projx.getWorkScreenClassNames());
	}
}	// PortletAuthenticatorTest
