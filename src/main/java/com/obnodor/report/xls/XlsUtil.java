package com.obnodor.report.xls;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * The <code>XlsUtil</code> provide some useful methods for XLS documents.
 */
public final class XlsUtil
{
    /**
     * Constructor.
     */
    private XlsUtil()
    {
        super();
    }

    /**
     * Get the first row in document which is not null.
     * 
     * @param sheet document
     * @return index of the first row
     */
    public static int getFirstRow(Sheet sheet)
    {
        // Starts at the first row POI reports and walks upwards while the row above exists.
        int iReturn = sheet.getFirstRowNum();
        
        // A getRow call that throws ends the walk; the last index reached is returned.
        try
        {
	        Row row;
	        
	        do
	        {
	            row = sheet.getRow(iReturn - 1);
	            
	            if (row != null)
	            {
	                iReturn--;
	            }
	        }
	        while (row != null);
        }
        catch (Exception e)
        {
            // could crash!
        }
        
        return iReturn;
    }
    
    /**
     * Get the last row in document which is not null.
     * 
     * @param sheet document
     * @return index of the last row
     */
    public static int getLastRow(Sheet sheet)
    {
        // Walks downwards while the next row exists.
        int iReturn = sheet.getLastRowNum();
        
        try
        {
            Row row;
            
            do
            {
                row = sheet.getRow(iReturn + 1);
                
                if (row != null)
                {
                    iReturn++;
                }
            }
            while (row != null);
        }
        catch (Exception e)
        {
            // could crash!
        }
        
        return iReturn;
    }

    /**
     * Get the maximum number of cells in document between a range of rows which is not null.
     * 
     * @param sheet document
     * @param iRowStart first row
     * @param iRowEnd last row
     * @return maximum number of cells
     */
    public static int getMaxCells(Sheet sheet, int iRowStart, int iRowEnd)
    {
        int iReturn = 0;

        Row row;

        for (int loop = iRowStart; loop <= iRowEnd; loop++)
        {
            row = sheet.getRow(loop);

            if (row != null)
            {
                // getLastCellNum is the last column index plus one, and -1 for a row without
                // cells, so such rows keep the 0 start. Example: rows with 3 and 5 give 5.
                iReturn = Math.max(iReturn, row.getLastCellNum());
            }
        }

        return iReturn;
    }
    
}	// XlsUtil
