// Stand-in for the framework's ICellFormatter: gives the format of a cell of a table.
package javax.rad.ui.control;

import javax.rad.model.IDataBook;
import javax.rad.model.IDataPage;
import javax.rad.model.IDataRow;

/**
 * Formats cells.
 */
public interface ICellFormatter
{
	/**
	 * Gets the format of a cell.
	 * 
	 * @param pDataBook the data book
	 * @param pDataPage the data page
	 * @param pDataRow the row
	 * @param pColumnName the column
	 * @param pRow the row index
	 * @param pColumn the column index
	 * @return the format, or <code>null</code> for the default
	 * @throws Throwable if the format can't be given
	 */
	public ICellFormat getCellFormat(IDataBook pDataBook, IDataPage pDataPage, IDataRow pDataRow, String pColumnName, int pRow, int pColumn) throws Throwable;
}	// ICellFormatter
