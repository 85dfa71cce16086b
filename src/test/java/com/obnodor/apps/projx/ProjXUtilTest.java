package com.obnodor.apps.projx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;

import java.io.File;

import javax.rad.genui.component.UILabel;
import javax.rad.genui.container.UIInternalFrame;
import javax.rad.model.IDataBook;
import javax.rad.util.SilentAbortException;

import org.junit.Test;

import com.obnodor.apps.csvimport.TableWorkScreen;
import com.obnodor.apps.projx.screens.DataSourceWorkScreen;
import com.obnodor.apps.util.Var;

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
	 * A file that the user names in the launcher's window lands in a column of the selected
	 * contact; a name that doesn't exist is reported in the window, which stays, and changes nothing;
	 * a content too long for the column fails the upload and keeps the stored value.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testUploadFile() throws Throwable
	{
		DataSourceWorkScreen screen = openContacts();
		IDataBook book = screen.getDataSource().getDataBooks()[0];

		ProjXUtil.uploadFile(screen, null, new Var(book, "CITY"));

		UIInternalFrame window = TableWorkScreen.chooseFile(screen, "missing.txt");

		assertEquals("File not found: " + new File(System.getProperty("java.io.tmpdir"), "missing.txt").getPath(), TableWorkScreen.find(window, UILabel.class, null).getText());
		assertEquals("Boston", book.getValue("CITY"));

		TableWorkScreen.chooseFile(screen, TableWorkScreen.tempFile(".txt", "Paris").getPath());
		book.reload();

		assertNull(window.getParent());
		assertEquals("Paris", book.getValue("CITY"));

		ProjXUtil.uploadFile(screen, null, new Var(book, "CITY"));
		String longFile = TableWorkScreen.tempFile(".txt", "Paris".repeat(13)).getPath();

		assertThrows(Exception.class, () -> TableWorkScreen.chooseFile(screen, longFile));
		assertEquals("Paris", book.getValue("CITY"));

		book.setValue("CITY", "Boston");
		book.saveSelectedRow();
	}

	/**
	 * A filled report that the user names goes to the server, which reads it back with its
	 * template; its rows fill the screen's data book of the same name and are saved.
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

		ProjXUtil.importFile(screen, "contacts.xml", false);
		TableWorkScreen.chooseFile(screen, TableWorkScreen.tempFile(".xml", filled).getName());

		assertEquals(5, book.getRowCount());
		assertEquals("Jung", book.getValue("LAST_NAME"));
		assertEquals("Fargo", book.getValue("CITY"));

		screen.save();
		book.reload();

		assertEquals(5, book.getRowCount());

		book.setSelectedRow(4);
		book.delete();
		book.setSelectedRow(3);
		book.delete();
		screen.save();
	}

	/**
	 * A report whose format is not the template's is refused, naming both formats.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testImportOtherFormat() throws Throwable
	{
		DataSourceWorkScreen screen = openContacts();
		File report = TableWorkScreen.tempFile(".xls", "");

		ProjXUtil.importFile(screen, "contacts.xml", false);

		assertEquals("File format of Report (xls) does not match file format of template (xml)!",
					 assertThrows(RuntimeException.class, () -> TableWorkScreen.chooseFile(screen, report.getName())).getCause().getMessage());
	}
}	// ProjXUtilTest
