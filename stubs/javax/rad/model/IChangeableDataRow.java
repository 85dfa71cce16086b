// Stand-in for the framework's IChangeableDataRow: a row that knows whether it is inserted, updated or deleted and not yet stored.
package javax.rad.model;

/**
 * A data row with a change state that lasts until it is stored or restored.
 */
public interface IChangeableDataRow extends IDataRow
{
	/**
	 * Tells whether the row is inserted and not yet stored.
	 * 
	 * @return <code>true</code> if inserting
	 */
	public boolean isInserting();

	/**
	 * Tells whether the row is changed and not yet stored.
	 * 
	 * @return <code>true</code> if updating
	 */
	public boolean isUpdating();

	/**
	 * Tells whether the row is deleted and not yet stored.
	 * 
	 * @return <code>true</code> if deleting
	 */
	public boolean isDeleting();

	/**
	 * Tells whether the row is inserting, updating or deleting.
	 * 
	 * @return <code>true</code> if changed
	 */
	public boolean isChanged();
}	// IChangeableDataRow
