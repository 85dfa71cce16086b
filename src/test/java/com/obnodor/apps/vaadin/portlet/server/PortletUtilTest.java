package com.obnodor.apps.vaadin.portlet.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.obnodor.apps.vaadin.portlet.TestPortal;

/**
 * Tests the portlet's parameters as the portal deploys it.
 */
public class PortletUtilTest
{
	/**
	 * The test parameters: test user, screen, roles and screen mode.
	 * 
	 * @throws Exception if the portlet can't start
	 */
	@Test
	public void testTestParameters() throws Exception
	{
		TestPortal.deploy("testuser", "jdoe", "testscreen", "a.OrdersWorkScreen", "testroles", "x", "testrole_wosc", "b.CWorkScreen",
		                  "testportletroles", "User, Power User", "screenmode", "embedded");

		assertTrue(PortletUtil.isTestMode());
		assertEquals("jdoe", PortletUtil.getTestUserName());
		assertEquals("a.OrdersWorkScreen", PortletUtil.getTestWorkScreen());
		assertEquals("b.CWorkScreen", PortletUtil.getTestScreens());
		assertArrayEquals(new String[] {"user"}, PortletUtil.getTestUserRoles());
		assertArrayEquals(new String[] {"User", "Power User"}, PortletUtil.getTestPortletRoles());
		assertEquals("embedded", PortletUtil.getWorkScreenMode());
		assertFalse(PortletUtil.isLivePreview());
		assertFalse(PortletUtil.isLiferay());
	}

	/**
	 * Outside the test mode the portlet's own screen mode counts, an unknown one is "window"; the
	 * live preview's password is taken as it is when it is no hex of gzip text.
	 * 
	 * @throws Exception if the portlet can't start
	 */
	@Test
	public void testPortletParameters() throws Exception
	{
		TestPortal.deploy("screenmode", "embedded_nomenu", "livepreview", "TRUE", "livepreview-password", "secret");

		assertFalse(PortletUtil.isTestMode());
		assertNull(PortletUtil.getTestUserRoles());
		assertEquals("embedded_nomenu", PortletUtil.getWorkScreenMode());
		assertTrue(PortletUtil.isLivePreview());
		assertEquals("secret", PortletUtil.getLivePreviewPassword());

		TestPortal.deploy("testscreen", "a.OrdersWorkScreen", "screenmode", "tabs");

		assertTrue(PortletUtil.isTestMode());
		assertEquals("window", PortletUtil.getWorkScreenMode());
	}
}	// PortletUtilTest
