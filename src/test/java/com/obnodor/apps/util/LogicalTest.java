package com.obnodor.apps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Date;

import javax.rad.model.ColumnDefinition;
import javax.rad.model.RowDefinition;
import javax.rad.model.datatype.BigDecimalDataType;
import javax.rad.model.datatype.StringDataType;

import org.junit.Test;

import com.obnodor.rad.model.mem.DataRow;

/**
 * Tests the comparisons of Logical and the row access of Text and Var.
 */
public class LogicalTest
{
	/**
	 * Numbers compare by value, also against their text, and not as text.
	 */
	@Test
	public void testNumbers()
	{
		assertTrue(Logical.equals(new BigDecimal("1.0"), "1.00"));
		assertTrue(Logical.equals(Integer.valueOf(10), "10"));
		assertTrue(Logical.greater(Integer.valueOf(10), "9"));
		assertTrue(Logical.smaller(Double.valueOf(2.5), new BigDecimal("3")));
		assertTrue(Logical.between(Integer.valueOf(5), "5", Integer.valueOf(10)));
		assertFalse(Logical.between(Integer.valueOf(11), "5", Integer.valueOf(10)));
	}

	/**
	 * Dates compare with dates and with their text.
	 */
	@Test
	public void testDates() throws Exception
	{
		Date date = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2020-03-01");

		assertTrue(Logical.equals(date, "2020-03-01"));
		assertTrue(Logical.greater(date, "2020-02-28"));
		assertTrue(Logical.smallerOrEqual(new java.sql.Timestamp(date.getTime()), date));
		assertFalse(Logical.smaller(date, "2020-03-01"));
	}

	/**
	 * Strings compare lexicographically; empty counts as null, and only equals takes two missing values as equal.
	 */
	@Test
	public void testStringsAndNulls()
	{
		assertFalse(Logical.greater("10", "9"));
		assertTrue(Logical.greaterOrEqual("b", "a"));
		assertTrue(Logical.equals("", null));
		assertFalse(Logical.greaterOrEqual(null, null));
		assertFalse(Logical.equals("a", null));
	}

	/**
	 * The e-mail check.
	 */
	@Test
	public void testEmail()
	{
		assertTrue(Logical.isValidEmail("john.doe@example.com"));
		assertFalse(Logical.isValidEmail("john.doe@example"));
		assertFalse(Logical.isValidEmail("john doe@example.com"));
		assertFalse(Logical.isValidEmail(null));
	}

	/**
	 * Text.set writes through a Var into a data row, and Text.val reads it back, "" for no value.
	 */
	@Test
	public void testTextOnDataRow() throws Exception
	{
		RowDefinition rowDef = new RowDefinition();
		rowDef.addColumnDefinition(new ColumnDefinition("NAME", new StringDataType()));
		rowDef.addColumnDefinition(new ColumnDefinition("AMOUNT", new BigDecimalDataType()));
		DataRow row = new DataRow(rowDef);

		Var name = new Var(row, "NAME");
		Var amount = new Var(row, "AMOUNT");

		assertEquals("", Text.val(name));

		Text.set(name, "Smith");
		Text.set(amount, "12.50");

		assertEquals("Smith", Text.val(name));
		assertEquals(new BigDecimal("12.50"), row.getValue("AMOUNT"));
		assertEquals("12.50", Text.val(amount));
	}
}
