package com.obnodor.apps.csvimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.rad.genui.container.UIPanel;
import javax.rad.genui.menu.UIMenuItem;
import javax.rad.model.ColumnDefinition;
import javax.rad.model.RowDefinition;

import org.junit.Test;

import com.obnodor.apps.components.NavigationTable;
import com.obnodor.apps.components.web.TableMenuButton;
import com.obnodor.rad.model.mem.MemDataBook;

/**
 * Tests the CSV module's settings of navigation tables.
 */
public class CsvImportUtilTest
{
	/**
	 * A table's own setting wins over the default of its containers, which the nearest container
	 * sets; a value that is no Boolean counts as off; without any setting the import is on.
	 */
	@Test
	public void testInheritance()
	{
		UIPanel outer = new UIPanel();
		UIPanel inner = new UIPanel();
		NavigationTable table = new NavigationTable();
		outer.add(inner);
		inner.add(table);

		assertTrue(CsvImportUtil.isShowCsvImportButton(table));

		CsvImportUtil.setDefaultShowCsvImportButton(outer, false);
		assertFalse(CsvImportUtil.isShowCsvImportButton(table));
		CsvImportUtil.setDefaultShowCsvImportButton(inner, true);
		assertTrue(CsvImportUtil.isShowCsvImportButton(table));

		CsvImportUtil.setShowCsvImportButton(table, false);
		assertFalse(CsvImportUtil.isShowCsvImportButton(table));
		CsvImportUtil.clearShowCsvImportButton(table);
		assertTrue(CsvImportUtil.isShowCsvImportButton(table));

		table.putObject(CsvImportUtil.SHOW_CSV_IMPORT_BUTTON, "yes");
		assertFalse(CsvImportUtil.isShowCsvImportButton(table));
	}

	/**
	 * Changing the setting of a shown table configures it again: the import tool bar and menu item
	 * go and come back once.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testReconfigure() throws Throwable
	{
		RowDefinition rowdef = new RowDefinition();
		rowdef.addColumnDefinition(new ColumnDefinition("NAME"));
		MemDataBook book = new MemDataBook(rowdef);
		book.open();

		NavigationTable table = TableWorkScreen.open(book, System.getProperty("java.io.tmpdir"));
		TableMenuButton menuButton = TableWorkScreen.find(table, TableMenuButton.class, null);
		assertEquals(2, table.getToolBarCount());

		CsvImportUtil.setShowCsvImportButton(table, false);
		assertEquals(1, table.getToolBarCount());
		assertEquals(null, TableWorkScreen.find(menuButton.getPopupMenu(), UIMenuItem.class, "Import"));

		CsvImportUtil.setShowCsvImportButton(table, true);
		CsvImportUtil.setShowCsvImportButton(table, true);
		assertEquals(2, table.getToolBarCount());
		assertEquals(2, menuButton.getPopupMenu().getComponentCount());
	}
}
