// Stand-in for the framework's SortDefinition: sort columns with their directions.
package javax.rad.model;

import java.util.Arrays;

/**
 * The columns to sort by, each ascending or descending.
 */
public class SortDefinition
{
	/** the column names. */
	private String[] columns;

	/** the directions, <code>true</code> for ascending. */
	private boolean[] ascending;

	/**
	 * Creates an ascending sort.
	 * 
	 * @param pColumns the column names
	 */
	public SortDefinition(String... pColumns)
	{
		this(true, pColumns);
	}

	/**
	 * Creates a sort with one direction for all columns.
	 * 
	 * @param pAscending <code>true</code> for ascending
	 * @param pColumns the column names
	 */
	public SortDefinition(boolean pAscending, String... pColumns)
	{
		columns = pColumns == null ? new String[0] : pColumns;
		ascending = new boolean[columns.length];
		Arrays.fill(ascending, pAscending);
	}

	/**
	 * Creates a sort with a direction per column.
	 * 
	 * @param pColumns the column names
	 * @param pAscending the directions, <code>true</code> for ascending
	 */
	public SortDefinition(String[] pColumns, boolean[] pAscending)
	{
		columns = pColumns;
		ascending = pAscending;
	}

	/**
	 * Gets the column names.
	 * 
	 * @return the column names
	 */
	public String[] getColumns()
	{
		return columns;
	}

	/**
	 * Gets the directions.
	 * 
	 * @return the directions, <code>true</code> for ascending
	 */
	public boolean[] isAscending()
	{
		return ascending;
	}

	/**
	 * Compares two rows by the sort columns.
	 * 
	 * @param pFirst the first row
	 * @param pSecond the second row
	 * @return the comparison result
	 * @throws ModelException if a column does not exist
	 */
	public int compare(IDataRow pFirst, IDataRow pSecond) throws ModelException
	{
		for (int i = 0; i < columns.length; i++)
		{
			int result = pFirst.getRowDefinition().getColumnDefinition(columns[i]).getDataType()
							   .compareTo(pFirst.getValue(columns[i]), pSecond.getValue(columns[i]));
			if (result != 0)
			{
				return ascending[i] ? result : -result;
			}
		}
		return 0;
	}
}	// SortDefinition
