// Stand-in for the framework's ColumnView: the columns a control shows, in order.
package javax.rad.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered column names a control shows.
 */
public class ColumnView
{
	/** the column names. */
	private List<String> columnNames = new ArrayList<String>();

	/**
	 * Creates a view.
	 * 
	 * @param pColumnNames the column names
	 */
	public ColumnView(String... pColumnNames)
	{
		addColumnNames(pColumnNames);
	}

	/**
	 * Gets the column names.
	 * 
	 * @return the column names in order
	 */
	public String[] getColumnNames()
	{
		return columnNames.toArray(new String[columnNames.size()]);
	}

	/**
	 * Gets the position of a column.
	 * 
	 * @param pColumnName the column name
	 * @return the index, or -1 if the view doesn't show the column
	 */
	public int getColumnNameIndex(String pColumnName)
	{
		return columnNames.indexOf(pColumnName);
	}

	/**
	 * Adds columns at the end.
	 * 
	 * @param pColumnNames the column names
	 */
	public void addColumnNames(String... pColumnNames)
	{
		if (pColumnNames != null)
		{
			for (String name : pColumnNames)
			{
				columnNames.add(name);
			}
		}
	}

	/**
	 * Removes columns.
	 * 
	 * @param pColumnNames the column names
	 */
	public void removeColumnNames(String... pColumnNames)
	{
		if (pColumnNames != null)
		{
			for (String name : pColumnNames)
			{
				columnNames.remove(name);
			}
		}
	}
}	// ColumnView
