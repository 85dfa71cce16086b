/*
 * Checks that WebApplicationSetup.apply rewrites a ProjX application's launcher parameters by
 * Application.mode. A corporation-mode launcher is checked for its work screen manager, menu,
 * login, connection class, timeouts and save-on-deactivate flag. A separate legacy-mode launcher
 * is checked for the internal-frame manager, the absent login class and a page marker.
 */
package com.obnodor.apps.vaadin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.DirectServerConnection;
import com.obnodor.rad.ui.vaadin.impl.VaadinUI;
import com.obnodor.rad.ui.vaadin.impl.VaadinUI.VaadinUILauncher;

import org.junit.Test;

/**
 * Tests {@link WebApplicationSetup}.
 */
public class WebApplicationSetupTest
{
	/**
	 * The corporation mode takes the custom menu that is a web menu and keeps the web login for a
	 * class that is no login; the legacy mode keeps the internal frames and marks the page.
	 */
	@Test
	public void testApply()
	{
		VaadinUILauncher launcher = new VaadinUILauncher(new VaadinUI());
		launcher.setParameter("Application.mode", "Corporation");
		launcher.setParameter("Application.Menu.corporation.classname", WebMenu.class.getName());
		// WebMenu serves here as a login class that is no login, so apply sets WebLogin instead,
		// as asserted below.
		launcher.setParameter("Application.Login.corporation.classname", WebMenu.class.getName());
		// A timeout set beforehand survives apply unchanged, while the subconnection timeout
		// becomes "false".
		launcher.setParameter("Application.connection.timeout", "30");
		
		ProjX projx = new ProjX(launcher);
		new WebApplicationSetup().apply(projx);
		
		assertEquals(WebWorkScreenManager.class.getName(), launcher.getParameter("Application.workscreenmanager.classname"));
		assertEquals(WebMenu.class.getName(), launcher.getParameter("Application.Menu.classname"));
		assertEquals(WebLogin.class.getName(), launcher.getParameter("Application.Login.classname"));
		assertEquals(DirectServerConnection.class.getName(), launcher.getParameter("Application.connectionClass"));
		assertEquals("30", launcher.getParameter("Application.connection.timeout"));
		assertEquals("false", launcher.getParameter("Application.subconnection.timeout"));
		assertEquals("false", launcher.getParameter("Application.Menu.exit.visible"));
		assertFalse(projx.isAutomaticSaveOnDeactivate());
		
		// A fresh launcher, so no corporation parameters carry into the legacy check.
		launcher = new VaadinUILauncher(new VaadinUI());
		launcher.setParameter("Application.mode", "legacy");
		
		new WebApplicationSetup().apply(new ProjX(launcher));
		
		assertEquals(WebInternalFrameWorkScreenManager.class.getName(), launcher.getParameter("Application.workscreenmanager.classname"));
		assertNull(launcher.getParameter("Application.Login.classname"));
		// The first attribute of the CSS extension carries the legacyapp marker.
		assertEquals("legacyapp", launcher.getCssExtension().getAttributes()[0].getValue());
	}
	
}	// WebApplicationSetupTest
