/*
 * Checks that a RadioButtonGroupEditor bound to a linked column builds one radio button per row of
 * the referenced book, labelled with the display column, and keeps the button selection and the
 * bound value in step in both directions. The test builds a three-row country book, a column type
 * whose cell editor links COUNTRY_ID to the book's ID, and a DataRow for the editor to edit. The
 * editor gets addNotify before its buttons are read.
 */
package com.obnodor.apps.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import javax.rad.model.ColumnDefinition;
import javax.rad.model.RowDefinition;
import javax.rad.model.condition.ICondition;
import javax.rad.model.datatype.BigDecimalDataType;
import javax.rad.model.datatype.StringDataType;
import javax.rad.model.reference.ReferenceDefinition;
import javax.rad.ui.celleditor.ILinkedCellEditor;
import javax.rad.ui.component.IRadioButton;
import javax.rad.ui.event.UIActionEvent;

import org.junit.Test;

import com.obnodor.rad.model.mem.DataRow;
import com.obnodor.rad.model.mem.MemDataBook;

/**
 * Tests the radio buttons of a RadioButtonGroupEditor and the value it writes.
 */
public class RadioButtonGroupEditorTest
{
	/**
	 * Each row of the linked book gets a button with its display value; choosing a button writes
	 * the referenced value into the bound row, and a value of the row selects its button.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testButtonsAndValue() throws Exception
	{
		RowDefinition countryDef = new RowDefinition();
		countryDef.addColumnDefinition(new ColumnDefinition("ID", new BigDecimalDataType()));
		countryDef.addColumnDefinition(new ColumnDefinition("NAME", new StringDataType()));
		MemDataBook countries = new MemDataBook(countryDef);
		countries.setName("countries");
		countries.open();
		// Each insert selects the new row, so getSelectedRow() + 1 gives the IDs 1, 2 and 3 to
		// Austria, Germany and Italy.
		for (String name : new String[] {"Austria", "Germany", "Italy"})
		{
			countries.insert(false);
			countries.setValues(new String[] {"ID", "NAME"}, new Object[] {BigDecimal.valueOf(countries.getSelectedRow() + 1), name});
		}
		countries.saveAllRows();

		// COUNTRY_ID of the edited row takes its value from the ID column of the countries book.
		final ReferenceDefinition link = new ReferenceDefinition(new String[] {"COUNTRY_ID"}, countries, new String[] {"ID"});
		BigDecimalDataType linkedType = new BigDecimalDataType();
		// The cell editor gives the editor only the reference and NAME as display column; it has
		// no extra condition and no search mapping.
		linkedType.setCellEditor(new ILinkedCellEditor()
		{
			public ReferenceDefinition getLinkReference()
			{
				return link;
			}

			public ICondition getAdditionalCondition()
			{
				return null;
			}

			public String getDisplayReferencedColumnName()
			{
				return "NAME";
			}

			public ReferenceDefinition getSearchColumnMapping()
			{
				return null;
			}

			public boolean isValidationEnabled()
			{
				return true;
			}
		});
		RowDefinition addressDef = new RowDefinition();
		addressDef.addColumnDefinition(new ColumnDefinition("COUNTRY_ID", linkedType));
		DataRow address = new DataRow(addressDef);

		RadioButtonGroupEditor editor = new RadioButtonGroupEditor(address, "COUNTRY_ID");
		editor.addNotify();

		IRadioButton[] buttons = editor.getRadioButtons();
		// Three country rows give three buttons in row order, so index 1 is Germany.
		assertEquals(3, buttons.length);
		assertEquals("Germany", buttons[1].getText());

		// Firing the action of the third button (Italy, ID 3) writes 3 into COUNTRY_ID.
		buttons[2].eventAction().dispatchEvent(new UIActionEvent(buttons[2], UIActionEvent.ACTION_PERFORMED, 0, 0, null));
		assertEquals(BigDecimal.valueOf(3), address.getValue("COUNTRY_ID"));

		// A value set from the row side selects Austria's button and clears Italy's.
		address.setValue("COUNTRY_ID", BigDecimal.valueOf(1));
		assertTrue(buttons[0].isSelected());
		assertTrue(!buttons[2].isSelected());
	}
}
