package com.obnodor.report.parser;

import com.obnodor.report.AbstractNode;
import com.obnodor.report.xls.XlsUtil;
import com.obnodor.report.xls.XlsWorker;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.type.StringUtil;
import com.obnodor.util.xml.XmlNode;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.List;

import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * The parser parses an excel file and compares it to a template file which was used to fill the excel file.
 */
public class XlsParser extends AbstractParser
{

	@Override
	public XmlNode compare(InputStream pTemplate, InputStream pData) throws Exception
	{
		Workbook wbTemplate = null;
		
		try
		{
			// A parse failure is only logged; the null workbook then yields the unsupported-format
			// exception, and the data stream is not read at all.
			wbTemplate = WorkbookFactory.create(pTemplate);
		}
		catch (Exception ex)
		{
			error(ex);
		}
		
		if (wbTemplate == null)
		{
			throw new Exception("File format of template is not supported!");
		}
		else
		{
			Workbook wbData = null;
			
			try
			{
				wbData = WorkbookFactory.create(pData);
			}
			catch (Exception ex)
			{
				error(ex);
			}
			
			if (wbData == null)
			{
				throw new Exception("File format of data source is not supported!");
			}
			else
			{
				return compare(wbTemplate, wbData);
			}
		}
	}	// compare
	
	/**
	 * Compares a template with a worked on report and generates from the result a databook used to fill up reports
	 * with the same template.
	 * 
	 * @param pTemplate the template (report before filling)
	 * @param pData     the data source (report after filling)
	 * @return the xml databook
	 */
	private XmlNode compare(Workbook pTemplate, Workbook pData)
	{
		XmlNode result = XmlNode.createXmlDeclaration();
		XmlNode eRoot  = new XmlNode("result");
		
		result.add(eRoot);
		
		int iNumberTemplateSheets = pTemplate.getNumberOfSheets();
		int iNumberDataSheets     = pData.getNumberOfSheets();
		
		// Differences in sheet count or names are logged, not fatal; the tag search below runs
		// over the template's sheets only.
		if (iNumberTemplateSheets != iNumberDataSheets)
		{
			addExceptionLog(result, "Number of sheets is different: Template = " + iNumberTemplateSheets + ", Data = " + iNumberDataSheets + "!");
		}
		
		// Checking up to the larger count reports extra sheets on either side.
		int     iNumberSheets = Math.max(iNumberTemplateSheets, iNumberDataSheets);
		String  sSheetTemplate;
		String  sSheetData;
		for (int i = 0; i < iNumberSheets; i++)
		{
			if (i < iNumberTemplateSheets)
			{
				sSheetTemplate = pTemplate.getSheetName(i);
			}
			else
			{
				sSheetTemplate = null;
				addExceptionLog(result, "Sheet '" + pData.getSheetName(i) + "' is missing in template!");
			}
			
			if (i < iNumberDataSheets)
			{
				sSheetData = pData.getSheetName(i);
			}
			else
			{
				sSheetData = null;
				addExceptionLog(result, "Sheet '" + pTemplate.getSheetName(i) + "' is missing in data source!");
			}
			
			if (sSheetData != null && sSheetTemplate != null && !sSheetData.equals(sSheetTemplate))
			{
				addExceptionLog(result, "The names of sheet " + (i + 1) + " are different!");
			}
		}
		
		Loop loop = null;
		Loop loopTmp;
		
		// All template sheets are searched first, so the first named sheet-level loop is known
		// before any comparing starts.
		List<Loop> liLoop = new ArrayUtil();
		Sheet      stTemplate;
		int        iLastRowNum;
		for (int i = 0; i < iNumberTemplateSheets; i++)
		{
			stTemplate = pTemplate.getSheetAt(i);
			iLastRowNum = XlsUtil.getLastRow(stTemplate);
			
			// Starting at the smaller of both sheets' first rows lets rows present only in the
			// report still be compared; a null loop name makes the sheet level a form. A sheet
			// missing in the report starts at the template's first row.
			loopTmp = findTags(stTemplate, null, Math.min(XlsUtil.getFirstRow(stTemplate), XlsUtil.getFirstRow(i < iNumberDataSheets ? pData.getSheetAt(i) : stTemplate)), 0, iLastRowNum);
			if (loop == null && loopTmp.sName != null)
			{
				loop = loopTmp;
			}
			liLoop.add(loopTmp);
		}
		
		// Sheets missing in the report were logged above and are not compared.
		for (int i = 0; i < Math.min(iNumberTemplateSheets, iNumberDataSheets); i++)
		{
			loopTmp = liLoop.get(i);
			
			// With no named sheet anywhere, a sheet whose top level holds exactly one loop treats
			// that loop as the loop and the sheet as its outer loop.
			if (loop == null)
			{
				if (loopTmp.liValues.size() == 1 && loopTmp.liValues.get(0) instanceof Loop)
				{
					Loop loopSheet = loopTmp;
					loopTmp = (Loop)loopTmp.liValues.get(0);

					compare(loopTmp, loopSheet, pTemplate.getSheetAt(i), pData.getSheetAt(i), loopTmp.iRow, result, eRoot);
				}
				else
				{
					compare(loopTmp, loopTmp, pTemplate.getSheetAt(i), pData.getSheetAt(i), loopTmp.iRow, result, eRoot);
				}
			}
			else
			{
				// Unnamed sheets take the first named sheet's name, so all sheets write into the
				// same databook.
				if (loopTmp.sName == null)
				{
					loopTmp.sName = loop.sName;
				}
				compare(loopTmp, loopTmp, pTemplate.getSheetAt(i), pData.getSheetAt(i), loopTmp.iRow, result, eRoot);
			}
		}

		return result;
	}	// compare
	
	/**
	 * Compares the template and the report from one position to a defined end position. It searches for tags in the template and tries to find values in
	 * the report.
	 * <p>
	 * This method is called recursivly to handle loops inside one loop level.
	 * 
	 * @param pLoop      the loop
	 * @param pOuterLoop the loop where pLoop is surrounded by
	 * @param pTemplate  the template
	 * @param pData      the report
	 * @param pStartRow  the start row
	 * @param pResult    complete result
	 * @param pParent    the parent
	 * @return the end row of the loop
	 */
	private int compare(Loop pLoop, Loop pOuterLoop, Sheet pTemplate, Sheet pData, int pStartRow, XmlNode pResult, XmlNode pParent)
	{
		AbstractNode.Name name          = null;
		XmlNode           dataBookRoot  = null;
		boolean           bProcessAllow = true;
		
		if (pLoop.sName != null)
		{
			name         = new AbstractNode.Name(pLoop.sName);
			dataBookRoot = getDataBook(pParent, name, pLoop.form);
		}
		
		// Forms and loops with a record identifier run exactly once. Other loops repeat while the
		// report row at the current start is not empty, so an empty first row means no
		// repetitions.
		if (pLoop.form || name.getRecordIdentifier() != null)
		{
			bProcessAllow = true;
		}
		else
		{
			bProcessAllow = !isRowEmpty(pData, pStartRow);
		}
		
		if (pOuterLoop != null)
		{
			// Template text between the outer loop's start and this loop's first cell is checked
			// against the report from the outer start row.
			compareCells(pTemplate, pOuterLoop.iRow, pOuterLoop.iCell, pLoop.iRow, pLoop.iCell - 1, pData, pOuterLoop.iRow, pResult);
		}

		int     iStartRow;
		int     iTemplateStartRow = pLoop.iRow; 
		List    lstValues;
		int     iNumberValues;
		Value   value;
		int     iTemplateRow;
		int     iStartCell;
		int     iReportRow;
		// A record identifier fixes the datarow index and must parse as an int; otherwise rows
		// count from 0, one per repetition.
		int     iRecord   = name != null && name.getRecordIdentifier() != null ? Integer.parseInt(name.getRecordIdentifier()) : 0; 
		int     iStartRowReport;
		XmlNode dataRow;
		XmlNode columnRow;
		
		while (bProcessAllow)
		{
			iStartRow        = iTemplateStartRow;
			iStartCell       = pLoop.iCell;
			iStartRowReport  = pStartRow;
			// An unnamed sheet has no databook of its own; its tags write into the parent.
			dataRow          = dataBookRoot == null ? pParent : getDataRow(dataBookRoot, iRecord);
			
			lstValues     = pLoop.liValues;
			iNumberValues = lstValues.size();
			
			for (int i = 0; i < iNumberValues; i++)
			{
				value        = (Value)lstValues.get(i);
				iTemplateRow = value.iRow;
				// Report rows keep the template offset, shifted by how far the report has grown:
				// template loop at row 5, tag at row 6 and current report start 9 give report row
				// 10.
				iReportRow   = iTemplateRow + pStartRow - iTemplateStartRow;

				compareCells(pTemplate, iStartRow, iStartCell, iTemplateRow, value.iCell - 1, pData, iStartRowReport, pResult);
				
				if (value instanceof Loop)
				{
					// The inner loop nests its databook in the current datarow. Its returned last
					// report row minus iReportRow, less its template height minus one, is the
					// growth added to pStartRow: template rows 6 to 7 and report rows 10 to 15
					// give 5 - 1 = 4.
					Loop valueLoop = (Loop)value;
					
					// Recursive loop handling
					pStartRow = pStartRow + (compare(valueLoop, null, pTemplate, pData, iReportRow, pResult, dataRow) - iReportRow) - (valueLoop.iEndRow - iTemplateRow);
					
					// Comparing resumes after the inner loop's end cell on its end row.
					iStartRow        = valueLoop.iEndRow;
					iStartCell       = valueLoop.iEndCell + 1;
					iStartRowReport  = iStartRow + pStartRow - iTemplateStartRow;
				}
				else
				{
					AbstractNode.Name nameValue = value.tag.getName();
					if (nameValue != null && nameValue.getRecordIdentifier() != null)
					{
						// A tag with its own record identifier writes into a nested databook of
						// that name, at that fixed row.
						columnRow = getDataRow(getDataBook(dataRow, nameValue, false), Integer.parseInt(nameValue.getRecordIdentifier()));
					}
					else
					{
						columnRow = dataRow;
					}
					
					// Only rows shift between template and report; the column stays the tag's
					// column.
					addColumn(columnRow, value.tag, getCell(pData, iReportRow, value.iCell), iReportRow, value.iCell, getCell(pTemplate, iTemplateRow, value.iCell), pResult);
					
					iStartRow        = iTemplateRow;
					iStartCell       = value.iCell + 1;
					iStartRowReport  = iStartRow + pStartRow - iTemplateStartRow;
				}
			}
			
			// Each repetition advances by the loop's template height, e.g. rows 5 to 7 add 3.
			pStartRow += pLoop.iEndRow - pLoop.iRow + 1;
			
			if (pLoop.form || name.getRecordIdentifier() != null)
			{
				bProcessAllow = false;
			}
			else
			{
				bProcessAllow = !isRowEmpty(pData, pStartRow);
			}
 
			// Trailing template text after the last tag is checked only once, after the final
			// repetition.
			if (!bProcessAllow)
			{
	    		compareCells(pTemplate, iStartRow, iStartCell, pLoop.iEndRow, pLoop.iEndCell, pData, iStartRowReport, pResult);
			}
			else
			{
				iRecord++;
			}
		}
		 
		if (pOuterLoop != null)
		{
			// The end row is stretched by the report rows left after the loop, so trailing report
			// rows are still compared; pStartRow - 1 is the last report row the loop used.
			compareCells(pTemplate, pLoop.iEndRow, pLoop.iEndCell + 1, pOuterLoop.iEndRow + Math.max(0, XlsUtil.getLastRow(pData) - pStartRow + 1), pOuterLoop.iEndCell, pData, pStartRow - 1, pResult);
		}
		
		// The caller uses this last report row to shift everything after the loop.
		return pStartRow - 1;
	}	// compare
	
	/**
	 * Compares all cells of the template with the report from one coordinate to another.
	 * 
	 * @param pTemplate   the template
	 * @param pStartRow   the start row of the template
	 * @param pStartCell  the start cell of the template
	 * @param pEndRow     the end row of the template
	 * @param pEndCell    the end cell of the template
	 * @param pData       the report
	 * @param pStartRowReport the start row of the report
	 * @param pResult     the complete result
	 */
	private void compareCells(Sheet pTemplate, int pStartRow, int pStartCell, int pEndRow, int pEndCell, Sheet pData, int pStartRowReport, XmlNode pResult)
	{
		// The range is empty when the start cell lies past the end cell on or after the end row; a
		// start row past the end row also skips the loop below.
		if (pStartRow >= pEndRow && pStartCell > pEndCell)
		{
			return;
		}
		
		Row  rowTemplate;
		Row  rowData;
		int  iCellNumFirst;
		int  iCellNumLast;
		int  iRowData;
		String sValTemplate;
		String sValData;
		
		for (int r = pStartRow; r <= pEndRow; r++)
		{
			iRowData = pStartRowReport + r - pStartRow;

			rowTemplate = pTemplate.getRow(r);
			rowData = pData.getRow(iRowData);
			
			// A row missing on both sides is skipped; otherwise the union of both rows' cell
			// ranges is compared.
			if (rowTemplate != null || rowData != null)
			{
				// Sentinels, so a missing row neither narrows nor widens the range.
				iCellNumFirst = Integer.MAX_VALUE;
				iCellNumLast = Integer.MIN_VALUE;
				
				if (rowTemplate != null)
				{
					iCellNumFirst = rowTemplate.getFirstCellNum();
					iCellNumLast = rowTemplate.getLastCellNum();
				}
				if (rowData != null)
				{
					iCellNumFirst = Math.min(iCellNumFirst, rowData.getFirstCellNum());
					iCellNumLast = Math.max(iCellNumLast, rowData.getLastCellNum());
				}

				// Only the first and last rows are clipped to the start and end cells; rows
				// between are compared at full width.
				if (r == pStartRow)
				{
					iCellNumFirst = Math.max(iCellNumFirst, pStartCell);
				}
				if (r == pEndRow)
				{
					iCellNumLast = Math.min(iCellNumLast, pEndCell);
				}

				// POI reports -1 as the first cell number of a row with no cells.
				if (iCellNumFirst < 0)
				{
					iCellNumFirst = 0;
				}

				// getLastCellNum is one past the last cell, so the inclusive bound also visits
				// that column, which reads as empty.
				for (int k = iCellNumFirst; k <= iCellNumLast; k++)
				{
					sValTemplate = getCellValue(rowTemplate, k);
					
					sValData = getCellValue(rowData, k);
					
					// Only string contents count; numeric, formula and other cells read as empty,
					// so two differing numbers are never reported.
					if (!sValTemplate.equals(sValData))
					{
						// Positions are in A1 style with 1-based rows.
						addExceptionLog(pResult, "Value of template sheet '" + pTemplate.getSheetName() + "' cell (" + CellReference.convertNumToColString(k) + (r + 1) + ") \"" + sValTemplate + "\" does not match cell (" + CellReference.convertNumToColString(k) + (iRowData + 1) + ") \"" + sValData + "\"!");
					}
				}
			}
		}
	}	// compareCells

	/**
	 * Gets a cell from a location.
	 * 
	 * @param pSheet the sheet
	 * @param pRow   the row
	 * @param pCell  the cell
	 * @return the cell
	 */
	private Cell getCell(Sheet pSheet, int pRow, int pCell)
	{
		Cell result = null;
		
		Row row = pSheet.getRow(pRow);
		
		if (row != null)
		{
			result = row.getCell(pCell);			
		}
		
		return result;
	}	// getCell
	
	/**
	 * Gets the string cell value from a row and a cell.
	 * 
	 * @param pRow  the row
	 * @param pCell the cell
	 * @return the cell value
	 */
	private String getCellValue(Row pRow, int pCell)
	{
		String result = null;
		
		if (pRow != null) // ...null -> default=""
		{
			Cell cell = pRow.getCell(pCell);
			// Missing rows, missing cells and non-string cells all read as an empty string, never
			// null.
			if (cell != null && cell.getCellType() == Cell.CELL_TYPE_STRING)
    		{
				result = cell.getStringCellValue();
    		}
		}
		
		if (result == null)
		{
			result = "";
		}
		
		return result;
	}	// getCellValue

	/**
	 * Checks if the row is completly empty.
	 * 
	 * @param pSheet the sheet
	 * @param pRow   the row
	 * @return <code>true</code> if the row is empty, <code>false</code> otherwise
	 */
	private boolean isRowEmpty(Sheet pSheet, int pRow)
	{
		Row row = pSheet.getRow(pRow);
		
		if (row == null)
		{
			return true;
		}
		
		Cell  cell;
		int   iFirstCell        = row.getFirstCellNum();
		int   iLastCell         = row.getLastCellNum();
		int   iCellType;
		
		// Here the bound is exclusive, matching getLastCellNum.
		for (int i = iFirstCell; i < iLastCell; i++)
		{
			cell = row.getCell(i);
			
			if (cell != null)
			{
				iCellType = cell.getCellType();
				// Blank cells and empty strings don't count; any other cell type, even a numeric
				// zero, makes the row non-empty. If reading the value throws, the cell counts as
				// empty.
				if (iCellType != Cell.CELL_TYPE_BLANK)
				{
					try
					{
						if (iCellType == Cell.CELL_TYPE_STRING && StringUtil.isEmpty(cell.getStringCellValue()))
						{
							continue;
						}
						return false;
					}
					catch (Exception ex)
					{
						// Cell has no value
						continue;
					}
				}
			}
		}
		
		return true;
	}	// isRowEmpty
	
	/**
	 * Adds the column to the parent node. The value will be formatted if needed.
	 * 
	 * @param pParent      the parent
	 * @param pTag         the tag
	 * @param pCellR       the cell of the report
	 * @param pRow         the row number
	 * @param pColumn      the column number
	 * @param pCellT       the cell of the template
	 * @param pResult	   complete result
	 */
	private void addColumn(XmlNode pParent, AbstractNode.Tag pTag, Cell pCellR, int pRow, int pColumn, Cell pCellT, XmlNode pResult)
	{
		String sVal = null;
		
		if (pCellR != null)
		{
			switch (pCellR.getCellType())
			{
				case Cell.CELL_TYPE_NUMERIC:
					// Numbers formatted as dates use DEFAULT_DATE_FORMAT. Other numbers go through
					// their plain decimal string with a trailing ".0" removed: 3.0 gives "3", 2.5
					// stays "2.5", 1.0E7 gives "10000000".
					if (DateUtil.isCellDateFormatted(pCellR))
					{
						sVal = DEFAULT_DATE_FORMAT.format(pCellR.getDateCellValue());
					}
					else
					{
						sVal = BigDecimal.valueOf(pCellR.getNumericCellValue()).toPlainString();
				    	if (sVal.endsWith(".0"))
				    	{
				    		sVal = sVal.substring(0, sVal.length() - 2);
				    	}
					}
					break;
				case Cell.CELL_TYPE_STRING:
					sVal = pCellR.getStringCellValue();
					
					// For CHECKBOX tags the selected and deselected markers map to the first and
					// second type parameter, or to Y and N; other text is kept.
					if ("CHECKBOX".equals(pTag.getType()))
					{
						// optional type parameters: selected value, deselected value
						String[] saPara = null;
						
						if (pTag.getTypeParameter() != null)
						{
							// Parameters are comma separated and trimmed, and a blank entry falls
							// back to the default: "1,0" yields 1 and 0, while ",0" yields Y and
							// 0.
							saPara = pTag.getTypeParameter().split(",");
						}
						
						if (XlsWorker.CHECKBOX_CHECKED.equals(sVal))
						{
							// selected
							if (saPara != null && saPara.length > 0 && saPara[0].trim().length() > 0)
							{
								sVal = saPara[0].trim();
							}
							else
							{
								sVal = "Y";
							}
						}
						else if (XlsWorker.CHECKBOX_UNCHECKED.equals(sVal))
						{
							// deselected
							if (saPara != null && saPara.length > 1 && saPara[1].trim().length() > 0)
							{
								sVal = saPara[1].trim();
							}
							else
							{
								sVal = "N";
							}
						}
					}
					else if ("Wingdings".equals(pCellR.getSheet().getWorkbook().getFontAt(pCellR.getCellStyle().getFontIndex()).getFontName()))
					{
						if (XlsWorker.CHECKBOX_CHECKED.equals(sVal))
						{
							// selected
							sVal = "Y";
						}
						else if (XlsWorker.CHECKBOX_UNCHECKED.equals(sVal))
						{
							// deselected
							sVal = "N";
						}
					}
					else if (!"General".equals(pCellT.getCellStyle().getDataFormatString()) && !"@".equals(pCellT.getCellStyle().getDataFormatString()) && !StringUtil.isEmpty(sVal))
			    	{
			    		addExceptionLog(pResult, "Value \"" + sVal + "\" in cell (" + CellReference.convertNumToColString(pColumn) + (pRow + 1) + ") does not match format \"" + pCellT.getCellStyle().getDataFormatString() + "\"!");
			    		sVal = null;
			    	}
					break;
			}
		}
		
		// A missing cell, or any type other than numeric and string, stores a null value.
		List<XmlNode> lstColumns  = null;
		int           idx         = -1;
		XmlNode       eChild      = null;
		
		lstColumns = pParent.getNodes("/column");
		
		idx        = pParent.indexOf("/column/name", pTag.getKey());
		
		// A column with the same key is overwritten, so a repeated tag keeps the last value read.
		if (idx < 0)
		{
			eChild = new XmlNode((short)1, "column", sVal);
			eChild.add(new XmlNode((short)2, "name", pTag.getKey()));
			pParent.add(eChild);
		}
		else
		{
			eChild = lstColumns.get(idx);
			
			eChild.setValue(sVal);
		}
		
	}	// addColumn
	
	/**
	 * Removes the first (1) from a tag, if it stands before any !.
	 * 
	 * @param pTag the tag
	 * @return the translated tag
	 */
	private String getUnifiedLoopTag(String pTag)
	{
		// "a(1)!2" becomes "a!2", while "a!x(1)" is kept because its ! comes first. Only the first
		// "(1)" is removed.
		int iPar = pTag.indexOf("(1)");
		int iExc = pTag.indexOf('!');
		
		if (iPar >= 0 && (iExc < 0 || iExc > iPar))
		{
			return pTag.substring(0, iPar) + pTag.substring(iPar + 3);
		}
		
		return pTag;
	}	// getUnifiedLoopTag
	
	/**
	 * Searches for tags in the template sheet. Tags look like [NAME].
	 * 
	 * @param pSheet       the sheet
	 * @param pLoop        the loop name
	 * @param pStartRow    the start row
	 * @param pStartColumn the start column
	 * @param pLastRow     the last row inside of the sheet
	 * @return the loop object as hierarchical tag structure
	 */
	@SuppressWarnings("unchecked")
	private Loop findTags(Sheet pSheet, String pLoop, int pStartRow, int pStartColumn, int pLastRow)
	{
		Loop loop = new Loop();
		loop.sName = pLoop;
		// Only the sheet level, which has no loop name, is a form.
		loop.form = pLoop == null;
		loop.iRow  = pStartRow;
		loop.iCell = pStartColumn;

		Row    row;
		Cell   cell;
		String sCellValue;
		int    iLast;
		int    iStart;
		boolean bFinished        = false;
		int     iStartRow        = pStartRow;
		int     iLastCellNum     = 0;
		int     iLastCellNumTotal = 0;
		
		AbstractNode.Tag tag;
		Value   subitem;
		
		while (!bFinished && iStartRow <= pLastRow)
		{
    		// get the row
    		row = pSheet.getRow(iStartRow);
    		
    		if (row != null)
    		{
    			iStart      = row.getFirstCellNum();
    			iLastCellNum = row.getLastCellNum();
    			

    			for (int k = iStart; k < iLastCellNum; k++)
    			{
    				  cell = row.getCell(k);
    				  
    				  if (cell != null)
    				  {
	    				  // This is the rightmost non-null cell seen in any row so far; it becomes
	    				  // the end cell of inner loops and forms.
	    				  if (k > iLastCellNumTotal)
	    				  {
	    					  iLastCellNumTotal = k;
	    				  }
	    				  
	    				  if (cell.getCellType() == Cell.CELL_TYPE_STRING)
	    				  {
	    					  sCellValue = cell.getStringCellValue();
	    					  
	    					  // Test if there is a [  
	    					  iStart = sCellValue.indexOf('[');
	    					  
	    					  if (iStart >= 0)
	    					  {
	    						  // Test if there is a ]
	    						  iLast = sCellValue.indexOf(']', iStart + 1);
	    						  
	    						  if (iLast >= 0)
	    						  {
	    							  String sTag = sCellValue.substring(iStart + 1, iLast); // e.g. LOOP@<name>!<identifier>
	    							  // Only the text after the first tag is written back, so text
	    							  // before the tag is lost. compareCells later matches the
	    							  // remaining text against the report.
	    							  String sCellCleared = sCellValue.substring(iLast + 1);
	    							  
	    							  // remove the tag from the cell
	    							  cell.setCellValue(sCellCleared); // e.g. 'value'
	    							  
	    							  // If loop was found, than start a new search
	    							  if (sTag.startsWith("LOOP@"))
	    							  {
	    								  sTag = getUnifiedLoopTag(sTag.substring(5));
	    								  // A loop tag with the current loop's name closes it; any
	    								  // other name opens a nested loop.
	    								  if (sTag.equals(pLoop))
	    								  {
	    									// finished
	    	    	    					bFinished = true;
	    	    	    					loop.iEndRow = iStartRow;
	    	    	    					
	    	    	    					// If it is an inner loop, than it is not sure if its the last column,
	    	    	    					// therefore the end cell is set to the most right read cell.
	    	    	    					if (loop.iCell < k || loop.iRow == iStartRow)
	    	    	    					{
	    	   	    						loop.iEndCell = k;
	    	    	    					}
	    	    	    					else // inner loop
	    	    	    					{
	    	    	    						loop.iEndCell = iLastCellNumTotal;
	    	    	    					}
	    								  }
	    								  else
	    								  {
	    									// The nested loop is parsed from this cell. Scanning
	    									// resumes after the row where it closed, so the rest
	    									// of this row and of that closing row is not searched
	    									// for tags.
	    									loop.liValues.add(findTags(pSheet, sTag, iStartRow, k, pLastRow));
	    									iStartRow = ((Loop)loop.liValues.get(loop.liValues.size() - 1)).iEndRow;
	    									k = row.getLastCellNum();
	    								  }
	    							  }
	    							  else // Its no loop so we handle it as tag
	    							  { 
	    								  tag = new AbstractNode.Tag(getUnifiedLoopTag(sTag));
	    								  
	    								  subitem = new Value();
	    								  subitem.tag = tag;
	    								  subitem.iRow  = iStartRow;
	    								  subitem.iCell = k;
	    								  
	    								  // A form has no loop, therefore we set the name of the first tag found as loop.
	    								  if (loop.form)
	    								  {
	    									  String sTagName = tag.getName().getName();
	    									  
	    									  // e.g. [LOOP@a!1] [b] [a] 
	    									  if (loop.sName == null && tag.getName().getRecordIdentifier() == null) 
	    									  {
	    										  // When the loop name is null and no an identifier 
	    										  // wasn't used for the first found value (such as 'b') than we take 'b' as loop name 
	    										  loop.sName = sTagName;
	    									  }
	    									  else if (loop.sName != null && sTagName != null && !loop.sName.equals(sTagName) && tag.getName().getRecordIdentifier() == null) 
	    									  {
	    										  // value tag found in form, which is not the same form as the last one
	    										  throw new RuntimeException("Form may only habe one loop name!");
	    									  }
	    								  }
    	
	    								  loop.liValues.add(subitem);
					    				  // A value cell may carry one more tag, and that tag must
					    				  // close the current loop.
					    				  sCellValue = sCellCleared;
	    							  
					    				  
	    	    						 // The cell may contain an end loop tag after the value tag, e.g.: [a]...[LOOP@NUMBER]
				    					 iStart = sCellValue.indexOf('[');
					    				 
	    						  		 if (iStart >= 0)
	    						  		 {
	    						  			 iLast = sCellValue.indexOf(']', iStart + 1);
	    						  
	    						  			 if (iLast >= 0)
	    						  			 {
	    						  				 sTag = sCellValue.substring(iStart + 1, iLast); // e.g. LOOP@<name>!<identifier> 
		    							  
	    						  				 // If its a LOOP than we have found an end without start!
	    						  				 if (sTag.startsWith("LOOP@"))
	    						  				 {
	    						  					 sTag = getUnifiedLoopTag(sTag.substring(5));
	    						  					 
	    						  					 if (sTag.equals(pLoop))
	    						  					 {
	    						  						 // finished
	    						  						 bFinished = true;
	    						  						 loop.iEndRow = iStartRow;
	    						  						 // If it is an inner loop, than it is not sure if its the last column, therefore
	    								    				  // the end cell is set to the most right read cell.
	    						  						 if (loop.iCell < k || loop.iRow == iStartRow)
	    						  						 {
	    						  							 loop.iEndCell = k;
	    						  						 }
	    						  						 else
	    						  						 { 
	    						  							 loop.iEndCell = iLastCellNumTotal;
	    						  						 }
	    						  					 }
	    						  					 else
	    						  					 {
	    						  						 throw new RuntimeException("Wrong end loop tag (" + sTag + ") found, it should be (" + pLoop + ")!");
	    						  					 }
	    						  				 }
	    						  				 else
	    						  				 {
	    						  					 throw new RuntimeException("More than one value tag in a cell is not supported!");
	    						  				 }
	    						  			 }
	    						  		 }
	    							  }
	    						  }
	    					  }
	    				  }
    				  }
    			}
    		}
    		
    		iStartRow++;
		}
		
		// A form has no closing tag, so it ends at pLastRow and at the rightmost cell seen.
		if (loop.form)
		{
			// just set it to the last read values
			loop.iEndRow = iStartRow - 1;
			loop.iEndCell = iLastCellNumTotal;
		}
		
		return loop;
	}	// findTags
	
	/**
	 * Class which is within the findTags(Sheet, String, int, int, int) methods
    */
	private static class Value
	{

		/** Tag which identifies the field. */
		protected AbstractNode.Tag tag;
		
		/** Row of the tag. */
		protected int iRow;

		/** Cell of the tag. */
		protected int iCell;
		
		@Override
		public String toString()
		{
			StringBuilder sbReturn = new StringBuilder();

			sbReturn.append('[');
			sbReturn.append(tag.getKey());
			sbReturn.append(']');
			sbReturn.append('(');
			sbReturn.append(CellReference.convertNumToColString(iCell));
			sbReturn.append((iRow + 1)); // POI view begins with 0
			sbReturn.append(')');

			return sbReturn.toString();
		}	// toString
	}	// Value

	/**
	 * Class which is within the findTags(Sheet, String, int, int, int) methods
    */
	private static class Loop extends Value
	{
		/** Loop access tag */
		private String sName;
		
		/** Last row. */
		private int iEndRow;

		/** Last cell. */
		private int iEndCell;
		
		/** Is this a form? */
		private boolean form;
		
		/** All the tags in this loop, in the right order. */
		private List<Value> liValues = new ArrayUtil();
		
		/**
		 * This class describe a loop. It contains the start and the last row and cell coordinate as well as the loop name and the contained tags.
		 */
		private Loop()
		{
			
		}	// Loop

		@Override
		public String toString()
		{
			StringBuilder sbReturn = new StringBuilder();

			sbReturn.append("[Loop@");
			sbReturn.append(sName);
			sbReturn.append("](");
			if (form)
			{
				sbReturn.append("form|");
			}
			sbReturn.append(CellReference.convertNumToColString(iCell));
			sbReturn.append((iRow + 1)); // POI view begins with 0
			sbReturn.append('-');
			sbReturn.append(CellReference.convertNumToColString(iEndCell));
			sbReturn.append((iEndRow + 1)); // POI view begins with 0
			sbReturn.append(')');
			sbReturn.append(" = ");
			sbReturn.append(liValues);

			return sbReturn.toString();
		}	// toString
	}	// Loop

}	// XlsParser
