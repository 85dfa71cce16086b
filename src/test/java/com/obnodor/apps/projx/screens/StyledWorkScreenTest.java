/*
 * Checks, inside a started ProjX logged in as user, how setButtonMode drives the footer of a
 * StyledWorkScreen. Close shows the footer without a cancel button and labels the finish button
 * "Close". None hides the footer. FinishCancel shows cancel and labels the finish button "Finish".
 * Clicking the cancel button's underlying Vaadin button must close the screen, with the
 * before-close event seeing the screen marked as cancelled.
 */
package com.obnodor.apps.projx.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.projx.ProjXTest;
import com.obnodor.apps.projx.event.type.app.IBeforeCloseWorkScreenListener;
import com.obnodor.apps.projx.event.type.app.WorkScreenEvent;
import com.obnodor.apps.projx.screens.IStyledWorkScreen.ButtonMode;
import com.vaadin.ui.Button;

/**
 * Tests the footer of a StyledWorkScreen.
 */
public class StyledWorkScreenTest
{
	/**
	 * The button modes show the footer's buttons; cancel closes the screen as cancelled.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testButtonModes() throws Throwable
	{
		ProjX projx = ProjXTest.start();
		ProjXTest.login(projx, "user", "user");

		// The cast holds because the screen is opened by StyledWorkScreen's own class name.
		StyledWorkScreen screen = (StyledWorkScreen)projx.openWorkScreen(StyledWorkScreen.class.getName());

		screen.setButtonMode(ButtonMode.Close);
		assertTrue(screen.getFooterPanel().isVisible());
		assertFalse(screen.getCancelButton().isVisible());
		assertEquals("Close", screen.getFinishButton().getText());

		screen.setButtonMode(ButtonMode.None);
		assertFalse(screen.getFooterPanel().isVisible());

		screen.setButtonMode(ButtonMode.FinishCancel);
		assertTrue(screen.getCancelButton().isVisible());
		assertEquals("Finish", screen.getFinishButton().getText());

		// A list is used because the anonymous listener can only capture an effectively final
		// variable. Its text "[true]" proves the listener ran exactly once and saw the cancel flag
		// set.
		final List<Boolean> cancelled = new ArrayList<Boolean>();
		projx.eventBeforeCloseWorkScreen().addListener(new IBeforeCloseWorkScreenListener()
		{
			public void beforeCloseWorkScreen(WorkScreenEvent pEvent)
			{
				cancelled.add(Boolean.valueOf(((IStyledWorkScreen)pEvent.getWorkScreen()).isCancel()));
			}
		});

		((Button)screen.getCancelButton().getResource()).click();

		assertEquals("[true]", cancelled.toString());
		// The screen's class name no longer being open shows that cancel went on to close the
		// screen after the event.
		assertFalse(projx.isOpen(StyledWorkScreen.class.getName()));
	}
}	// StyledWorkScreenTest
