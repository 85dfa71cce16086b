package com.obnodor.report.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;

import org.junit.Test;

import com.obnodor.report.BeanNode;

/**
 * Tests filling an XML template.
 */
public class XmlWorkerTest
{
	/** the order template. */
	public static final String TEMPLATE = "<order><customer>[order.customer]</customer><date>[order.date:DATE(dd.MM.yyyy)]</date>"
		+ "<items>[LOOP@items]<item><name>[items.name]</name></item>[LOOP@items]</items></order>";

	/**
	 * Fills the order template.
	 * 
	 * @param pMarkNull whether values that are missing are marked
	 * @return the filled document
	 * @throws Exception if filling fails
	 */
	public static byte[] fill(boolean pMarkNull) throws Exception
	{
		BeanNode root = new BeanNode().row("customer", "M\u00fcller & S\u00f6hne", "date", new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"));
		root.add("items", new BeanNode().row("name", "Pen").row("name", null));

		XmlWorker worker = new XmlWorker();
		worker.setHighlightNull(pMarkNull);
		worker.loadDocument(new ByteArrayInputStream(TEMPLATE.getBytes("UTF-8")));
		worker.fillInData(root);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		worker.saveDocument(out);
		return out.toByteArray();
	}

	/**
	 * Values are escaped in UTF-8 and formatted, loops repeat, missing values are marked with a tag.
	 * 
	 * @throws Exception if filling fails
	 */
	@Test
	public void testFill() throws Exception
	{
		assertEquals("<order><customer>M\u00fcller &amp; S\u00f6hne</customer><date>01.03.2024</date><items><item><name>Pen</name></item>"
			+ "<item><name><novalue>[items.name]</novalue></name></item></items></order>", new String(fill(true), "UTF-8"));
	}
}	// XmlWorkerTest
