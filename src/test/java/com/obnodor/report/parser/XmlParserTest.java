package com.obnodor.report.parser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import com.obnodor.report.xml.XmlWorkerTest;
import com.obnodor.util.xml.XmlNode;

/**
 * Tests reading the data back from a filled XML report.
 */
public class XmlParserTest
{
	/**
	 * The form values and the loop rows come back as databooks, the date in the standard format; a tag the
	 * template lacks is reported.
	 * 
	 * @throws Exception if parsing fails
	 */
	@Test
	public void testCompare() throws Exception
	{
		String filled = new String(XmlWorkerTest.fill(false), "UTF-8").replace("</order>", "<note>x</note></order>");

		XmlNode result = AbstractParser.getParser("xml").compare(new ByteArrayInputStream(XmlWorkerTest.TEMPLATE.getBytes("UTF-8")),
				new ByteArrayInputStream(filled.getBytes("UTF-8")));

		assertEquals("Tag <note> does not exist in template!", result.getNodeValue("/result/exceptions/message"));
		result.removeNode("/result/exceptions");
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>\n"
			+ "\t<databook name=\"order\" type=\"form\">\n\t\t<datarow>\n"
			+ "\t\t\t<column name=\"customer\">M\u00fcller &amp; S\u00f6hne</column>\n\t\t\t<column name=\"date\">2024-03-01 00:00:00</column>\n"
			+ "\t\t\t<databook name=\"items\">\n"
			+ "\t\t\t\t<datarow>\n\t\t\t\t\t<column name=\"name\">Pen</column>\n\t\t\t\t</datarow>\n"
			+ "\t\t\t\t<datarow>\n\t\t\t\t\t<column name=\"name\"/>\n\t\t\t\t</datarow>\n"
			+ "\t\t\t</databook>\n\t\t</datarow>\n\t</databook>\n</result>\n", result.toString());
	}

	/**
	 * Items of the report under a loop tag without child tags in the template are reported.
	 * 
	 * @throws Exception if parsing fails
	 */
	@Test
	public void testEmptyLoop() throws Exception
	{
		XmlNode result = AbstractParser.getParser("xml").compare(new ByteArrayInputStream("<order><items>[LOOP@items]</items></order>".getBytes("UTF-8")),
				new ByteArrayInputStream("<order><items><item>Pen</item></items></order>".getBytes("UTF-8")));

		assertEquals("Tag <item> does not exist in template!", result.getNodeValue("/result/exceptions/message"));
	}
}	// XmlParserTest
