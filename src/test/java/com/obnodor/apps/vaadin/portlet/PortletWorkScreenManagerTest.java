package com.obnodor.apps.vaadin.portlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.rad.application.IWorkScreen;
import javax.rad.ui.container.IInternalFrame;

import org.junit.Test;

import com.obnodor.apps.projx.ProjX;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

/**
 * Tests how the portlet shows its screens, with its empty menu.
 */
public class PortletWorkScreenManagerTest
{
	/** the test's screen. */
	private static final String NOTES = NotesWorkScreen.class.getName();

	/**
	 * Gets what the portlet shows.
	 * 
	 * @param pProjX the application
	 * @return the UI's content
	 */
	private static Component content(ProjX pProjX)
	{
		return ((UI)pProjX.getLauncher().getResource()).getContent();
	}

	/**
	 * The window mode shows the first screen in the portlet and the next ones in frames; the menu
	 * shows none of the user's screens.
	 * 
	 * @throws Throwable if the start fails
	 */
	@Test
	public void testWindowMode() throws Throwable
	{
		TestPortal.deploy("testuser", "tester", "testscreen", PortletApplicationSetupTest.CONTACTS, "testrole_wosc", NOTES);

		ProjX projx = PortletApplicationSetupTest.start("projxportlet");
		IWorkScreen contacts = projx.getWorkScreens()[0];

		assertTrue(projx.getMenu() instanceof PortletMenu);
		assertTrue(projx.containsWorkScreen(PortletApplicationSetupTest.CONTACTS));
		assertFalse(projx.getMenu().isVisible(PortletApplicationSetupTest.CONTACTS));
		assertFalse(projx.getMenu().isVisible("File/Logout"));

		IWorkScreen notes = projx.openWorkScreen(NOTES);

		assertTrue(projx.getContainer(notes) instanceof IInternalFrame);
		assertEquals("Notes", projx.getWorkScreenManager().getTitle(projx.getContainer(notes)));
		assertSame(contacts.getResource(), content(projx));
	}

	/**
	 * The embedded mode shows the open screens in the portlet with a navigation bar between them;
	 * closing a screen goes back to the one before.
	 * 
	 * @throws Throwable if the start fails
	 */
	@Test
	public void testEmbeddedMode() throws Throwable
	{
		TestPortal.deploy("testuser", "tester", "testscreen", PortletApplicationSetupTest.CONTACTS, "testrole_wosc", NOTES, "screenmode", "embedded");

		ProjX projx = PortletApplicationSetupTest.start("projxportlet");
		IWorkScreen contacts = projx.getWorkScreens()[0];

		VerticalLayout layout = (VerticalLayout)content(projx);
		assertFalse(layout.getComponent(0).isVisible());
		assertSame(contacts.getResource(), layout.getComponent(1));

		IWorkScreen notes = projx.openWorkScreen(NOTES);

		layout = (VerticalLayout)content(projx);
		CssLayout navigation = (CssLayout)layout.getComponent(0);
		assertTrue(navigation.isVisible());
		assertEquals("Contacts", ((Button)navigation.getComponent(1)).getCaption());
		assertEquals("Notes", projx.getWorkScreenManager().getTitle(projx.getContainer(notes)));
		assertSame(notes.getResource(), layout.getComponent(1));

		((Button)navigation.getComponent(1)).click();

		assertSame(contacts.getResource(), ((VerticalLayout)content(projx)).getComponent(1));

		projx.close(notes);

		assertEquals(1, projx.getWorkScreens().length);
		assertSame(contacts.getResource(), ((VerticalLayout)content(projx)).getComponent(1));
	}
}	// PortletWorkScreenManagerTest
