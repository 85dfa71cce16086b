// Stand-in for the framework's ReferenceDefinition: columns of a row that refer to columns of another data book.
package javax.rad.model.reference;

import javax.rad.model.IDataBook;

import com.obnodor.util.ArrayUtil;

/**
 * Columns that refer to columns of another data book, pairwise by position; used for master/detail
 * and for linked cell editors.
 */
public class ReferenceDefinition
{
	/** the referring columns. */
	private String[] columnNames;

	/** the referenced data book. */
	private IDataBook referencedDataBook;

	/** the referenced columns. */
	private String[] referencedColumnNames;

	/**
	 * Creates the reference.
	 * 
	 * @param pColumnNames the referring columns
	 * @param pReferencedDataBook the referenced data book
	 * @param pReferencedColumnNames the referenced columns
	 */
	public ReferenceDefinition(String[] pColumnNames, IDataBook pReferencedDataBook, String[] pReferencedColumnNames)
	{
		columnNames = pColumnNames;
		referencedDataBook = pReferencedDataBook;
		referencedColumnNames = pReferencedColumnNames;
	}

	/**
	 * Gets the referring columns.
	 * 
	 * @return the column names
	 */
	public String[] getColumnNames()
	{
		return columnNames;
	}

	/**
	 * Gets the referenced data book.
	 * 
	 * @return the data book
	 */
	public IDataBook getReferencedDataBook()
	{
		return referencedDataBook;
	}

	/**
	 * Gets the referenced columns.
	 * 
	 * @return the column names
	 */
	public String[] getReferencedColumnNames()
	{
		return referencedColumnNames;
	}

	/**
	 * Gets the referenced column of a referring column.
	 * 
	 * @param pColumnName the referring column
	 * @return the referenced column, or <code>null</code> if the column doesn't refer
	 */
	public String getReferencedColumnName(String pColumnName)
	{
		int index = ArrayUtil.indexOf(columnNames, pColumnName);
		return index < 0 ? null : referencedColumnNames[index];
	}
}	// ReferenceDefinition
