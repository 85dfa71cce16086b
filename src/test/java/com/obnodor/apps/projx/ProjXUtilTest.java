package com.obnodor.apps.projx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.rad.io.FileHandle;
import javax.rad.model.IDataBook;
import javax.rad.util.SilentAbortException;

import org.junit.Test;

import com.obnodor.apps.projx.screens.DataSourceWorkScreen;

/**
 * Tests ProjXUtil's jobs on the example's contacts screen.
 */
public class ProjXUtilTest
{
	/**
	 * Opens the contacts screen of a logged in user.
	 * 
	 * @return the screen
	 * @throws Throwable if it fails
	 */
	private static DataSourceWorkScreen openContacts() throws Throwable
	{
		ProjX projx = ProjXTest.start();
		ProjXTest.login(projx, "user", "user");

		return (DataSourceWorkScreen)projx.openWorkScreen(ProjXTest.CONTACTS);
	}

	/**
	 * Deleting a row asks first: no keeps the row, yes deletes it.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testAskBeforeDelete() throws Throwable
	{
		DataSourceWorkScreen screen = openContacts();
		IDataBook book = screen.getDataSource().getDataBooks()[0];

		book.insert(false);
		book.setValue("LAST_NAME", "Temp");
		book.saveSelectedRow();

		delete(book);
		ProjXTest.getMessage(screen.getApplication()).doNo();

		assertEquals(4, book.getRowCount());

		delete(book);
		ProjXTest.getMessage(screen.getApplication()).doOk();

		assertEquals(3, book.getRowCount());

		book.reload();

		assertEquals(3, book.getRowCount());
	}

	/**
	 * Deletes the selected row, which asks.
	 * 
	 * @param pBook the data book
	 * @throws Throwable if it fails
	 */
	private static void delete(IDataBook pBook) throws Throwable
	{
		try
		{
			pBook.delete();
			fail("deleted without asking");
		}
		catch (SilentAbortException e)
		{
			// the question is shown
		}
	}

	/**
	 * A filled report goes to the server, which reads it back with its template; its rows fill
	 * the screen's data book of the same name.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testImportReport() throws Throwable
	{
		DataSourceWorkScreen screen = openContacts();
		IDataBook book = screen.getDataSource().getDataBooks()[0];
		book.setWritebackIsolationLevel(IDataBook.WriteBackIsolationLevel.DATASOURCE);

		String filled = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<contacts><contact><first>Gina</first><last>Hahn</last><city>Erie</city></contact>"
			+ "<contact><first>Ivo</first><last>Jung</last><city>Fargo</city></contact></contacts>";

		ProjXUtil.storeImportFileHandle(screen, "contacts.xml", new FileHandle("contacts-filled.xml", filled.getBytes("UTF-8")), false);

		assertEquals(5, book.getRowCount());
		assertEquals("Jung", book.getValue("LAST_NAME"));
		assertEquals("Fargo", book.getValue("CITY"));

		book.restoreAllRows();
	}
}	// ProjXUtilTest
