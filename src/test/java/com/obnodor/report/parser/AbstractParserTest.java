package com.obnodor.report.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Tests finding a parser by file type or name.
 */
public class AbstractParserTest
{
	/**
	 * xls and xlsx give the XLS parser, xml the XML parser, ignoring case; other types fail.
	 */
	@Test
	public void testGetParser()
	{
		assertEquals(XlsParser.class, AbstractParser.getParser("report.XLSX").getClass());
		assertEquals(XlsParser.class, AbstractParser.getParser("xls").getClass());
		assertEquals(XmlParser.class, AbstractParser.getParser("/data/order.xml").getClass());
		try
		{
			AbstractParser.getParser("order.rtf");
			fail("rtf has no parser");
		}
		catch (RuntimeException e)
		{
			assertEquals("No parser found for file type 'order.rtf'", e.getMessage());
		}
	}
}	// AbstractParserTest
