package com.obnodor.apps.vaadin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.obnodor.apps.projx.About;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.ui.vaadin.impl.VaadinUI;
import com.vaadin.ui.UI;

import javax.rad.application.IWorkScreen;
import javax.rad.genui.UIDimension;
import javax.rad.genui.container.UIPanel;
import javax.rad.ui.IContainer;

import org.junit.Test;

/**
 * Tests {@link PanelWorkScreenManager} through a manager without a check.
 */
public class PanelWorkScreenManagerTest
{
	/**
	 * A work screen goes into a panel on the desktop, the about content gets its size, an error in
	 * a panel resizes with its details, and a work screen's frame is placed below the bars and
	 * clipped to the browser window.
	 * 
	 * @throws Throwable if the application fails
	 */
	@Test
	public void testContainers() throws Throwable
	{
		VaadinUI ui = new VaadinUI();
		ui.getPage().updateBrowserWindowSize(920, 500, false);
		UI.setCurrent(ui);
		
		VaadinUI.VaadinUILauncher launcher = new VaadinUI.VaadinUILauncher(ui);
		launcher.setParameter("main", ProjX.class.getName());
		launcher.setParameter("Application.name", "projx");
		launcher.setParameter("Application.workscreenmanager.classname", Manager.class.getName());
		launcher.setParameter("Application.Login.username", "user");
		launcher.setParameter("Application.Login.password", "user");
		launcher.startup();
		
		ProjX projx = (ProjX)launcher.getApplication();
		IWorkScreen screen = projx.openWorkScreen("com.obnodor.apps.projx.example.ContactsWorkScreen");
		IContainer panel = projx.getWorkScreenManager().getActiveContainer();
		
		assertSame(screen, panel.getComponent(0));
		assertSame(projx.getDesktopPane(), panel.getParent());
		
		projx.doAbout();
		
		IContainer about = null;
		
		for (IContainer container : projx.getContainers())
		{
			if (projx.getContent(container) instanceof About)
			{
				about = container;
			}
		}
		
		assertEquals("550x450", about.getSize().toString());
		
		com.obnodor.rad.application.Error error = new com.obnodor.rad.application.Error(projx.getDesktopPane(), new Exception("Failed"));
		UIPanel window = new UIPanel();
		
		PanelWorkScreenManager.configureStatusContainer(projx.getWorkScreenManager(), projx, window, error);
		error.doDetails();
		
		assertEquals("580x550", error.getSize().toString());
		
		UIPanel frame = new UIPanel();
		screen.setPreferredSize(new UIDimension(900, 500));
		
		PanelWorkScreenManager.configureWorkScreenContainer(projx.getWorkScreenManager(), projx, frame, screen, true);
		
		assertEquals("902x415", frame.getSize().toString());
		assertEquals(18, frame.getLocation().getX());
		assertEquals(85, frame.getLocation().getY());
		
		UI.setCurrent(null);
	}
	
	/**
	 * A panel manager as the web's managers are, without their checks.
	 */
	public static class Manager extends PanelWorkScreenManager
	{
		/**
		 * {@inheritDoc}
		 */
		public void setTitle(IContainer pContainer, String pTitle)
		{
		}
	}	// Manager
	
}	// PanelWorkScreenManagerTest
