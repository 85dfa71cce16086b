// Stand-in for the framework's Vaadin editor: shows the value of a column of a data row and writes the input back.
package com.obnodor.rad.ui.vaadin.impl.control;

import javax.rad.model.IDataRow;
import javax.rad.model.ModelException;
import javax.rad.ui.control.IEditor;
import javax.rad.util.ExceptionHandler;

import com.obnodor.rad.ui.vaadin.impl.VaadinComponent;

/**
 * An editor resource, rendered plain. It reads the value of its column when repainted; an input
 * ({@link #setValue(Object)}) is written into the row when the editing is saved, at once when
 * saving immediate.
 */
public class VaadinEditor extends VaadinComponent<Object> implements IEditor
{
	/** the data row. */
	private IDataRow dataRow;

	/** the column. */
	private String columnName;

	/** whether an input is saved at once. */
	private boolean savingImmediate;

	/** the shown value. */
	private Object value;

	/** whether the value was entered and not yet saved. */
	private boolean changed;

	/**
	 * Creates an editor.
	 */
	public VaadinEditor()
	{
		super(null);
	}

	/**
	 * {@inheritDoc}
	 */
	public IDataRow getDataRow()
	{
		return dataRow;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDataRow(IDataRow pDataRow)
	{
		dataRow = pDataRow;
		notifyRepaint();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getColumnName()
	{
		return columnName;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setColumnName(String pColumnName)
	{
		columnName = pColumnName;
		notifyRepaint();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isSavingImmediate()
	{
		return savingImmediate;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSavingImmediate(boolean pSavingImmediate)
	{
		savingImmediate = pSavingImmediate;
	}

	/**
	 * Gets the shown value.
	 * 
	 * @return the value
	 */
	public Object getValue()
	{
		return value;
	}

	/**
	 * Sets the value as input of the user.
	 * 
	 * @param pValue the value
	 */
	public void setValue(Object pValue)
	{
		value = pValue;
		changed = true;
		if (savingImmediate)
		{
			try
			{
				saveEditing();
			}
			catch (ModelException e)
			{
				ExceptionHandler.raise(e);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyRepaint()
	{
		changed = false;
		value = null;
		if (dataRow != null && columnName != null)
		{
			try
			{
				value = dataRow.getValue(columnName);
			}
			catch (ModelException e)
			{
				// a column the row doesn't have shows no value
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void saveEditing() throws ModelException
	{
		if (changed && dataRow != null && columnName != null)
		{
			dataRow.setValue(columnName, value);
			changed = false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void cancelEditing()
	{
		notifyRepaint();
	}
}	// VaadinEditor
