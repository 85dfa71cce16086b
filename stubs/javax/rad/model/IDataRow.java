// Stand-in for the framework's IDataRow: a row of named, typed values.
package javax.rad.model;

import javax.rad.model.event.IDataRowListener;
import javax.rad.model.event.ModelEventHandler;
import javax.rad.model.ui.IControl;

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
	/**
	 * Creates a row with some columns of this row and their values.
	 * 
	 * @param pColumnNames the column names, <code>null</code> for all
	 * @return the new row
	 * @throws ModelException if a column does not exist
	 */
	public IDataRow createDataRow(String[] pColumnNames) throws ModelException;

	/**
	 * Creates a row with some columns of this row and no values.
	 * 
	 * @param pColumnNames the column names, <code>null</code> for all
	 * @return the new row
	 * @throws ModelException if a column does not exist
	 */
	public IDataRow createEmptyDataRow(String[] pColumnNames) throws ModelException;

	/**
	 * Compares the values of some columns with another row.
	 * 
	 * @param pDataRow the other row
	 * @param pColumnNames the column names
	 * @return <code>true</code> if all values are equal
	 * @throws ModelException if a column does not exist
	 */
	public boolean equals(IDataRow pDataRow, String[] pColumnNames) throws ModelException;

	/**
	 * Gets the event fired after values changed.
	 * 
	 * @return the handler of the event
	 */
	public ModelEventHandler<IDataRowListener> eventValuesChanged();

	/**
	 * Gets the event fired after the value of one column changed.
	 * 
	 * @param pColumnName the column name
	 * @return the handler of the event
	 */
	public ModelEventHandler<IDataRowListener> eventValuesChanged(String pColumnName);

	/**
	 * Adds a control that shows this row.
	 * 
	 * @param pControl the control
	 */
	public void addControl(IControl pControl);

	/**
	 * Removes a control.
	 * 
	 * @param pControl the control
	 */
	public void removeControl(IControl pControl);

	/**
	 * Gets the controls.
	 * 
	 * @return the controls in the order they were added
	 */
	public IControl[] getControls();

	/**
	 * Tells all controls to repaint.
	 */
	public void notifyRepaintControls();

	/**
	 * Tells all controls to write their pending input into the row.
	 * 
	 * @throws ModelException if a control fails
	 */
	public void saveEditingControls() throws ModelException;

	/**
	 * Tells all controls to drop their pending input.
	 */
	public void cancelEditingControls();
}	// IDataRow
