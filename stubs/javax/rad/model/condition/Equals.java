// Stand-in for the framework's Equals condition.
package javax.rad.model.condition;

import javax.rad.model.IDataRow;
import javax.rad.model.ModelException;

/**
 * A column equals a value; a <code>null</code> value matches <code>null</code>.
 */
public class Equals extends CompareCondition
{
	/**
	 * Creates the condition.
	 * 
	 * @param pColumnName the column name
	 * @param pValue the value
	 */
	public Equals(String pColumnName, Object pValue)
	{
		super(pColumnName, pValue);
	}

	/**
	 * Creates the condition with the value of another row's column.
	 * 
	 * @param pDataRow the row
	 * @param pDataRowColumnName the column of that row
	 * @param pColumnName the compared column
	 */
	public Equals(IDataRow pDataRow, String pDataRowColumnName, String pColumnName)
	{
		super(pDataRow, pDataRowColumnName, pColumnName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isFulfilled(IDataRow pDataRow, Object pColumnValue, Object pValue) throws ModelException
	{
		if (pColumnValue == null || pValue == null)
		{
			return pColumnValue == pValue;
		}
		return pDataRow.getRowDefinition().getColumnDefinition(getColumnName()).getDataType().compareTo(pColumnValue, pValue) == 0;
	}
}	// Equals
