// Stand-in for the framework's IEditor: a control editing one column of a data row.
package javax.rad.ui.control;

import javax.rad.model.IDataRow;
import javax.rad.model.ModelException;
import javax.rad.model.ui.IEditorControl;
import javax.rad.ui.IComponent;

/**
 * An editor bound to a data row and a column.
 */
public interface IEditor extends IComponent, IEditorControl
{
	/**
	 * Gets the edited data row.
	 * 
	 * @return the data row
	 */
	public IDataRow getDataRow();

	/**
	 * Sets the edited data row.
	 * 
	 * @param pDataRow the data row
	 * @throws ModelException if the editor can't be bound
	 */
	public void setDataRow(IDataRow pDataRow) throws ModelException;

	/**
	 * Sets the edited column.
	 * 
	 * @param pColumnName the column name
	 * @throws ModelException if the editor can't be bound
	 */
	public void setColumnName(String pColumnName) throws ModelException;

	/**
	 * Tells whether an input is saved into the row at once.
	 * 
	 * @return <code>true</code> if so
	 */
	public boolean isSavingImmediate();

	/**
	 * Sets whether an input is saved into the row at once.
	 * 
	 * @param pSavingImmediate <code>true</code> if so
	 */
	public void setSavingImmediate(boolean pSavingImmediate);
}	// IEditor
