package com.obnodor.report.xls;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import com.obnodor.report.BeanNode;

/**
 * Tests filling XLS and XLSX templates.
 */
public class XlsWorkerTest
{
	/**
	 * Creates the order template: a form with a check box and a loop over the items in one row.
	 * 
	 * @param pWorkbook an empty workbook
	 * @return the template
	 * @throws Exception if writing fails
	 */
	public static byte[] createTemplate(Workbook pWorkbook) throws Exception
	{
		Sheet sheet = pWorkbook.createSheet("Order");
		Row row = sheet.createRow(0);
		row.createCell(0).setCellValue("[order.customer]");
		row.createCell(1).setCellValue("[order.paid:CHECKBOX(yes,no)]");
		row = sheet.createRow(1);
		row.createCell(0).setCellValue("[LOOP@items][items.name]");
		row.createCell(1).setCellValue("[items.qty][LOOP@items]");
		sheet.createRow(3).createCell(0).setCellValue("end");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		pWorkbook.write(out);
		return out.toByteArray();
	}

	/**
	 * Creates the order data.
	 * 
	 * @return the root node
	 */
	public static BeanNode createData()
	{
		BeanNode root = new BeanNode().row("customer", "ACME", "paid", "yes");
		root.add("items", new BeanNode().row("name", "Pen", "qty", Integer.valueOf(2)).row("name", "Ink", "qty", Integer.valueOf(5)));
		return root;
	}

	/**
	 * Fills a template and reads the filled sheet.
	 * 
	 * @param pTemplate the template
	 * @param pBySheetName <code>true</code> to fill the sheet by name, else by index
	 * @return the filled sheet
	 * @throws Exception if filling fails
	 */
	private Sheet fill(byte[] pTemplate, boolean pBySheetName) throws Exception
	{
		XlsWorker worker = new XlsWorker();
		worker.loadDocument(new ByteArrayInputStream(pTemplate));
		if (pBySheetName)
		{
			worker.fillInData(createData(), "Order");
		}
		else
		{
			worker.fillInData(createData(), 0);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		worker.saveDocument(out);
		return WorkbookFactory.create(new ByteArrayInputStream(out.toByteArray())).getSheetAt(0);
	}

	/**
	 * Fields, the check box and the loop rows are filled in both formats.
	 * 
	 * @throws Exception if filling fails
	 */
	@Test
	public void testFill() throws Exception
	{
		for (Sheet sheet : new Sheet[] {fill(createTemplate(new HSSFWorkbook()), true), fill(createTemplate(new XSSFWorkbook()), false)})
		{
			assertEquals("ACME", sheet.getRow(0).getCell(0).getStringCellValue());
			Cell check = sheet.getRow(0).getCell(1);
			assertEquals(XlsWorker.CHECKBOX_CHECKED, check.getStringCellValue());
			assertEquals("Wingdings", sheet.getWorkbook().getFontAt(check.getCellStyle().getFontIndex()).getFontName());
			assertEquals("Pen", sheet.getRow(1).getCell(0).getStringCellValue());
			assertEquals(2, sheet.getRow(1).getCell(1).getNumericCellValue(), 0);
			assertEquals("Ink", sheet.getRow(2).getCell(0).getStringCellValue());
			assertEquals(5, sheet.getRow(2).getCell(1).getNumericCellValue(), 0);
			assertEquals("end", sheet.getRow(4).getCell(0).getStringCellValue());
		}
	}

	/**
	 * Merged cells of a loop block are merged in every filled row and no longer below; text before two fields stays.
	 * 
	 * @throws Exception if filling fails
	 */
	@Test
	public void testMergedAndText() throws Exception
	{
		for (Workbook workbook : new Workbook[] {new HSSFWorkbook(), new XSSFWorkbook()})
		{
			Sheet sheet = workbook.createSheet("Order");
			sheet.createRow(0).createCell(0).setCellValue("To: [customer], [paid]");
			Row row = sheet.createRow(1);
			row.createCell(0).setCellValue("[LOOP@items][items.name]");
			row.createCell(2).setCellValue("[items.qty][LOOP@items]");
			sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 1));
			sheet.addMergedRegion(new CellRangeAddress(1, 1, 2, 3));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			workbook.write(out);

			sheet = fill(out.toByteArray(), true);
			assertEquals("To: ACME, yes", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("Ink", sheet.getRow(2).getCell(0).getStringCellValue());
			assertEquals(4, sheet.getNumMergedRegions());
			for (int i = 0; i < 4; i++)
			{
				assertEquals(1 + i / 2, sheet.getMergedRegion(i).getFirstRow());
			}
		}
	}
}	// XlsWorkerTest
