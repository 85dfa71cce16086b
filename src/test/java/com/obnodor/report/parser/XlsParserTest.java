package com.obnodor.report.parser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;

import com.obnodor.report.xls.XlsWorker;
import com.obnodor.report.xls.XlsWorkerTest;
import com.obnodor.util.xml.XmlNode;

/**
 * Tests reading the data back from a filled XLS report.
 */
public class XlsParserTest
{
	/**
	 * The form values and the loop rows come back as databooks, the check box as its selected value; a sheet the
	 * template lacks is reported under /result/exceptions, where the import reads the messages.
	 * 
	 * @throws Exception if parsing fails
	 */
	@Test
	public void testCompare() throws Exception
	{
		byte[] template = XlsWorkerTest.createTemplate(new HSSFWorkbook());
		XlsWorker worker = new XlsWorker();
		worker.loadDocument(new ByteArrayInputStream(template));
		worker.fillInData(XlsWorkerTest.createData());
		ByteArrayOutputStream filled = new ByteArrayOutputStream();
		worker.saveDocument(filled);

		Workbook data = WorkbookFactory.create(new ByteArrayInputStream(filled.toByteArray()));
		data.createSheet("Notes");
		filled.reset();
		data.write(filled);

		XmlNode result = AbstractParser.getParser("order.xls").compare(new ByteArrayInputStream(template), new ByteArrayInputStream(filled.toByteArray()));

		assertEquals("Sheet 'Notes' is missing in template!", result.getNodes("/result/exceptions/message").get(1).getValue());
		result.removeNode("/result/exceptions");
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>\n"
			+ "\t<databook name=\"order\" type=\"form\">\n\t\t<datarow>\n"
			+ "\t\t\t<column name=\"customer\">ACME</column>\n\t\t\t<column name=\"paid\">yes</column>\n"
			+ "\t\t\t<databook name=\"items\">\n"
			+ "\t\t\t\t<datarow>\n\t\t\t\t\t<column name=\"name\">Pen</column>\n\t\t\t\t\t<column name=\"qty\">2</column>\n\t\t\t\t</datarow>\n"
			+ "\t\t\t\t<datarow>\n\t\t\t\t\t<column name=\"name\">Ink</column>\n\t\t\t\t\t<column name=\"qty\">5</column>\n\t\t\t\t</datarow>\n"
			+ "\t\t\t</databook>\n\t\t</datarow>\n\t</databook>\n</result>\n", result.toString());
	}

	/**
	 * A template sheet the report lacks is only reported; a sheet whose one tag names a record fills that record; a
	 * large whole number comes back as plain digits.
	 * 
	 * @throws Exception if parsing fails
	 */
	@Test
	public void testRecordSheet() throws Exception
	{
		Workbook template = new HSSFWorkbook();
		template.createSheet("Order").createRow(0).createCell(0).setCellValue("[items!1.qty]");
		template.createSheet("Notes");
		ByteArrayOutputStream outTemplate = new ByteArrayOutputStream();
		template.write(outTemplate);

		Workbook data = new HSSFWorkbook();
		data.createSheet("Order").createRow(0).createCell(0).setCellValue(10000000);
		ByteArrayOutputStream outData = new ByteArrayOutputStream();
		data.write(outData);

		XmlNode result = AbstractParser.getParser("xls").compare(new ByteArrayInputStream(outTemplate.toByteArray()), new ByteArrayInputStream(outData.toByteArray()));

		assertEquals("Sheet 'Notes' is missing in data source!", result.getNodes("/result/exceptions/message").get(1).getValue());
		assertEquals("10000000", result.getNodeValue("/result/databook/datarow(1)/column"));
	}
}	// XlsParserTest
