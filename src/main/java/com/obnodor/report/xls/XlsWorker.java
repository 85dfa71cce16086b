/*
 * Fills a spreadsheet template, loaded through POI, with values from an INode tree and writes it
 * back out. loadDocument must run first, because every other method works on wbTemplate.
 * fillInData walks each sheet's row range, as found by XlsUtil, and hands it to a recursive scan.
 * A plain bracket token is replaced through setValue, while a pair of LOOP@ tokens marks a block
 * that is copied once per sub node, filled by a nested scan and then removed as template. Marker
 * fill colours flag missing closing tokens and unknown loops, and also null values when
 * isHighlightNull allows; saveDocument sets the recalculation flag and writes the workbook.
 */
package com.obnodor.report.xls;

import com.obnodor.report.AbstractNode;
import com.obnodor.report.AbstractWorker;
import com.obnodor.report.CheckBox;
import com.obnodor.report.INode;
import com.obnodor.report.bean.EmptyNode;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.type.LocaleUtil;
import com.obnodor.util.type.StringUtil;

import java.awt.Color;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFEvaluationWorkbook;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaParsingWorkbook;
import org.apache.poi.ss.formula.FormulaRenderer;
import org.apache.poi.ss.formula.FormulaRenderingWorkbook;
import org.apache.poi.ss.formula.ptg.AreaPtgBase;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.ptg.RefPtgBase;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFEvaluationWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The <code>XlsWorker</code> fills in nodes into a xls document.
 * Placeholders like [fieldname] are replaced with the values of the node. A block between two
 * [LOOP@name] tokens is repeated for every sub node with the given name.
 * 
 * The formulas in the xls document will be recalculated when the document is saved.
 */
public class XlsWorker extends AbstractWorker
{

    //-----------------------------------------------------------------------------------------------------------------
    // Constants
    //-----------------------------------------------------------------------------------------------------------------

    /** displays a checked checkbox in wingdings font. */
    public static final String CHECKBOX_CHECKED   = "\u00FE";

    /** displays an unchecked checkbox in wingdings font. */
    public static final String CHECKBOX_UNCHECKED = "\u00A8";

    //-----------------------------------------------------------------------------------------------------------------
    // Instance  variables
    //-----------------------------------------------------------------------------------------------------------------

    /** the xls template */
    private Workbook wbTemplate;

    /** font for wingdings */
    private Font ftWingdings;

    /** user colors. */
    private List<Short> liUserColors;

    /** palette for user colors. */
    private HSSFPalette palUserColors;

    //-----------------------------------------------------------------------------------------------------------------
    // Overridden methods
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadDocument(InputStream pStream) throws Exception
    {
        // When creation throws, the assignment is skipped and the exception only goes to error, so
        // the null check below is what reports the failure to the caller on a worker that has not
        // loaded a workbook before.
        try
        {
            wbTemplate = WorkbookFactory.create(pStream);
        }
        catch (Exception e)
        {
            error(e);
        }

        if (wbTemplate == null)
        {
            throw new Exception("File format is not supported!");
        }
    }   // loadDocument

    /**
     * {@inheritDoc}
     */
    @Override
    public void fillInData(INode root)
    {
        // Sheets are filled in index order, each on its own with the same root node; the sheet
        // count is read once before the loop.
        for (int iLoop = 0, iMax = wbTemplate.getNumberOfSheets(); iLoop < iMax; iLoop++)
        {
            fillInData(root, iLoop);
        }
        
    }   // fillInData

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveDocument(OutputStream pStream) throws Exception
    {
        // Copied and shifted formulas carry stale cached results, so the flag has to be set before
        // writing for them to get fresh results when the file is opened.
        wbTemplate.setForceFormulaRecalculation(true); // mark document as "force recalculation", formulas with value will also be recalculated

        wbTemplate.write(pStream);
    } 	// saveDocument


    //-----------------------------------------------------------------------------------------------------------------
    // other public methods
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * Fills in a defined {@link INode} into a Xls document.
     * Example: [fieldname]
     *
     * @param root the root of nodes
     * @param sName sheet to fill in data
     */
    public void fillInData(INode root, String sName)
    {
    	// The name must match a sheet of the template, because the range search that follows reads
    	// rows from the sheet it is given.
    	fillInData(root, wbTemplate.getSheet(sName));
    }	// fillInData

    /**
     * Fills in a defined {@link INode} into a Xls document.
     * Example: [fieldname]
     *
     * @param root the root of nodes
     * @param iSheetIndex sheet index to fill in data
     */
    public void fillInData(INode root, int iSheetIndex)
    {
    	// The index is zero-based, as in POI's getSheetAt.
    	fillInData(root, wbTemplate.getSheetAt(iSheetIndex));
    }   // fillInData

    /**
     * Fills in a defined {@link INode} into a Xls document.
     * Example: [fieldname]
     *
     * @param root the root of nodes
     * @param sheet sheet to fill in data
     */
    protected void fillInData(INode root, Sheet sheet)
    {
        // XlsUtil widens the sheet's own first and last row numbers for as long as the
        // neighbouring rows exist, and the widest row in that range becomes iMaxCols for copying
        // loop blocks.
        int iFirstRow = XlsUtil.getFirstRow(sheet);
        int iLastRow = XlsUtil.getLastRow(sheet);

	    // Passing -1 for both column bounds means whole rows, each scanned up to its own last
	    // cell, and both offsets start at 0 because no rows have been inserted yet.
	    fillInData(root, sheet, iFirstRow, iLastRow, -1, -1, XlsUtil.getMaxCells(sheet, iFirstRow, iLastRow), 0, 0);
    }   // fillInData

    /**
     * Fills in a defined {@link INode} into a Xls document.
     * Example: [fieldname]
     *
     * @param root The root of nodes.
     * @param sheet Sheet to fill in data.
     * @param iRowStart The row number to start (inclusive).
     * @param iRowEnd The row number to end (inclusive).
     * @param iColStart The col number to start (inclusive).
     * @param iColEnd The col number to end (exclusive).
     * @param iMaxCols The col number to end (sometimes overlapping merged cells are returned as last cell, but we need the maximum).
     * @param iStartOffset The offset from which to start (extra rows already added, possible blank rows).
     * @param iCurrentOffset The offset from which to start (extra rows already added).
     * @return offset The used offset.
     */
    private int fillInData(INode root, Sheet sheet, int iRowStart, int iRowEnd, int iColStart, int iColEnd, int iMaxCols, int iStartOffset, int iCurrentOffset)
    {
    	// A column start of -1 is the whole-row case; a loop held in a single cell passes its own
    	// column here, so only that cell is scanned.
    	int iStartCol = iColStart;

    	if (iStartCol == -1)
	    {
	    	iStartCol = 0;
	    }

    	int iRow;
	    int iCol;
	    int iColMax;
	    int iX;
	    int iY;
	    int iLength;
	    // iOffset starts at the offset the caller has reached and then tracks rows added by copies
	    // made in this scan and its nested scans, less the template rows deleted afterwards.
	    int iOffset = iCurrentOffset;
	    int iLoopRowStart;
	    int iLoopColStart;
	    int iLoopColEnd;
	    int iRecordCount;
	    int iShiftRow;
	    int iLoopRows;
	    int iTestDestRow;
	    int iExtra;
	    int iMergeCount;
	    int iFoundCount;
	    int iSkipCount;

        String sLoopName;
        String sCell;
        String sFind;
        String sToken;
        String sCandidate;

        AbstractNode.Name name;

	    Row row;
	    Row rowTest;
	    Row rowDest;
	    Cell cell;
	    Cell cellDest;
	    Cell cellTest;

	    Enumeration enumeration;

	    List<CellRangeAddress> liMergedCells;

	    CellRangeAddress mergedRange;

        // The end bound grows by iOffset minus iStartOffset, the net rows added during this call,
        // so rows pushed down by copies are still scanned. Example: with range 4–10, a loop that
        // adds 6 rows and then deletes its 3 template rows moves the bound to 13.
        for (iRow = iRowStart; iRow <= iRowEnd + iOffset - iStartOffset; iRow++)
        {
            row = sheet.getRow(iRow);

            if (row != null)
            {
                iLength = row.getLastCellNum();    // last column number plus one

                // An end column given by the caller (exclusive) wins; otherwise each row is
                // scanned up to its own last cell.
                if (iColEnd == -1)
                {
                    iColMax = iLength;
                }
                else
                {
                    iColMax = iColEnd;
                }

                for (iCol = iStartCol; iCol < iColMax; iCol++)
                {
                    cell = row.getCell(iCol);

                    // Only string cells can hold tokens, so numeric, formula and blank cells are
                    // passed over.
                    if ((cell != null) && (cell.getCellType() == Cell.CELL_TYPE_STRING))
                    {
                        sCell = cell.getStringCellValue();

                        // Only the first bracket pair decides the branch: if it is a LOOP@ token
                        // the cell starts a loop, and otherwise setValue handles every token in
                        // the cell.
                        iX = sCell.indexOf('[');

                        if (iX >= 0)
                        {
                            iX = sCell.indexOf(']', iX + 1);

                            if (iX >= 0)
                            {
                                // sToken keeps the brackets, as in "[LOOP@items]", and is the text
                                // that later copies strip; sCandidate is the inner text, as in
                                // "LOOP@items".
                                sToken     = sCell.substring(sCell.indexOf('['), iX + 1);
                                sCandidate = sCell.substring(sCell.indexOf('[') + 1, iX);

                                if (sCandidate.startsWith("LOOP@"))
                                {
                                    // These end up holding the row and column of the closing
                                    // token, with -1 meaning none found; the search loops stop at
                                    // the first match in row-then-column order.
                                    iLoopRowStart = -1;
                                    iLoopColStart = -1;

                                    // search the closing loop token
                                    for (iY = iRow; (iY <= iRowEnd + iOffset) && (iLoopRowStart == -1); iY++)
                                    {
                                        // The search runs up to iRowEnd + iOffset, so rows already
                                        // pushed down by copies are included, and each row is
                                        // checked up to and including its getLastCellNum.
                                        rowTest = sheet.getRow(iY);

                                        if (rowTest != null)
                                        {
                                            iLoopColEnd = rowTest.getLastCellNum();

                                            for (iX = 0; (iX <= iLoopColEnd) && (iLoopRowStart == -1); iX++)
                                            {
                                                cellTest = rowTest.getCell(iX);

                                                if ((cellTest != null) && (cellTest.getCellType() == Cell.CELL_TYPE_STRING))
                                                {
                                                    sFind = sToken;

                                                	// In any later row the token counts wherever it
                                                	// appears. In the start row another cell counts,
                                                	// while the start cell itself counts only if the
                                                	// token is found again from index 5 on. Example:
                                                	// "[LOOP@x]a[LOOP@x]" matches at index 9.
                                                	if (((iY > iRow) && (cellTest.getStringCellValue().indexOf(sFind) >= 0))   // later row
                                                        || ((iX == iCol) && (cellTest.getStringCellValue().indexOf(sFind, 5) >= 5))  // same column, behind the start token
                                                        || ((iX != iCol) && (cellTest.getStringCellValue().indexOf(sFind) >= 0)))    // other column
                                                    {
                                                        iLoopRowStart = iY;
                                                        iLoopColStart = iX;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // If no other cell matched, a second occurrence of the token
                                    // in the start cell, searched from just past the first, closes
                                    // the loop in that same cell.
                                    if ((iLoopRowStart == -1) && (sCell.indexOf(sToken, sCell.indexOf(sToken) + sToken.length()) > 0))
                                    {
                                    	iLoopRowStart = iRow;
                                    	iLoopColStart = iCol;
                                    }

                                    // With no closing token the start cell gets a cloned style
                                    // coloured COL_MISSING, and the scan of this whole range ends
                                    // here, so cells after it stay unfilled.
                                    if (iLoopRowStart == -1)
                                    {
                                    	CellStyle css = wbTemplate.createCellStyle();
                                        css.cloneStyleFrom(cell.getCellStyle());
                                        setForeground(css, XlsWorker.COL_MISSING);
                                        cell.setCellStyle(css);

                                        return iOffset;
                                    }
                                    else
                                    {
                                        // The loop name is everything after the five characters
                                        // "LOOP@"; a null from getNodes is treated below as an
                                        // undefined loop.
                                        sLoopName   = sCandidate.substring(5);

                                        enumeration = root.getNodes(sLoopName);

                                        // Both token cells get cloned styles coloured
                                        // COL_UNDEFINEDLOOP and keep their tokens, and iRow and
                                        // iCol jump to the closing cell, so scanning resumes after
                                        // the block instead of inside it.
                                        if (enumeration == null)
                                        {
                                        	CellStyle css = wbTemplate.createCellStyle();
                                            css.cloneStyleFrom(cell.getCellStyle());
                                            setForeground(css, XlsWorker.COL_UNDEFINEDLOOP);
                                            cell.setCellStyle(css);

                                            cellTest = sheet.getRow(iLoopRowStart).getCell(iLoopColStart);
                                            css = wbTemplate.createCellStyle();
                                            css.cloneStyleFrom(cellTest.getCellStyle());
                                            setForeground(css, XlsWorker.COL_UNDEFINEDLOOP);
                                            cellTest.setCellStyle(css);

                                            iRow = iLoopRowStart;
                                            iCol = iLoopColStart;
                                        }
                                        else if ((iRow == iLoopRowStart) && (iCol == iLoopColStart))
                                        {
                                            copyValue(cell, cell, sToken);

                                            if (enumeration.hasMoreElements())
                                            {
                                                iOffset = fillInData((INode) enumeration.nextElement(), sheet, iRow, iRow, iCol, iCol + 1, 1, iOffset, iOffset);
                                            }
                                            else
                                            {
                                                iOffset = fillInData(new EmptyNode(0), sheet, iRow, iRow, iCol, iCol + 1, 1, iOffset, iOffset);
                                            }
                                        }
                                        else
                                        {
                                            // This is the number of rows in the block, counting
                                            // both token rows. Example: a start token in row 4 and
                                            // an end token in row 6 give 3.
                                            iLoopRows = iLoopRowStart - iRow + 1;

                                            iShiftRow = 0;

                                            iRecordCount = 0;

                                            iExtra = 0;

                                            // Collects the merged regions of the template rows, so
                                            // they can be recreated over each copy and later
                                            // removed.
                                            liMergedCells = new ArrayUtil();

                                            name = new AbstractNode.Name(sLoopName);

                                            boolean bRows;

                                            // bRows selects copying the block per record: a record
                                            // identifier that parses as a long turns it off, while
                                            // any other identifier, or none, turns it on.
                                            if (name.getRecordIdentifier() != null)  // numeric record identifier?
                                            {
                                            	try
                                            	{
                                            		Long.parseLong(name.getRecordIdentifier());

                                            		bRows = false;
                                            	}
                                            	catch (Exception e)
                                            	{
                                            		bRows = true;
                                            	}
                                            }
                                            else
                                            {
                                            	bRows = true;
                                            }

                                            // Counting stops at two, so iX ends at 0, 1 or 2, and
                                            // exactly one record also turns copying off so that
                                            // record is filled in place. The enumeration is
                                            // fetched again afterwards because counting used up
                                            // its elements.
                                            if (bRows)
                                            {
                                            	// count up to two records
	                                            for (iX = 0; (enumeration.hasMoreElements() == true) && (iX < 2); iX++)
	                                            {
	                                                enumeration.nextElement();
	                                            }

	                                            bRows = (iX == 0) || (iX > 1);  // no elements or more than one?

	                                            enumeration = root.getNodes(sLoopName);
                                            }

                                            while (enumeration.hasMoreElements() == true)
                                            {
                                                // From the second record on, the next copy goes
                                                // below the previous one, whose rows iShiftRow
                                                // already covers, together with any rows its nested
                                                // loops added.
                                                if (iRecordCount > 0)
                                                {
                                                    iShiftRow += iLoopRows;
                                                }

                                                iRecordCount++;                                     // beginn neuer Recordset

                                                // In row mode the rows from the current block start
                                                // through the range end plus one move down by
                                                // iLoopRows, which opens empty rows for the copy and
                                                // pushes the template below them. Example: for block
                                                // 4–6 and the first record, the template moves to
                                                // 7–9 and the copy is written into 4–6.
                                                if (bRows == true)
                                                {
                                                	// shift the rows down and copy the template block into the free rows
                                                    sheet.shiftRows(iRow + iShiftRow, iRowEnd + iOffset + 1, iLoopRows);

                                                    // The list is cleared for each record, so each copy
                                                    // gets only the merged regions found on the template
                                                    // at its current position.
                                                    liMergedCells.clear();
                                                    
                                                    for (iY = iRow + iShiftRow; iY <= iLoopRowStart + iShiftRow; iY++)
                                                    {
                                                        // iTestDestRow is the template row that matches iY;
                                                        // its cells are copied up into the freed row iY.
                                                        iTestDestRow = iY + iLoopRows;

                                                        rowTest = sheet.getRow(iTestDestRow);

                                                        if (rowTest != null)
                                                        {
                                                            rowDest = sheet.createRow(iY);
                                                            
                                                            // The bound is inclusive, so one column past
                                                            // iMaxCols is read; getCell gives null for absent
                                                            // cells there.
                                                            for (iX = 0; iX <= iMaxCols; iX++)  // last cell number plus one
                                                            {
                                                                cellTest = rowTest.getCell(iX);

                                                                if (cellTest != null)
                                                                {
                                                                    cellDest = rowDest.createCell(iX);
                                                                    // The style object is shared with the template cell,
                                                                    // not cloned. copyValue then writes the value with
                                                                    // every occurrence of the loop token removed, so
                                                                    // copies hold no loop tokens while the template
                                                                    // keeps them.
                                                                    cellDest.setCellType(cellTest.getCellType());

                                                                    if (cellTest.getCellStyle() != null)
                                                                    {
                                                                        cellDest.setCellStyle(cellTest.getCellStyle());
                                                                    }

                                                                    copyValue(cellTest, cellDest, sToken);
																	
																	// Formula references that point into the template
																	// block, at its current shifted rows, are moved onto
																	// the rows of the copy; references outside the block
																	// are kept.
																	updateFormulaReferences(cellTest, cellDest, iRow + iShiftRow + iLoopRows, iLoopRowStart + iShiftRow + iLoopRows, iRow + iShiftRow, iLoopRowStart + iShiftRow);
                                                                }
                                                                
                                                                // This runs for every column up to iMaxCols,
                                                                // including absent cells, so a merged area covering
                                                                // any scanned column of the template row is found.
                                                                findMergedRegions(liMergedCells, sheet, iY + iLoopRows, iX);
                                                            }
                                                        }
                                                    }

                                                    iMergeCount = liMergedCells.size();
                                                    
                                                    for (iX = 0; iX < iMergeCount; iX++)
                                                    {
                                                        mergedRange = liMergedCells.get(iX);
                                                        
                                                        // Each region found on the template is added again
                                                        // iLoopRows higher, which places it over the copy.
                                                        // Example: a template region on rows 7–8 becomes
                                                        // 4–5.
                                                        sheet.addMergedRegion(new CellRangeAddress(mergedRange.getFirstRow() - iLoopRows,
                                                                                                   mergedRange.getLastRow() - iLoopRows,
                                                                                                   mergedRange.getFirstColumn(),
                                                                                                   mergedRange.getLastColumn()));
                                                    }

                                                    // iExtra records the offset right after this copy,
                                                    // so the growth measured after the nested fill comes
                                                    // only from loops inside the copy.
                                                    iOffset += iLoopRows;
                                                    iExtra = iOffset;
                                                }
                                                else
                                                {
                                                    // only remove the loop tokens
                                                    copyValue(cell, cell, sToken);
                                                    
                                                    // Without copying, only the start and closing cells
                                                    // lose their tokens, in place, and the block itself
                                                    // is filled directly.
                                                    cellTest = sheet.getRow(iLoopRowStart).getCell(iLoopColStart);
                                                    copyValue(cellTest, cellTest, sToken);
                                                }

                                                // The record fills rows iRow + iShiftRow through
                                                // iLoopRowStart + iShiftRow, which in row mode is
                                                // the fresh copy; the offset it returns includes
                                                // rows added by its own loops.
                                                iOffset = fillInData((INode) enumeration.nextElement(), sheet, iRow + iShiftRow, iLoopRowStart + iShiftRow, -1, -1, iMaxCols, iOffset, iOffset);

                                                if (bRows == true)
                                                {
                                                    // Nested loops inside the copy may have inserted
                                                    // rows, and adding that growth keeps the next
                                                    // record's copy directly after the expanded one.
                                                    iShiftRow = iShiftRow + (iOffset - iExtra);
                                                }
                                            }

                                            if (bRows == true)
                                            {
                                                // Delete old templates records, if necessary

                                                liMergedCells.clear();

                                                // With no records nothing was shifted, so -iLoopRows
                                                // makes the range below equal to the template's
                                                // original rows; otherwise the template sits at iRow
                                                // + iShiftRow + iLoopRows, after all copies.
                                                if (iRecordCount == 0)
                                                {
                                                	iShiftRow = -iLoopRows;
                                                }

                                                for (iY = iRow + iShiftRow + iLoopRows; iY <= iLoopRowStart + iShiftRow + iLoopRows; iY++)
                                                {
                                                    // Merged regions touching any template row are
                                                    // gathered first, so they can be dropped once the
                                                    // rows are gone.
                                                    findMergedRegions(liMergedCells, sheet, iY, -1);
                                                }

                                                for (iY = iRow + iShiftRow + iLoopRows; iY <= iLoopRowStart + iShiftRow + iLoopRows; iY++)
                                                {
                                                    row = sheet.getRow(iY);

                                                    if (row != null)
                                                    {
                                                        // removeRow empties the template rows, and the shift
                                                        // below closes the gap they leave.
                                                        sheet.removeRow(row);
                                                    }
                                                }

                                                // Removes the merged regions gathered from the
                                                // template rows, so none remain over the rows that
                                                // move up. Going from the last one down keeps the
                                                // indexes of those not yet checked.
                                                iMergeCount = sheet.getNumMergedRegions();
                                                
                                                for (iX = iMergeCount - 1; iX >= 0; iX--)
                                                {
                                                    mergedRange = sheet.getMergedRegion(iX);
                                                    
                                                    iFoundCount = liMergedCells.size();
                                                    
                                                    for (iSkipCount = 0; iSkipCount < iFoundCount; iSkipCount++)
                                                    {
                                                        if (mergedRange.equals(liMergedCells.get(iSkipCount)))
                                                        {
                                                            sheet.removeMergedRegion(iX);
                                                        }
                                                    }
                                                }

                                                // Rows below the template move up by iLoopRows to
                                                // close the gap. Example: with the template at
                                                // 10–12, the rows from 13 on move up so that row 13
                                                // becomes row 10.
                                                sheet.shiftRows(iLoopRowStart + iShiftRow + 1 + iLoopRows, iRowEnd + iOffset + iLoopRows, -iLoopRows);  // iOffset wurde vorher geändert!
                                                // The template rows are gone, so the offset drops by
                                                // iLoopRows; with no records it ends iLoopRows below
                                                // where it started.
                                                iOffset -= iLoopRows;
                                            }

                                            // In row mode this skips the copies just filled, which
                                            // the nested scans have already handled. Example:
                                            // start row 4 with 2 records of 3 rows gives iRow 9,
                                            // so scanning goes on at row 10 after the loop
                                            // increment; with no records row 4 is read again, now
                                            // holding the row that moved up.
                                            iRow = iRow + ((iRecordCount * iLoopRows) - 1);
                                            // Column scanning continues to the right of the
                                            // closing token's column.
                                            iCol = iLoopColStart + 1;
                                        }
                                    }
                                }
                                else
                                {
                                    // Any cell whose first bracket pair is not a loop start is
                                    // filled from root, including cells inside loop copies, which
                                    // are reached through the nested scans.
                                    setValue(cell, sCell, root);
                                }
                            }
                        }
                    }
                }
            }
        }

        return iOffset;
    }   // fillInData

    /**
     * Set the value from node.
     * 
     * @param cell the cell
     * @param sCell the cell value
     * @param root the node
     */
    private void setValue(Cell cell, String sCell, INode root)
    {
        Object oValue;

        // Each entry is used with its first and last character dropped, so each one carries its
        // brackets. One entry replaces the whole cell with the value, while several mean text
        // substitution inside the cell.
        ArrayUtil<String> liFields = StringUtil.separate(sCell, "[", "]", true);
        
        // Example: "From [a] to [b]" with a=1 and b=2 becomes "From 1 to 2"; a field without a
        // value leaves its token in the text.
        if (liFields.size() > 1)
        {
            ArrayUtil<int[]> liCheckBoxPosition = new ArrayUtil<int[]>();
            String sFind;
            String sNewValue;
            String sNewPartValue = sCell;
            boolean bError = false;
            
            for (String sField : liFields)
            {
                sField  = sField.substring(1, sField.length() - 1);
                
                oValue = root.get(sField);

                if (oValue == null)
                {
                    // bError limits the null highlight to one style clone per cell, however many
                    // of its fields are null.
                    if ((bError == false) && isHighlightNull())
                    {
                    	CellStyle css = wbTemplate.createCellStyle();
                        css.cloneStyleFrom(cell.getCellStyle());
                        setForeground(css, XlsWorker.COL_NOVALUE);
                        cell.setCellStyle(css);
                        
                        bError = true;
                    }
                }
                else
                {                    
                    if (oValue instanceof CheckBox)
                    {
                        if (((CheckBox) oValue).isSelected())
                        {
                            sNewValue = XlsWorker.CHECKBOX_CHECKED;
                        }
                        else
                        {
                            sNewValue = XlsWorker.CHECKBOX_UNCHECKED;
                        }
                        
                        // Records where the replacement starts, found in the text as replaced so
                        // far, and how long it is, for the Wingdings font applied below.
                        liCheckBoxPosition.add(new int[]{sNewPartValue.indexOf("[" + sField + "]"), sNewValue.length()});
                    }
                    else if (oValue instanceof String)
                    {
                        sNewValue = (String) oValue;
                    }
                    else if (oValue instanceof Number)
                    {
                        sNewValue = "" + ((Number) oValue).toString();
                    }
                    else if (oValue instanceof Date)
                    {
                        // A date inside text is formatted with a long date and a short time in the
                        // locale from LocaleUtil.getDefault, while a lone date field is stored as
                        // a date value further below.
                        sNewValue = DateFormat.getDateTimeInstance(DateFormat.LONG,
                                                                   DateFormat.SHORT,
                                                                   LocaleUtil.getDefault()).format((Date) oValue);
                    }
                    else
                    {
                        sNewValue = StringUtil.toString(oValue);
                    }
                    
                    sFind = "[" + sField + "]";
                    
                    // String.replace changes every occurrence, so a field named twice in the cell
                    // is filled both times from one lookup.
                    sNewPartValue = sNewPartValue.replace(sFind, sNewValue);
                }
                    
                // The rich text is built and set again after each field, so the cell ends up with
                // the text after the last substitution.
                RichTextString cellRichText =  wbTemplate.getCreationHelper().createRichTextString(sNewPartValue);
                
                // apply font to this cells
                for (int[] iPosition : liCheckBoxPosition)
                {
                    // The Wingdings font is created on first use and kept in ftWingdings, shared
                    // with the single-field branch, so the workbook gets only one such font.
                    if (ftWingdings == null)
                    {
                        ftWingdings = wbTemplate.createFont();
                        ftWingdings.setFontName("Wingdings");
                        ftWingdings.setFontHeightInPoints((short) 11);
                    }
                     
                    cellRichText.applyFont(iPosition[0], iPosition[0] + iPosition[1], ftWingdings);
                }
                
                cell.setCellValue(cellRichText);
            }
        }
        else
        {
            // A single field gives the whole cell the value and drops any text around the token.
            // Example: "Total: [sum]" with sum 5 becomes the number 5.
            String sField = liFields.get(0);
            sField  = sField.substring(1, sField.length() - 1);
            
            oValue = root.get(sField);

            if (oValue == null)
            {
                // Nothing is written for a null value, so the token text stays; isHighlightNull
                // only decides whether the cell gets the marking style.
                if (isHighlightNull())
                {
                	CellStyle css = wbTemplate.createCellStyle();
                    css.cloneStyleFrom(cell.getCellStyle());
                    setForeground(css, XlsWorker.COL_NOVALUE);
                    cell.setCellStyle(css);
                }
            }
            else
            {
                if (oValue instanceof CheckBox)
                {
                    if (ftWingdings == null)
                    {
                        ftWingdings = wbTemplate.createFont();
                        ftWingdings.setFontName("Wingdings");
                        ftWingdings.setFontHeightInPoints((short) 11);
                    }
                    
                    // A new style cloned from the cell's own style is used, so the Wingdings font
                    // does not change other cells that share the template style.
                    CellStyle cellStyleCheckBox = wbTemplate.createCellStyle();
                    
                    cellStyleCheckBox.cloneStyleFrom(cell.getCellStyle());
                    
                    cellStyleCheckBox.setFont(ftWingdings);
                    
                    cell.setCellStyle(cellStyleCheckBox);  
                    
                    if (((CheckBox) oValue).isSelected())
                    {
                        cell.setCellValue(XlsWorker.CHECKBOX_CHECKED);
                    }
                    else
                    {
                        cell.setCellValue(XlsWorker.CHECKBOX_UNCHECKED);
                    }
                }
                else if (oValue instanceof String)
                {
                    try
                    {
                        // Writing a null string first blanks the old token text, and any failure
                        // there is ignored; an empty string value then leaves the cell blank.
                        cell.setCellValue((String) null);
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                    
                    if (!"".equals(oValue))
                    {
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue((String) oValue);
                    }
                }
                else if (oValue instanceof Number)
                {
                    try
                    {
                        cell.setCellValue((String) null);
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                
                    // The value is stored as a double, so the template cell's number format
                    // decides how it shows.
                    cell.setCellType(Cell.CELL_TYPE_NUMERIC);
                    
                    cell.setCellValue(((Number) oValue).doubleValue());
                }
                else if (oValue instanceof Date)
                {
                    try
                    {
                        cell.setCellValue((String) null);
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                    
                    // POI stores the date as a numeric serial value and the cell keeps its style,
                    // so it shows as a date only if the template cell has a date format.
                    cell.setCellType(Cell.CELL_TYPE_NUMERIC);
                    
                    cell.setCellValue((Date) oValue);
                }
                else
                {
                    try
                    {
                        cell.setCellValue((String) null);
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                    
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    
                    cell.setCellValue(StringUtil.toString(oValue));
                }
            }
        }
    }	// setValue

    /**
     * Sets the cell color.
     *
     * @param css CellStyle
     * @param colForeground the foreground color
     */
    private void setForeground(CellStyle css, Color colForeground)
    {
    	// XSSF styles take the AWT colour directly, while other styles need a palette index from
    	// getColor.
    	if (css instanceof XSSFCellStyle)
		{
			((XSSFCellStyle)css).setFillForegroundColor(new XSSFColor(colForeground));
		}
		else
		{
			css.setFillForegroundColor(getColor(colForeground));
		}

        // The solid fill pattern is what makes the foreground colour show as the cell background.
        css.setFillPattern(org.apache.poi.ss.usermodel.FillPatternType.SOLID_FOREGROUND);
    }	// setForeground

    /**
     * Returns the color index for the given {@link Color}.
     *
     * @param colBackground the background color
     * @return the index
     */
    private short getColor(Color colBackground)
    {
    	// The three marker colours are matched by identity to fixed indexed colours, before the
    	// workbook type is checked, so they never touch the palette.
    	if (colBackground == XlsWorker.COL_NOVALUE)
        {
            return IndexedColors.YELLOW.index;
        }
    	else if (colBackground == XlsWorker.COL_UNDEFINEDLOOP)
        {
            return IndexedColors.TURQUOISE.index;
        }
        else if (colBackground == XlsWorker.COL_MISSING)
        {
            return IndexedColors.RED.index;
        }
        else if (wbTemplate instanceof HSSFWorkbook)
        {
            HSSFColor hssfcolor;
            short sIndex;

            // A null colour gives -1.
            if (colBackground == null)
		    {
		    	return -1;
		    }
            
			if (palUserColors == null)
			{
				// The workbook's custom palette is fetched once and cached in palUserColors for
				// later calls.
				palUserColors = ((HSSFWorkbook)wbTemplate).getCustomPalette();
			}
			
			if (palUserColors != null)
			{
				// findColor looks for an exact RGB match; a found index is recorded in
				// liUserColors, so registerColor will not pick that slot.
				hssfcolor = palUserColors.findColor((byte)colBackground.getRed(),
						                            (byte)colBackground.getGreen(),
						                            (byte)colBackground.getBlue());

				if (hssfcolor != null)
				{
				    sIndex = hssfcolor.getIndex();
					
					if (sIndex >= 0)
					{
						if (liUserColors == null)
						{
							liUserColors = new ArrayUtil();
						}

						liUserColors.add(new Short(sIndex));

						return sIndex;
					}
				}
			}
			
			// With no exact match in the palette, a slot is claimed for this colour.
			return registerColor(colBackground);
       }
		else
		{
		    // Workbooks other than HSSF get the red index for every colour that is not a marker.
		    return IndexedColors.RED.index;
		}
   }   // getColor

	/**
	 * Register the color.
	 *
	 * @param colBackground the background color
	 * @return the index
	 */
    private short registerColor(Color colBackground)
    {
		short i;

	    // Slots 8 to 63 are searched, with 8 and 9 left out, for the first index not in
	    // liUserColors. Example: with 10 and 11 recorded, 12 is chosen.
	    for (i = 8; i < 64; i++)
		{
			if ((i != 9) && (i != 8) && (liUserColors.indexOf(new Short(i)) < 0))
			{
				break;
			}
		}

		// i reaches 64 only when every slot is taken, and 8 is then returned without changing the
		// palette.
		if ((i >= 8) && (i < 64) && (i != 9))
		{
			liUserColors.add(new Short(i));
		}
		else
		{
			return 8;
		}

		// The chosen palette slot is overwritten with this RGB, and since the index is now in
		// liUserColors, later calls pick another slot.
		palUserColors.setColorAtIndex(i, 
				                      (byte)colBackground.getRed(), 
				                      (byte)colBackground.getGreen(), 
				                      (byte)colBackground.getBlue());

		return i;
    }   // registerColor

    /**
     * Copy value and comment from cell to cell.
     * 
     * @param cellOriginal cell #1
     * @param cellDestination cell #2 to copy to
     * @param sToken token
     */
    private void copyValue(Cell cellOriginal, Cell cellDestination, String sToken)
    {        
        // Values are copied by cell type; blank cells and any other type copy nothing, though the
        // comment below is still handed on.
        switch (cellOriginal.getCellType())
        {
            case Cell.CELL_TYPE_BOOLEAN:
                cellDestination.setCellValue(cellOriginal.getBooleanCellValue());

                break;

            case Cell.CELL_TYPE_STRING:
                // String.replace removes every occurrence of the token, so a cell holding both
                // loop tokens loses both; passing the same cell as source and destination strips
                // the tokens in place.
                cellDestination.setCellValue(cellOriginal.getStringCellValue().replace(sToken, ""));

                break;

            case Cell.CELL_TYPE_NUMERIC:
                // Date-formatted numbers are copied as Date values and plain numbers as doubles.
                if (DateUtil.isCellDateFormatted(cellOriginal))
                {
                    cellDestination.setCellValue(cellOriginal.getDateCellValue());
                }
                else
                {
                    cellDestination.setCellValue(cellOriginal.getNumericCellValue());
                }

                break;

            case Cell.CELL_TYPE_FORMULA:
                // Only the formula text is copied; references in it are moved separately by
                // updateFormulaReferences.
                cellDestination.setCellFormula(cellOriginal.getCellFormula());

                break;

            case Cell.CELL_TYPE_ERROR:
                cellDestination.setCellErrorValue(cellOriginal.getErrorCellValue());

                break;

			default:
				break;
        }
		
		Comment cellComment = cellOriginal.getCellComment();
		
		if (cellComment != null)
		{
			// The Comment object from the source cell is handed to the destination as it is.
			cellDestination.setCellComment(cellComment); 
		}
    }   // copyValue

    /**
     * Find all merged regions for the specified row and column (or row).
     * 
     * @param liFound list with results
     * @param sheet the sheet
     * @param iRow row
     * @param iCol column or -1 for the whole row
     */
    private void findMergedRegions(List<CellRangeAddress> liFound, Sheet sheet, int iRow, int iCol)
    {
        CellRangeAddress mergedArea;
        
        int iCount = sheet.getNumMergedRegions();
        
        for (int iX = 0; iX < iCount; iX++)
        {
            mergedArea = sheet.getMergedRegion(iX);
            
            // contains relies on CellRangeAddress equality, so a region is not added twice even
            // when several cells or rows hit it.
            if ((mergedArea != null) && (liFound.contains(mergedArea) == false))
            {
                // With a column the region must cover that exact cell; with -1, any overlap with
                // the row counts.
                if (iCol >= 0)
                {
                    if (mergedArea.isInRange(iRow, iCol))
                    {
                        liFound.add(mergedArea);
                    }
                }
                else if ((mergedArea.getFirstRow() <= iRow) && (mergedArea.getLastRow() >= iRow))
                {
                    liFound.add(mergedArea);
                }
            }
        }
    }   // findMergedRegions

    /**
     * Update all references in the destination cell from cell range A to cell range B if the original cell is a formula.
     * 
     * @param cellOriginal a original/template cell
     * @param cellDestination the destination cell to set the fomula
     * @param iOldFirstRow first row of the orginal block (A)
     * @param iOldLastRow last row of the orignal block (A)
     * @param iNewFirstRow first row of the new block (B)
     * @param iNewLastRow last row of the new block (B)
     */
    private void updateFormulaReferences(Cell cellOriginal, Cell cellDestination, int iOldFirstRow, int iOldLastRow, int iNewFirstRow, int iNewLastRow)
    {
		if (cellOriginal.getCellType() == Cell.CELL_TYPE_FORMULA)
		{
			// A new evaluation workbook is made on each call. For workbook types other than HSSF
			// and XSSF none is made, and the formula stays as copyValue wrote it.
			FormulaRenderingWorkbook frw = null;

			if (wbTemplate instanceof HSSFWorkbook)
			{
				frw = HSSFEvaluationWorkbook.create((HSSFWorkbook)wbTemplate);
			}
			else if (wbTemplate instanceof XSSFWorkbook)
			{
				frw = XSSFEvaluationWorkbook.create((XSSFWorkbook)wbTemplate);
			}

			if (frw != null)
			{
                Ptg[] arrPtg = null;
				
				try
				{
                    // If parsing as a CELL formula fails, it is tried again as ARRAY; a
                    // second failure is not caught.
                    arrPtg = FormulaParser.parse(cellOriginal.getCellFormula(), (FormulaParsingWorkbook)frw, org.apache.poi.ss.formula.FormulaType.CELL, wbTemplate.getSheetIndex(cellOriginal.getRow().getSheet()));
				}
				catch (Exception ex)
				{
				    // The CELL parse failure is passed to debug before the ARRAY attempt.
				    debug(ex);
				    
				    arrPtg = FormulaParser.parse(cellOriginal.getCellFormula(), (FormulaParsingWorkbook)frw, org.apache.poi.ss.formula.FormulaType.ARRAY, wbTemplate.getSheetIndex(cellOriginal.getRow().getSheet()));
				}
                
                if (arrPtg != null)
                {
					RefPtgBase ptgRef;
					AreaPtgBase ptgArea;
					
                    // The tokens come from parsing the source formula text, so changing them
                    // alters only what gets rendered into the destination, not the source cell.
                    for (Ptg ptg : arrPtg)
                    {
                    	if (ptg instanceof RefPtgBase)
                    	{
                    		ptgRef = (RefPtgBase)ptg;
                    		
							// Replace row only
							if ((ptgRef.getRow() >= iOldFirstRow) && 
								(ptgRef.getRow() <= iOldLastRow))							
							{
								try
								{
									// A single reference inside the old block keeps its distance
									// from the block start. Example: with old rows 10–12 and new
									// rows 4–6, row 11 becomes 5.
									ptgRef.setRow(iNewFirstRow + ptgRef.getRow() - iOldFirstRow);
									
									if (frw instanceof HSSFEvaluationWorkbook)
									{
										// The whole token array is rendered and written after each
										// change, so the last write holds every adjusted
										// reference.
										cellDestination.setCellFormula(FormulaRenderer.toFormulaString((HSSFEvaluationWorkbook)frw, arrPtg));
									}
									else if (frw instanceof XSSFEvaluationWorkbook)
									{
										cellDestination.setCellFormula(FormulaRenderer.toFormulaString((XSSFEvaluationWorkbook)frw, arrPtg));
									}
								}
								catch (Exception ex)
								{
									// Errors while moving or rendering go to error, and the
									// destination keeps the formula it last received.
									error(ex);
								}
							}
                    	}
                    	else if (ptg instanceof AreaPtgBase)
                    	{
                    		// Only areas lying wholly inside the old block move: the first row
                    		// keeps its distance from the block start and the last row its
                    		// distance from the block end. Example: rows 10–12 become 4–6; an area
                    		// reaching outside the block stays unchanged.
                    		ptgArea = (AreaPtgBase)ptg;
							
                    		// Replace rows
							if ((ptgArea.getFirstRow() >= iOldFirstRow) &&
								(ptgArea.getLastRow() <= iOldLastRow))							
							{
								try
								{
									ptgArea.setFirstRow(iNewFirstRow + ptgArea.getFirstRow() - iOldFirstRow);
									ptgArea.setLastRow(iNewLastRow + ptgArea.getLastRow() - iOldLastRow);
									
									if (frw instanceof HSSFEvaluationWorkbook)
									{
										cellDestination.setCellFormula(FormulaRenderer.toFormulaString((HSSFEvaluationWorkbook)frw, arrPtg));
									}
									else if (frw instanceof XSSFEvaluationWorkbook)
									{
										cellDestination.setCellFormula(FormulaRenderer.toFormulaString((XSSFEvaluationWorkbook)frw, arrPtg));
									}
								}
								catch (Exception ex)
								{
									error(ex);
								}
							}							
                    	}
					}
                }
			}
		}
   }   // updateFormulaReferences

}   // XlsWorker
