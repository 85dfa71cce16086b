/*
 * Checks that a CsvModuleCustomizer bound to a NavigationTable shows the table's stored settings
 * in its check boxes and writes box changes back into the table's objects. On cancel, the table
 * and the boxes must get their earlier state back; Reset must remove a stored setting.
 */
package com.obnodor.visionx.designer.customizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.rad.genui.component.UIButton;
import javax.rad.genui.component.UICheckBox;

import org.junit.Test;

import com.obnodor.apps.components.NavigationTable;
import com.obnodor.apps.csvimport.TableWorkScreen;
import com.obnodor.visionx.wizard.WizardManager;

/**
 * Tests the customizer of the CSV module settings.
 */
public class CsvModuleCustomizerTest
{
	/**
	 * The customizer shows the settings of a table, changes them, gives the original ones back on
	 * cancel and clears them on reset.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testCustomizer() throws Throwable
	{
		NavigationTable table = new NavigationTable();
		table.putObject("EXTENDED_EXPORT_ENABLED", Boolean.FALSE);

		CsvModuleCustomizer customizer = new CsvModuleCustomizer(new WizardManager());
		customizer.setComponent(table);

		UICheckBox showImport = TableWorkScreen.find(customizer, UICheckBox.class, "Show Import button");
		UICheckBox extendedExport = TableWorkScreen.find(customizer, UICheckBox.class, "Extended Export enabled");
		assertTrue(showImport.isSelected());
		assertFalse(extendedExport.isSelected());

		showImport.setSelected(false);
		TableWorkScreen.click(showImport);
		extendedExport.setSelected(true);
		TableWorkScreen.click(extendedExport);
		assertEquals(Boolean.FALSE, table.getObject("SHOW_CSV_IMPORT_BUTTON"));
		assertEquals(Boolean.TRUE, table.getObject("EXTENDED_EXPORT_ENABLED"));

		// Cancel must bring the never-stored key back to null rather than FALSE, and keep the
		// stored FALSE.
		customizer.cancel();
		assertNull(table.getObject("SHOW_CSV_IMPORT_BUTTON"));
		assertEquals(Boolean.FALSE, table.getObject("EXTENDED_EXPORT_ENABLED"));
		assertTrue(showImport.isSelected());
		assertFalse(extendedExport.isSelected());

		// Reset removes the stored key, and the box then shows selected, like any unset key.
		TableWorkScreen.click(TableWorkScreen.find(customizer, UIButton.class, "Reset"));
		assertNull(table.getObject("EXTENDED_EXPORT_ENABLED"));
		assertTrue(extendedExport.isSelected());
	}
}
