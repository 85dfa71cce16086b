package com.obnodor.apps.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import javax.rad.genui.container.UIPanel;
import javax.rad.genui.control.UIEditor;
import javax.rad.model.ColumnDefinition;
import javax.rad.model.RowDefinition;
import javax.rad.model.datatype.BigDecimalDataType;
import javax.rad.model.datatype.StringDataType;

import org.junit.Test;

import com.obnodor.rad.model.mem.DataRow;
import com.obnodor.rad.ui.vaadin.impl.control.VaadinEditor;

/**
 * Tests Validator and the messages ValidationResult lists.
 */
public class ValidatorTest
{
	/**
	 * A validation listener that fails makes the value invalid with its message, a change of the
	 * value validates again; an editor input the row doesn't take is invalid. ValidationResult
	 * lists the messages of the invalid validators and hides when there are none.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testValidation() throws Exception
	{
		RowDefinition rowDef = new RowDefinition();
		rowDef.addColumnDefinition(new ColumnDefinition("NAME", new StringDataType()));
		DataRow row = new DataRow(rowDef);
		RowDefinition amountDef = new RowDefinition();
		amountDef.addColumnDefinition(new ColumnDefinition("AMOUNT", new BigDecimalDataType()));
		DataRow amountRow = new DataRow(amountDef);

		Validator nameValidator = new Validator(row, "NAME");
		nameValidator.eventValidate().addListener(this, "checkRequired");
		UIEditor amountEditor = new UIEditor();
		amountEditor.setDataRow(amountRow);
		amountEditor.setColumnName("AMOUNT");
		Validator amountValidator = new Validator(amountEditor);
		ValidationResult result = new ValidationResult();

		UIPanel area = new UIPanel();
		area.add(nameValidator);
		area.add(amountEditor);
		area.add(amountValidator);
		area.add(result);
		area.addNotify();

		assertFalse(nameValidator.isValid());
		assertEquals("NAME is required", nameValidator.getErrorMessage());
		assertTrue(amountValidator.isValid());

		((VaadinEditor)amountEditor.getUIResource()).setValue("no number");
		assertFalse(amountValidator.isValid());

		assertFalse(result.isValid());
		assertEquals(2, result.getMessages().length);
		assertEquals("NAME is required", result.getMessages()[0]);
		assertTrue(result.getUIResource().isVisible());

		row.setValue("NAME", "Smith");
		assertNull(nameValidator.getErrorMessage());
		((VaadinEditor)amountEditor.getUIResource()).setValue("12");

		assertTrue(result.isValid());
		assertNull(result.getMessages());
		assertFalse(result.getUIResource().isVisible());
		assertArrayEquals(new Object[] {new BigDecimal("12")}, amountRow.getValues(new String[] {"AMOUNT"}));
	}

	/**
	 * A validator hidden until its first validation shows once it validates on being attached; a
	 * ValidationResult that ignores invisible validators and has neither area nor parent is valid.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testHiddenUntilFirstValidate() throws Exception
	{
		RowDefinition rowDef = new RowDefinition();
		rowDef.addColumnDefinition(new ColumnDefinition("NAME", new StringDataType()));
		Validator validator = new Validator(new DataRow(rowDef), "NAME");
		validator.setHiddenUntilFirstValidate(true);
		UIPanel area = new UIPanel();
		area.add(validator);
		area.addNotify();

		assertTrue(validator.getUIResource().isVisible());

		ValidationResult result = new ValidationResult();
		result.setIgnoreInvisibleComponents(true);
		assertTrue(result.isValid());
	}

	/**
	 * The validation rule: NAME is required.
	 * 
	 * @param pValidator the validator
	 * @throws Exception if NAME is empty
	 */
	public void checkRequired(Validator pValidator) throws Exception
	{
		if (pValidator.getValue() == null)
		{
			throw new Exception("NAME is required");
		}
	}
}
