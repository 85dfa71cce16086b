// Stand-in for the framework's IDataRow: a row of named, typed values.
package javax.rad.model;

/**
 * A row of values, one per column of its row definition.
 */
public interface IDataRow
{
	/**
	 * Gets the row definition.
	 * 
	 * @return the row definition
	 */
	public IRowDefinition getRowDefinition();

	/**
	 * Gets a value.
	 * 
	 * @param pColumnName the column name
	 * @return the value
	 * @throws ModelException if the column does not exist
	 */
	public Object getValue(String pColumnName) throws ModelException;

	/**
	 * Gets a value as text.
	 * 
	 * @param pColumnName the column name
	 * @return the text, or <code>null</code> for no value
	 * @throws ModelException if the column does not exist
	 */
	public String getValueAsString(String pColumnName) throws ModelException;

	/**
	 * Sets a value, converted to the column's data type.
	 * 
	 * @param pColumnName the column name
	 * @param pValue the value
	 * @throws ModelException if the column does not exist or the value does not fit
	 */
	public void setValue(String pColumnName, Object pValue) throws ModelException;

	/**
	 * Gets several values.
	 * 
	 * @param pColumnNames the column names, <code>null</code> for all
	 * @return the values
	 * @throws ModelException if a column does not exist
	 */
	public Object[] getValues(String[] pColumnNames) throws ModelException;

	/**
	 * Sets several values.
	 * 
	 * @param pColumnNames the column names, <code>null</code> for all
	 * @param pValues the values
	 * @throws ModelException if a column does not exist or a value does not fit
	 */
	public void setValues(String[] pColumnNames, Object[] pValues) throws ModelException;
}	// IDataRow
