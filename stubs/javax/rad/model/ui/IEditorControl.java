// Stand-in for the framework's IEditorControl: a control editing one column of a data row.
package javax.rad.model.ui;

/**
 * A control that edits one column.
 */
public interface IEditorControl extends IControl
{
	/**
	 * Gets the edited column.
	 * 
	 * @return the column name
	 */
	public String getColumnName();
}	// IEditorControl
