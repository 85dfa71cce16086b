/*
 * Checks the two CSV export paths of a NavigationTable over a three-row in-memory book: the quick
 * Export of the table menu and the ExportDialog. Both write people.csv, which matches the book's
 * name, into the temporary folder given to TableWorkScreen.open. Each assertion reads that file
 * back as UTF-8 and compares its whole text, and the dialog is expected to close after saving.
 */
package com.obnodor.apps.csvimport;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.rad.application.ILauncher;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.component.UICheckBox;
import javax.rad.genui.component.UIRadioButton;
import javax.rad.genui.container.UIToolBar;
import javax.rad.genui.control.UITable;
import javax.rad.genui.menu.UIMenuItem;
import javax.rad.model.ColumnDefinition;
import javax.rad.model.IDataBook;
import javax.rad.model.RowDefinition;
import javax.rad.model.datatype.BigDecimalDataType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.obnodor.apps.components.MorphPanel;
import com.obnodor.apps.components.NavigationTable;
import com.obnodor.apps.components.web.TableMenuButton;
import com.obnodor.rad.application.ApplicationUtil;
import com.obnodor.rad.model.mem.MemDataBook;
import com.obnodor.util.type.LocaleUtil;

/**
 * Tests the CSV export of the data book of a navigation table.
 */
public class ExportDialogTest
{
	/** the directory of the saved files. */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Without extended export the table menu's Export saves the shown columns with their labels;
	 * with it the table's Export opens the dialog (also when the launcher gives only the client's
	 * language), which saves the chosen columns with their names and tab as delimiter.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testExport() throws Throwable
	{
		RowDefinition rowdef = new RowDefinition();
		rowdef.addColumnDefinition(new ColumnDefinition("ID", new BigDecimalDataType()));
		rowdef.addColumnDefinition(new ColumnDefinition("NAME"));
		rowdef.addColumnDefinition(new ColumnDefinition("CITY"));
		// Only NAME gets a label, so the quick export header reads ID, Name, CITY: a label where
		// one is set, the column name otherwise.
		rowdef.getColumnDefinition("NAME").setLabel("Name");

		MemDataBook book = new MemDataBook(rowdef);
		book.setName("people");
		book.open();
		String[] names = {"Ann", "Bob", "Eve"};
		for (int i = 0; i < names.length; i++)
		{
			book.insert(false);
			// The rows get IDs 1 to 3 and all live in Graz.
			book.setValues(new String[] {"ID", "NAME", "CITY"}, new Object[] {BigDecimal.valueOf(i + 1), names[i], "Graz"});
		}
		book.saveAllRows();

		NavigationTable table = TableWorkScreen.open(book, folder.getRoot().getPath());
		File file = new File(folder.getRoot(), "people.csv");

		// With extended export off, the menu's Export writes the file at once without a dialog.
		CsvImportUtil.setExtendedCsvExportEnabled(table, false);
		TableMenuButton menuButton = TableWorkScreen.find(table, TableMenuButton.class, null);
		TableWorkScreen.click(TableWorkScreen.find(menuButton.getPopupMenu(), UIMenuItem.class, "Export"));

		// The quick export separates values with the locale's list separator; the expected text is
		// written with single quotes that are then turned into double quotes, so every value,
		// numbers included, is quoted.
		String sep = LocaleUtil.getListSeparator();
		assertEquals(("'ID'" + sep + "'Name'" + sep + "'CITY'\n'1'" + sep + "'Ann'" + sep + "'Graz'\n'2'" + sep + "'Bob'" + sep + "'Graz'\n'3'"
				+ sep + "'Eve'" + sep + "'Graz'\n").replace('\'', '"'), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

		CsvImportUtil.setExtendedCsvExportEnabled(table, true);
		ILauncher launcher = ApplicationUtil.getApplication(table).getLauncher();
		// Removing country and variant leaves the launcher with only the client's language, and
		// the dialog must still open.
		launcher.setParameter("client.locale.country", null);
		launcher.setParameter("client.locale.variant", null);
		// The third component of the first tool bar is clicked, and the ExportDialog it opens is
		// looked up among the table's contents.
		TableWorkScreen.click(((UIToolBar)table.getToolBar(0)).getComponent(2));
		ExportDialog dialog = TableWorkScreen.findContent(table, ExportDialog.class);

		// The dialog lists one row per column; row 2 is CITY, and setting SELECTED to N leaves it
		// out of the export.
		IDataBook columns = TableWorkScreen.find(dialog, UITable.class, "export_selected_columns").getDataBook();
		columns.setSelectedRow(2);
		columns.setValue("SELECTED", "N");

		// Each option is both set and clicked, so its state changes and its action listeners run
		// as for a user's click.
		UIRadioButton tab = TableWorkScreen.find(dialog, UIRadioButton.class, "Use tab as delimiter");
		tab.setSelected(true);
		TableWorkScreen.click(tab);
		UICheckBox useNames = TableWorkScreen.find(dialog, UICheckBox.class, "Use column names as labels");
		useNames.setSelected(true);
		TableWorkScreen.click(useNames);

		// The save button is in the button panel of the MorphPanel that is the dialog's first
		// component.
		MorphPanel morph = (MorphPanel)dialog.getComponent(0);
		TableWorkScreen.click(TableWorkScreen.find(morph.getButtonPanel(), UIButton.class, "Save as file"));

		// The dialog output uses tabs, the column name NAME instead of the label Name, and has no
		// CITY column; afterwards the dialog is no longer found.
		assertEquals("\"ID\"\t\"NAME\"\n\"1\"\t\"Ann\"\n\"2\"\t\"Bob\"\n\"3\"\t\"Eve\"\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertEquals(null, TableWorkScreen.findContent(table, ExportDialog.class));
	}
}
