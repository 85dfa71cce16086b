// Stand-in for the framework's in-memory DataRow: one row of values for a row definition.
package com.obnodor.rad.model.mem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.rad.model.ColumnDefinition;
import javax.rad.model.IDataRow;
import javax.rad.model.IRowDefinition;
import javax.rad.model.ModelException;
import javax.rad.model.event.DataRowEvent;
import javax.rad.model.event.IDataRowListener;
import javax.rad.model.event.ModelEventHandler;
import javax.rad.model.ui.IControl;

/**
 * A row of values held in memory. Setting values that differ from the current ones fires the
 * values-changed events and repaints the controls. Rows are equal when they have the same columns
 * and values.
 */
public class DataRow implements IDataRow
{
	/** the row definition. */
	protected IRowDefinition rowDefinition;

	/** the values, one per column. */
	protected Object[] values;

	/** the values changed event. */
	private ModelEventHandler<IDataRowListener> eventValuesChanged;

	/** the values changed events of single columns. */
	private Map<String, ModelEventHandler<IDataRowListener>> columnEvents;

	/** the controls. */
	private List<IControl> controls = new ArrayList<IControl>();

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
			values = Arrays.copyOf(values, rowDefinition.getColumnCount());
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
	 * Sets several values; only the columns whose value differs count as changed. Calls
	 * {@link #valuesChanging(String[])} before and {@link #valuesChanged(String[])} after the change.
	 * 
	 * @param pColumnNames the column names, <code>null</code> for all
	 * @param pValues the values, <code>null</code> for all <code>null</code>
	 * @throws ModelException if a column does not exist, a value does not fit or the change is refused
	 */
	public void setValues(String[] pColumnNames, Object[] pValues) throws ModelException
	{
		String[] names = pColumnNames == null ? rowDefinition.getColumnNames() : pColumnNames;
		Object[] converted = new Object[names.length];
		List<String> changed = new ArrayList<String>();
		for (int i = 0; i < names.length; i++)
		{
			ColumnDefinition column = rowDefinition.getColumnDefinition(names[i]);
			converted[i] = column.getDataType().convertAndCheckToTypeClass(pValues == null ? null : pValues[i]);
			if (!isEqual(values[getColumnIndex(names[i])], converted[i]) && !changed.contains(names[i]))
			{
				changed.add(names[i]);
			}
		}
		if (!changed.isEmpty())
		{
			String[] changedNames = changed.toArray(new String[changed.size()]);
			valuesChanging(changedNames);
			for (int i = 0; i < names.length; i++)
			{
				values[getColumnIndex(names[i])] = converted[i];
			}
			valuesChanged(changedNames);
		}
	}

	/**
	 * Called before changed values are set.
	 * 
	 * @param pChangedColumnNames the changed columns
	 * @throws ModelException to refuse the change
	 */
	protected void valuesChanging(String[] pChangedColumnNames) throws ModelException
	{
	}

	/**
	 * Called after changed values were set: fires the values-changed events and repaints the controls.
	 * 
	 * @param pChangedColumnNames the changed columns
	 * @throws ModelException if a listener fails
	 */
	protected void valuesChanged(String[] pChangedColumnNames) throws ModelException
	{
		DataRowEvent event = new DataRowEvent(this, pChangedColumnNames);
		if (eventValuesChanged != null)
		{
			eventValuesChanged.dispatchEvent(event);
		}
		if (columnEvents != null)
		{
			for (String name : pChangedColumnNames)
			{
				ModelEventHandler<IDataRowListener> handler = columnEvents.get(name);
				if (handler != null)
				{
					handler.dispatchEvent(event);
				}
			}
		}
		notifyRepaintControls();
	}

	/**
	 * Tells whether two values are equal; numbers are compared by value.
	 * 
	 * @param pFirst the first value
	 * @param pSecond the second value
	 * @return <code>true</code> if equal
	 */
	protected static boolean isEqual(Object pFirst, Object pSecond)
	{
		if (pFirst == pSecond)
		{
			return true;
		}
		if (pFirst == null || pSecond == null)
		{
			return false;
		}
		if (pFirst instanceof BigDecimal && pSecond instanceof BigDecimal)
		{
			return ((BigDecimal)pFirst).compareTo((BigDecimal)pSecond) == 0;
		}
		if (pFirst instanceof byte[] && pSecond instanceof byte[])
		{
			return Arrays.equals((byte[])pFirst, (byte[])pSecond);
		}
		return pFirst.equals(pSecond);
	}

	/**
	 * Sets the default values of all columns without firing events, and repaints the controls.
	 * 
	 * @throws ModelException if a default does not fit its column
	 */
	public void setDefaultValues() throws ModelException
	{
		for (ColumnDefinition column : rowDefinition.getColumnDefinitions())
		{
			values[getColumnIndex(column.getName())] = column.getDataType().convertAndCheckToTypeClass(column.getDefaultValue());
		}
		notifyRepaintControls();
	}

	/**
	 * {@inheritDoc}
	 */
	public IDataRow createDataRow(String[] pColumnNames) throws ModelException
	{
		DataRow row = new DataRow(rowDefinition.createRowDefinition(pColumnNames));
		row.values = getValues(pColumnNames);
		return row;
	}

	/**
	 * {@inheritDoc}
	 */
	public IDataRow createEmptyDataRow(String[] pColumnNames) throws ModelException
	{
		return new DataRow(rowDefinition.createRowDefinition(pColumnNames));
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean equals(IDataRow pDataRow, String[] pColumnNames) throws ModelException
	{
		Object[] mine = getValues(pColumnNames);
		Object[] other = pDataRow.getValues(pColumnNames);
		for (int i = 0; i < mine.length; i++)
		{
			if (!isEqual(mine[i], other[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public ModelEventHandler<IDataRowListener> eventValuesChanged()
	{
		if (eventValuesChanged == null)
		{
			eventValuesChanged = new ModelEventHandler<IDataRowListener>(IDataRowListener.class);
		}
		return eventValuesChanged;
	}

	/**
	 * {@inheritDoc}
	 */
	public ModelEventHandler<IDataRowListener> eventValuesChanged(String pColumnName)
	{
		if (columnEvents == null)
		{
			columnEvents = new HashMap<String, ModelEventHandler<IDataRowListener>>();
		}
		ModelEventHandler<IDataRowListener> handler = columnEvents.get(pColumnName);
		if (handler == null)
		{
			handler = new ModelEventHandler<IDataRowListener>(IDataRowListener.class);
			columnEvents.put(pColumnName, handler);
		}
		return handler;
	}

	/**
	 * {@inheritDoc}
	 */
	public void addControl(IControl pControl)
	{
		if (!controls.contains(pControl))
		{
			controls.add(pControl);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeControl(IControl pControl)
	{
		controls.remove(pControl);
	}

	/**
	 * {@inheritDoc}
	 */
	public IControl[] getControls()
	{
		return controls.toArray(new IControl[controls.size()]);
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyRepaintControls()
	{
		for (IControl control : getControls())
		{
			control.notifyRepaint();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void saveEditingControls() throws ModelException
	{
		for (IControl control : getControls())
		{
			control.saveEditing();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void cancelEditingControls()
	{
		for (IControl control : getControls())
		{
			control.cancelEditing();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object pObject)
	{
		if (!(pObject instanceof DataRow))
		{
			return false;
		}
		DataRow other = (DataRow)pObject;
		String[] names = rowDefinition.getColumnNames();
		if (!Arrays.equals(names, other.rowDefinition.getColumnNames()))
		{
			return false;
		}
		try
		{
			return equals(other, names);
		}
		catch (ModelException e)
		{
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		int hash = Arrays.hashCode(rowDefinition.getColumnNames());
		for (int i = 0; i < rowDefinition.getColumnCount(); i++)
		{
			Object value = i < values.length ? values[i] : null;
			if (value instanceof BigDecimal)
			{
				value = ((BigDecimal)value).stripTrailingZeros();
			}
			hash = 31 * hash + (value instanceof byte[] ? Arrays.hashCode((byte[])value) : value == null ? 0 : value.hashCode());
		}
		return hash;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		return Arrays.toString(values);
	}
}	// DataRow
