// Stand-in for the framework's CompareCondition: compares a column with a value, given or taken from another row.
package javax.rad.model.condition;

import javax.rad.model.IDataRow;
import javax.rad.model.ModelException;

/**
 * Compares the value of a column with a value.
 */
public abstract class CompareCondition extends BaseCondition
{
	/** the column name. */
	private String columnName;

	/** the value. */
	private Object value;

	/** the row the value is taken from, or <code>null</code>. */
	private IDataRow dataRow;

	/** the column of that row. */
	private String dataRowColumnName;

	/**
	 * Creates a condition with a value.
	 * 
	 * @param pColumnName the column name
	 * @param pValue the value
	 */
	protected CompareCondition(String pColumnName, Object pValue)
	{
		columnName = pColumnName;
		value = pValue;
	}

	/**
	 * Creates a condition whose value is taken from a column of another row when it is checked.
	 * 
	 * @param pDataRow the row
	 * @param pDataRowColumnName the column of that row
	 * @param pColumnName the compared column
	 */
	protected CompareCondition(IDataRow pDataRow, String pDataRowColumnName, String pColumnName)
	{
		dataRow = pDataRow;
		dataRowColumnName = pDataRowColumnName;
		columnName = pColumnName;
	}

	/**
	 * Gets the compared column.
	 * 
	 * @return the column name
	 */
	public String getColumnName()
	{
		return columnName;
	}

	/**
	 * Gets the value, read from the other row if the condition is bound to one.
	 * 
	 * @return the value
	 */
	public Object getValue()
	{
		if (dataRow != null)
		{
			try
			{
				return dataRow.getValue(dataRowColumnName);
			}
			catch (ModelException e)
			{
				throw new IllegalStateException(e);
			}
		}
		return value;
	}

	/**
	 * Sets the value; the condition is no longer bound to another row.
	 * 
	 * @param pValue the value
	 */
	public void setValue(Object pValue)
	{
		dataRow = null;
		value = pValue;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isFulfilled(IDataRow pDataRow)
	{
		try
		{
			return isFulfilled(pDataRow, pDataRow.getValue(columnName), getValue());
		}
		catch (ModelException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Compares a column value with the condition's value.
	 * 
	 * @param pDataRow the row
	 * @param pColumnValue the column value
	 * @param pValue the condition's value
	 * @return <code>true</code> if fulfilled
	 * @throws ModelException if the column does not exist
	 */
	protected abstract boolean isFulfilled(IDataRow pDataRow, Object pColumnValue, Object pValue) throws ModelException;
}	// CompareCondition
