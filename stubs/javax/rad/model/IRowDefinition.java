// Stand-in for the framework's IRowDefinition: the columns of a row.
package javax.rad.model;

/**
 * The column definitions of a row.
 */
public interface IRowDefinition
{
	/**
	 * Gets the column names.
	 * 
	 * @return the names in column order
	 */
	public String[] getColumnNames();

	/**
	 * Gets the number of columns.
	 * 
	 * @return the count
	 */
	public int getColumnCount();

	/**
	 * Gets the index of a column.
	 * 
	 * @param pColumnName the column name
	 * @return the index or -1
	 */
	public int getColumnDefinitionIndex(String pColumnName);

	/**
	 * Gets a column definition by name.
	 * 
	 * @param pColumnName the column name
	 * @return the column definition
	 * @throws ModelException if the column does not exist
	 */
	public ColumnDefinition getColumnDefinition(String pColumnName) throws ModelException;

	/**
	 * Gets a column definition by index.
	 * 
	 * @param pIndex the index
	 * @return the column definition
	 */
	public ColumnDefinition getColumnDefinition(int pIndex);

	/**
	 * Gets all column definitions.
	 * 
	 * @return the column definitions in column order
	 */
	public ColumnDefinition[] getColumnDefinitions();

	/**
	 * Gets the primary key columns.
	 * 
	 * @return the names, or <code>null</code> if none are set
	 */
	public String[] getPrimaryKeyColumnNames();
}	// IRowDefinition
