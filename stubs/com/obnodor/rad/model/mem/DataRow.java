// Stand-in for the framework's in-memory DataRow: one row of values for a row definition.
package com.obnodor.rad.model.mem;

import javax.rad.model.ColumnDefinition;
import javax.rad.model.IDataRow;
import javax.rad.model.IRowDefinition;
import javax.rad.model.ModelException;

/**
 * A row of values held in memory.
 */
public class DataRow implements IDataRow
{
	/** the row definition. */
	protected IRowDefinition rowDefinition;

	/** the values, one per column. */
	protected Object[] values;

	/**
	 * Creates a row with no values.
	 * 
	 * @param pRowDefinition the row definition
	 */
	public DataRow(IRowDefinition pRowDefinition)
	{
		rowDefinition = pRowDefinition;
		values = new Object[pRowDefinition.getColumnCount()];
	}

	/**
	 * {@inheritDoc}
	 */
	public IRowDefinition getRowDefinition()
	{
		return rowDefinition;
	}

	/**
	 * Gets the index of a column, growing the values when columns were added.
	 * 
	 * @param pColumnName the column name
	 * @return the index
	 * @throws ModelException if the column does not exist
	 */
	protected int getColumnIndex(String pColumnName) throws ModelException
	{
		int index = rowDefinition.getColumnDefinitionIndex(pColumnName);
		if (index < 0)
		{
			throw new ModelException("Column '" + pColumnName + "' doesn't exist!");
		}
		if (values.length < rowDefinition.getColumnCount())
		{
			values = java.util.Arrays.copyOf(values, rowDefinition.getColumnCount());
		}
		return index;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getValue(String pColumnName) throws ModelException
	{
		return values[getColumnIndex(pColumnName)];
	}

	/**
	 * {@inheritDoc}
	 */
	public String getValueAsString(String pColumnName) throws ModelException
	{
		int index = getColumnIndex(pColumnName);
		return rowDefinition.getColumnDefinition(index).getDataType().convertToString(values[index]);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setValue(String pColumnName, Object pValue) throws ModelException
	{
		setValues(new String[] {pColumnName}, new Object[] {pValue});
	}

	/**
	 * {@inheritDoc}
	 */
	public Object[] getValues(String[] pColumnNames) throws ModelException
	{
		String[] names = pColumnNames == null ? rowDefinition.getColumnNames() : pColumnNames;
		Object[] result = new Object[names.length];
		for (int i = 0; i < names.length; i++)
		{
			result[i] = getValue(names[i]);
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setValues(String[] pColumnNames, Object[] pValues) throws ModelException
	{
		String[] names = pColumnNames == null ? rowDefinition.getColumnNames() : pColumnNames;
		Object[] converted = new Object[names.length];
		for (int i = 0; i < names.length; i++)
		{
			ColumnDefinition column = rowDefinition.getColumnDefinition(names[i]);
			converted[i] = column.getDataType().convertAndCheckToTypeClass(pValues == null ? null : pValues[i]);
		}
		for (int i = 0; i < names.length; i++)
		{
			values[getColumnIndex(names[i])] = converted[i];
		}
	}

	/**
	 * Sets the default values of all columns.
	 * 
	 * @throws ModelException if a default does not fit its column
	 */
	public void setDefaultValues() throws ModelException
	{
		for (ColumnDefinition column : rowDefinition.getColumnDefinitions())
		{
			setValue(column.getName(), column.getDefaultValue());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		return java.util.Arrays.toString(values);
	}
}	// DataRow
