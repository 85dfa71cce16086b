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
	/**
	 * Creates a row definition with some of these columns; the column definitions are shared.
	 * 
	 * @param pColumnNames the column names, <code>null</code> for all
	 * @return the new row definition
	 * @throws ModelException if a column does not exist
	 */
	public IRowDefinition createRowDefinition(String[] pColumnNames) throws ModelException;

	/**
	 * Gets the columns a kind of control shows: the view set for that control class, else the
	 * default view (set for <code>null</code>), else a default view of all columns that is kept from
	 * then on. Changes to the returned view are seen by the controls.
	 * 
	 * @param pTargetControl the control class, <code>null</code> for the default view
	 * @return the column view
	 */
	public ColumnView getColumnView(Class<?> pTargetControl);

	/**
	 * Sets the columns a kind of control shows.
	 * 
	 * @param pTargetControl the control class, <code>null</code> for the default view
	 * @param pColumnView the column view, <code>null</code> to remove it
	 */
	public void setColumnView(Class<?> pTargetControl, ColumnView pColumnView);
}	// IRowDefinition
