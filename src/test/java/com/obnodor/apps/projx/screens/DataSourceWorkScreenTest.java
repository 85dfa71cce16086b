package com.obnodor.apps.projx.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.rad.genui.component.UIButton;
import javax.rad.genui.component.UILabel;
import javax.rad.model.IDataBook;
import javax.rad.ui.container.IInternalFrame;
import javax.rad.util.SilentAbortException;

import org.junit.Test;

import com.obnodor.apps.csvimport.TableWorkScreen;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.projx.ProjXTest;
import com.obnodor.rad.application.Error;
import com.obnodor.rad.ui.vaadin.impl.VaadinUI;
import com.vaadin.ui.UI;

/**
 * Tests the example's DataSourceWorkScreen in ProjX's internal frame manager.
 */
public class DataSourceWorkScreenTest
{
	/**
	 * Opens the contacts screen of a logged in user.
	 * 
	 * @param pProjX the application
	 * @return the screen
	 * @throws Throwable if it fails
	 */
	private static DataSourceWorkScreen open(ProjX pProjX) throws Throwable
	{
		return (DataSourceWorkScreen)pProjX.openWorkScreen(ProjXTest.CONTACTS);
	}

	/**
	 * The screen opens in an internal frame, loads the contacts; a changed row is saved and comes
	 * back after a reload.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testEditSaveReload() throws Throwable
	{
		ProjX projx = ProjXTest.start();
		ProjXTest.login(projx, "user", "user");

		DataSourceWorkScreen screen = open(projx);
		IDataBook book = screen.getDataSource().getDataBooks()[0];

		assertTrue(projx.getContainer(screen) instanceof IInternalFrame);
		assertTrue(screen.isShowing());
		assertEquals(3, book.getRowCount());

		book.setSelectedRow(1);
		book.setValue("CITY", "Austin");
		screen.save();
		book.setValue("CITY", "Nowhere");
		screen.reload();

		assertEquals("Austin", book.getValue("CITY"));

		book.setValue("CITY", "Chicago");
		screen.save();
	}

	/**
	 * Closing with changes asks: cancel keeps the screen and the changes, no closes and drops them,
	 * yes saves and closes.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testAskBeforeClose() throws Throwable
	{
		ProjX projx = ProjXTest.start();
		ProjXTest.login(projx, "user", "user");

		DataSourceWorkScreen screen = open(projx);
		IDataBook book = screen.getDataSource().getDataBooks()[0];

		book.setValue("CITY", "Miami");
		try
		{
			screen.close();
			fail("closed with changes");
		}
		catch (SilentAbortException e)
		{
			// the question is shown
		}
		ProjXTest.getMessage(projx).doCancel();

		assertTrue(projx.isOpen(ProjXTest.CONTACTS));
		assertEquals("Miami", book.getValue("CITY"));

		closeAndAnswer(projx, screen, false);

		assertFalse(projx.isOpen(ProjXTest.CONTACTS));

		screen = open(projx);
		book = screen.getDataSource().getDataBooks()[0];

		assertEquals("Boston", book.getValue("CITY"));

		book.setValue("CITY", "Miami");
		closeAndAnswer(projx, screen, true);

		book = open(projx).getDataSource().getDataBooks()[0];

		assertEquals("Miami", book.getValue("CITY"));

		book.setValue("CITY", "Boston");
		book.saveSelectedRow();
	}

	/**
	 * A failing save on "Yes" keeps the screen open and shows the error in the application of the
	 * UI where it happened, not in another UI's.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testSaveErrorShownInItsUI() throws Throwable
	{
		VaadinUI ui = new VaadinUI();
		ProjX projx = startWeb(ui);
		ProjX other = startWeb(new VaadinUI());

		DataSourceWorkScreen screen = open(projx);
		IDataBook book = screen.getDataSource().getDataBooks()[0];
		book.insert(false);
		book.setValue("FIRST_NAME", "Nameless");

		UI.setCurrent(ui);
		try
		{
			screen.close();
			fail("closed with changes");
		}
		catch (SilentAbortException e)
		{
			TableWorkScreen.click(TableWorkScreen.find(ProjXTest.getMessage(projx), UIButton.class, "Yes"));
		}
		finally
		{
			UI.setCurrent(null);
		}

		assertTrue(projx.isOpen(ProjXTest.CONTACTS));
		assertTrue(TableWorkScreen.find(TableWorkScreen.findContent(projx, Error.class), UILabel.class, "DataBook 'contacts': Insert into 'CONTACTS' failed!") != null);
		assertEquals(null, TableWorkScreen.findContent(other, Error.class));

		book.restoreAllRows();
	}

	/**
	 * Starts ProjX in a UI, as the web does behind the licence, and logs in as user.
	 * 
	 * @param pUI the UI
	 * @return the application
	 * @throws Throwable if the start fails
	 */
	private static ProjX startWeb(VaadinUI pUI) throws Throwable
	{
		VaadinUI.VaadinUILauncher launcher = new VaadinUI.VaadinUILauncher(pUI);
		launcher.setParameter("main", ProjX.class.getName());
		launcher.setParameter("Application.name", "projx");
		launcher.setParameter("Application.Login.username", "user");
		launcher.setParameter("Application.Login.password", "user");
		launcher.startup();

		return (ProjX)launcher.getApplication();
	}

	/**
	 * Closes a screen with changes and answers the question.
	 * 
	 * @param pProjX the application
	 * @param pScreen the screen
	 * @param pSave <code>true</code> for yes, <code>false</code> for no
	 */
	private static void closeAndAnswer(ProjX pProjX, DataSourceWorkScreen pScreen, boolean pSave)
	{
		try
		{
			pScreen.close();
		}
		catch (SilentAbortException e)
		{
			if (pSave)
			{
				ProjXTest.getMessage(pProjX).doOk();
			}
			else
			{
				ProjXTest.getMessage(pProjX).doNo();
			}
		}
	}
}	// DataSourceWorkScreenTest
