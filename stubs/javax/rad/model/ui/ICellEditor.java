// Stand-in for the framework's ICellEditor: the editor a data type asks the controls to use for its values.
package javax.rad.model.ui;

/**
 * An editor for the values of a column, set on the column's data type.
 */
public interface ICellEditor
{
}	// ICellEditor
