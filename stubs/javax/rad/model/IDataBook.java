// Stand-in for the framework's IDataBook: a table of rows with a selected row, changes, store, sort, filter and events.
package javax.rad.model;

import javax.rad.model.condition.ICondition;
import javax.rad.model.event.IDataBookListener;
import javax.rad.model.event.ModelEventHandler;

/**
 * Rows of one row definition with a selected row. As a data row, the data book reads and writes the
 * values of its selected row. Changed rows stay inserting, updating or deleting until they are
 * stored (saveSelectedRow, saveAllRows) or restored.
 */
public interface IDataBook extends IChangeableDataRow
{
	/**
	 * Which row is selected after rows were fetched.
	 */
	public enum SelectionMode
	{
		/** the first row. */
		FIRST_ROW,
		/** no row. */
		DESELECTED
	}

	/**
	 * When changed rows are stored.
	 */
	public enum WriteBackIsolationLevel
	{
		/** a changed row is stored when another row gets selected. */
		DATAROW,
		/** changed rows are kept until they are stored on demand, e.g. by the data source. */
		DATASOURCE
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName();

	/**
	 * Opens the data book: fetches the rows and selects as the selection mode says.
	 * 
	 * @throws ModelException if the rows can't be fetched
	 */
	public void open() throws ModelException;

	/**
	 * Tells whether the data book is open.
	 * 
	 * @return <code>true</code> if open
	 */
	public boolean isOpen();

	/**
	 * Gets the number of rows of the current page.
	 * 
	 * @return the count
	 * @throws ModelException if the data book is not open or the rows can't be fetched
	 */
	public int getRowCount() throws ModelException;

	/**
	 * Gets a row of the current page.
	 * 
	 * @param pRowIndex the index
	 * @return the row, or <code>null</code> if the index is out of range
	 * @throws ModelException if the data book is not open or the rows can't be fetched
	 */
	public IDataRow getDataRow(int pRowIndex) throws ModelException;

	/**
	 * Gets the current page: the rows for the selected row of the master.
	 * 
	 * @return the page
	 * @throws ModelException if the data book is not open or the rows can't be fetched
	 */
	public IDataPage getDataPage() throws ModelException;

	/**
	 * Gets the page of a tree path.
	 * 
	 * @param pTreePath the path; the empty path is the current page
	 * @return the page
	 * @throws ModelException if the data book is not open or the rows can't be fetched
	 */
	public IDataPage getDataPage(TreePath pTreePath) throws ModelException;

	/**
	 * Gets the tree path of the current page.
	 * 
	 * @return the path
	 */
	public TreePath getTreePath();

	/**
	 * Sets the tree path of the current page.
	 * 
	 * @param pTreePath the path
	 * @throws ModelException if the data book has no page for the path
	 */
	public void setTreePath(TreePath pTreePath) throws ModelException;

	/**
	 * Fetches all rows of the current page.
	 * 
	 * @throws ModelException if the rows can't be fetched
	 */
	public void fetchAll() throws ModelException;

	/**
	 * Fetches the rows again; pending changes are dropped.
	 * The selection stays on the same row when it is fetched again.
	 * 
	 * @throws ModelException if the rows can't be fetched
	 */
	public void reload() throws ModelException;

	/**
	 * Gets the selected row.
	 * 
	 * @return the index in the current page, or -1
	 */
	public int getSelectedRow();

	/**
	 * Selects a row; an index out of range selects no row. With
	 * {@link WriteBackIsolationLevel#DATAROW} the changes of the previously selected row are stored
	 * first.
	 * 
	 * @param pRowIndex the index, -1 for none
	 * @throws ModelException if storing the previous row fails
	 */
	public void setSelectedRow(int pRowIndex) throws ModelException;

	/**
	 * Gets the selected column.
	 * 
	 * @return the column name, or <code>null</code>
	 */
	public String getSelectedColumn();

	/**
	 * Sets the selected column.
	 * 
	 * @param pColumnName the column name, or <code>null</code>
	 * @throws ModelException if the column does not exist
	 */
	public void setSelectedColumn(String pColumnName) throws ModelException;

	/**
	 * Sets which row is selected after rows were fetched.
	 * 
	 * @param pSelectionMode the selection mode
	 */
	public void setSelectionMode(SelectionMode pSelectionMode);

	/**
	 * Gets the additional row: a row that is never stored, shown as row 0 while visible.
	 * 
	 * @return the row
	 */
	public IChangeableDataRow getAdditionalDataRow();

	/**
	 * Inserts a new row next to the selected row and selects it.
	 * 
	 * @param pBeforeRow <code>true</code> to insert before the selected row, <code>false</code> after
	 *        it; without a selected row at the start or the end
	 * @throws ModelException if the data book is read-only or storing the previous row fails
	 */
	public void insert(boolean pBeforeRow) throws ModelException;

	/**
	 * Deletes the selected row. An inserted row is dropped; a stored row becomes deleting, and with
	 * {@link WriteBackIsolationLevel#DATAROW} the delete is stored at once.
	 * 
	 * @throws ModelException if the data book is read-only or a listener aborts
	 */
	public void delete() throws ModelException;

	/**
	 * Deletes all rows of the current page.
	 * 
	 * @throws ModelException if a row can't be deleted
	 */
	public void deleteAllRows() throws ModelException;

	/**
	 * Stores the changes of the selected row.
	 * 
	 * @throws ModelException if storing fails; the row keeps its changes then
	 */
	public void saveSelectedRow() throws ModelException;

	/**
	 * Stores the changes of all rows.
	 * 
	 * @throws ModelException if storing fails
	 */
	public void saveAllRows() throws ModelException;

	/**
	 * Drops the changes of the selected row: an inserted row is removed, an updated or deleted row
	 * gets its stored values back.
	 * 
	 * @throws ModelException if a listener aborts
	 */
	public void restoreSelectedRow() throws ModelException;

	/**
	 * Drops the changes of all rows.
	 * 
	 * @throws ModelException if a listener aborts
	 */
	public void restoreAllRows() throws ModelException;

	/**
	 * Gets the indexes of the changed rows of the current page.
	 * 
	 * @return the row indexes
	 * @throws ModelException if the rows can't be fetched
	 */
	public int[] getChangedRows() throws ModelException;

	/**
	 * Gets the filter.
	 * 
	 * @return the filter, or <code>null</code>
	 */
	public ICondition getFilter();

	/**
	 * Sets the filter and fetches again; pending changes are stored first.
	 * 
	 * @param pFilter the filter, or <code>null</code> for all rows
	 * @throws ModelException if storing or fetching fails
	 */
	public void setFilter(ICondition pFilter) throws ModelException;

	/**
	 * Gets the sort.
	 * 
	 * @return the sort, or <code>null</code>
	 */
	public SortDefinition getSort();

	/**
	 * Sets the sort and fetches again; pending changes are stored first.
	 * 
	 * @param pSort the sort, or <code>null</code> for the storage order
	 * @throws ModelException if storing or fetching fails
	 */
	public void setSort(SortDefinition pSort) throws ModelException;

	/**
	 * Searches the first row of the current page fulfilling a condition.
	 * 
	 * @param pCondition the condition
	 * @return the index, or -1
	 * @throws ModelException if the rows can't be fetched
	 */
	public int searchNext(ICondition pCondition) throws ModelException;

	/**
	 * Tells whether the data book is read-only.
	 * 
	 * @return <code>true</code> if no row may be inserted, changed or deleted
	 */
	public boolean isReadOnly();

	/**
	 * Sets whether the data book is read-only.
	 * 
	 * @param pReadOnly <code>true</code> for read-only
	 * @throws ModelException if the state can't be changed
	 */
	public void setReadOnly(boolean pReadOnly) throws ModelException;

	/**
	 * Gets when changed rows are stored.
	 * 
	 * @return the isolation level
	 */
	public WriteBackIsolationLevel getWritebackIsolationLevel();

	/**
	 * Sets when changed rows are stored.
	 * 
	 * @param pLevel the isolation level
	 */
	public void setWritebackIsolationLevel(WriteBackIsolationLevel pLevel);

	/**
	 * Gets the event fired after another row got selected.
	 * 
	 * @return the handler
	 */
	public ModelEventHandler<IDataBookListener> eventAfterRowSelected();

	/**
	 * Gets the event fired before an unchanged row becomes updating; a listener may abort.
	 * 
	 * @return the handler
	 */
	public ModelEventHandler<IDataBookListener> eventBeforeUpdating();

	/**
	 * Gets the event fired after a row became updating.
	 * 
	 * @return the handler
	 */
	public ModelEventHandler<IDataBookListener> eventAfterUpdating();

	/**
	 * Gets the event fired before an updated row is stored; a listener may abort.
	 * 
	 * @return the handler
	 */
	public ModelEventHandler<IDataBookListener> eventBeforeUpdated();

	/**
	 * Gets the event fired after an updated row was stored.
	 * 
	 * @return the handler
	 */
	public ModelEventHandler<IDataBookListener> eventAfterUpdated();

	/**
	 * Gets the event fired before the selected row is deleted; a listener may abort.
	 * 
	 * @return the handler
	 */
	public ModelEventHandler<IDataBookListener> eventBeforeDeleting();

	/**
	 * Gets the event fired after the selected row was deleted.
	 * 
	 * @return the handler
	 */
	public ModelEventHandler<IDataBookListener> eventAfterDeleting();

	/**
	 * Gets the event fired before the changes of a row are dropped; a listener may abort.
	 * 
	 * @return the handler
	 */
	public ModelEventHandler<IDataBookListener> eventBeforeRestore();

	/**
	 * Gets the event fired after the changes of a row were dropped.
	 * 
	 * @return the handler
	 */
	public ModelEventHandler<IDataBookListener> eventAfterRestore();
}	// IDataBook
