// Stand-in for the framework's DataRowEvent: tells which row and which columns changed.
package javax.rad.model.event;

import javax.rad.model.IDataRow;

import com.obnodor.util.ArrayUtil;

/**
 * A value change of a data row.
 */
public class DataRowEvent
{
	/** the changed row. */
	private IDataRow changedDataRow;

	/** the changed columns. */
	private String[] changedColumnNames;

	/**
	 * Creates the event.
	 * 
	 * @param pChangedDataRow the changed row
	 * @param pChangedColumnNames the changed columns
	 */
	public DataRowEvent(IDataRow pChangedDataRow, String[] pChangedColumnNames)
	{
		changedDataRow = pChangedDataRow;
		changedColumnNames = pChangedColumnNames;
	}

	/**
	 * Gets the changed row; for a data book, the data book.
	 * 
	 * @return the row
	 */
	public IDataRow getChangedDataRow()
	{
		return changedDataRow;
	}

	/**
	 * Gets the changed columns.
	 * 
	 * @return the column names
	 */
	public String[] getChangedColumnNames()
	{
		return changedColumnNames;
	}

	/**
	 * Tells whether a column changed.
	 * 
	 * @param pColumnName the column name
	 * @return <code>true</code> if it changed
	 */
	public boolean isChangedColumnName(String pColumnName)
	{
		return ArrayUtil.contains(changedColumnNames, pColumnName);
	}
}	// DataRowEvent
