// Stand-in for the framework's ILinkedCellEditor: a cell editor choosing the value from a referenced data book.
package javax.rad.ui.celleditor;

import javax.rad.model.condition.ICondition;
import javax.rad.model.reference.ReferenceDefinition;
import javax.rad.model.ui.ICellEditor;

/**
 * A cell editor whose values come from the rows of a referenced data book.
 */
public interface ILinkedCellEditor extends ICellEditor
{
	/**
	 * Gets the link reference: the edited columns and the referenced book and columns.
	 * 
	 * @return the reference
	 */
	public ReferenceDefinition getLinkReference();

	/**
	 * Gets the condition that limits the referenced rows.
	 * 
	 * @return the condition, or <code>null</code>
	 */
	public ICondition getAdditionalCondition();

	/**
	 * Gets the referenced column that is shown.
	 * 
	 * @return the column, or <code>null</code> for the referenced column of the edited one
	 */
	public String getDisplayReferencedColumnName();

	/**
	 * Gets the columns whose values limit the referenced rows.
	 * 
	 * @return the mapping, or <code>null</code>
	 */
	public ReferenceDefinition getSearchColumnMapping();

	/**
	 * Tells whether only values of the referenced rows are allowed.
	 * 
	 * @return <code>true</code> if so
	 */
	public boolean isValidationEnabled();
}	// ILinkedCellEditor
