// Stand-in for the framework's IEditor: a control editing one column of a data row.
package javax.rad.ui.control;

import javax.rad.model.IDataRow;
import javax.rad.ui.IComponent;

/**
 * An editor bound to a data row and a column.
 */
public interface IEditor extends IComponent
{
	/**
	 * Gets the edited column name.
	 * 
	 * @return the column name
	 */
	public String getColumnName();

	/**
	 * Gets the edited data row.
	 * 
	 * @return the data row
	 */
	public IDataRow getDataRow();
}	// IEditor
