package com.obnodor.apps.csvimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.math.BigDecimal;

import javax.rad.application.ILauncher;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.container.UIToolBar;
import javax.rad.genui.control.UIEditor;
import javax.rad.genui.control.UITable;
import javax.rad.model.ColumnDefinition;
import javax.rad.model.IDataBook;
import javax.rad.model.ModelException;
import javax.rad.model.RowDefinition;
import javax.rad.model.datatype.BigDecimalDataType;

import org.junit.Test;

import com.obnodor.apps.components.MorphPanel;
import com.obnodor.apps.components.NavigationTable;
import com.obnodor.rad.application.ApplicationUtil;
import com.obnodor.rad.model.mem.MemDataBook;

/**
 * Tests the CSV import into the data book of a navigation table.
 */
public class ImportDialogTest
{
	/** whether the data book takes the name "refused". */
	private boolean mended;

	/**
	 * The import button that the setup adds opens the dialog, also when the launcher gives only the
	 * client's language; its upload button lets the user name a file in the launcher's window. The
	 * file of three rows is read with the detected delimiter and previewed; its unknown first column
	 * is mapped to the primary key ID. The row with an existing key updates it, the others are
	 * inserted; the row the data book refuses is listed with the reason and imported by the retry
	 * once the data book takes it.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testImport() throws Throwable
	{
		RowDefinition rowdef = new RowDefinition();
		rowdef.addColumnDefinition(new ColumnDefinition("ID", new BigDecimalDataType()));
		rowdef.addColumnDefinition(new ColumnDefinition("NAME"));
		rowdef.setPrimaryKeyColumnNames("ID");

		MemDataBook book = new MemDataBook(rowdef)
		{
			@Override
			protected Object[] writeRow(Object[] pOldValues, Object[] pNewValues) throws ModelException
			{
				if (!mended && pNewValues != null && "refused".equals(pNewValues[1]))
				{
					throw new ModelException("The name is refused");
				}
				return super.writeRow(pOldValues, pNewValues);
			}
		};
		book.setName("people");
		book.open();
		book.insert(false);
		book.setValue("ID", BigDecimal.ONE);
		book.setValue("NAME", "old");
		book.saveSelectedRow();

		NavigationTable table = TableWorkScreen.open(book, System.getProperty("java.io.tmpdir"));
		ILauncher launcher = ApplicationUtil.getApplication(table).getLauncher();
		launcher.setParameter("client.locale.country", null);
		launcher.setParameter("client.locale.variant", null);

		TableWorkScreen.click(((UIToolBar)table.getToolBar(1)).getComponent(0));
		ImportDialog dialog = TableWorkScreen.findContent(table, ImportDialog.class);
		assertNotNull(dialog);

		TableWorkScreen.click(TableWorkScreen.find(dialog, UIButton.class, "Upload file"));
		TableWorkScreen.chooseFile(table, TableWorkScreen.tempFile(".csv", "Key;Name\n1;first\n2;refused\n3;third\n").getName());

		assertEquals(";", TableWorkScreen.find(dialog, UIEditor.class, "DELIMITER").getDataRow().getValueAsString("DELIMITER"));

		IDataBook preview = TableWorkScreen.find(dialog, UITable.class, "import_preview").getDataBook();
		assertEquals(2, preview.getRowCount());
		assertEquals("first", preview.getDataRow(0).getValueAsString("B"));
		assertEquals("NAME", preview.getAdditionalDataRow().getValueAsString("B"));
		assertEquals(null, preview.getAdditionalDataRow().getValueAsString("A"));

		preview.getAdditionalDataRow().setValue("A", "ID");

		MorphPanel morph = (MorphPanel)dialog.getComponent(0);
		TableWorkScreen.click(morph.getNextButton());
		waitForImport(morph);

		assertEquals(2, book.getRowCount());
		assertEquals("first", book.getDataRow(0).getValueAsString("NAME"));
		assertEquals("third", book.getDataRow(1).getValueAsString("NAME"));

		IDataBook failed = TableWorkScreen.find(dialog, UITable.class, "import_failed_attempts").getDataBook();
		assertEquals(1, failed.getRowCount());
		failed.setSelectedRow(0);
		assertEquals("refused", failed.getValueAsString("NAME"));
		IDataBook reasons = TableWorkScreen.find(dialog, UITable.class, "import_failed_reasons").getDataBook();
		assertEquals("The name is refused", reasons.getDataRow(0).getValueAsString("exception"));

		mended = true;
		TableWorkScreen.click(TableWorkScreen.find(morph.getButtonPanel(), UIButton.class, "Retry failed"));
		waitForImport(morph);

		assertEquals(0, failed.getRowCount());
		assertEquals(3, book.getRowCount());
		assertEquals("refused", book.getDataRow(2).getValueAsString("NAME"));
	}

	/**
	 * Waits until the import thread ends: then the ok button is enabled again.
	 * 
	 * @param pMorph the morph panel of the dialog
	 * @throws InterruptedException if interrupted
	 */
	private static void waitForImport(MorphPanel pMorph) throws InterruptedException
	{
		for (int i = 0; i < 500 && !pMorph.getOkButton().isEnabled(); i++)
		{
			Thread.sleep(10);
		}
		assertEquals(true, pMorph.getOkButton().isEnabled());
	}
}
