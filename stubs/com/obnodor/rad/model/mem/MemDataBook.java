// Stand-in for the framework's MemDataBook: a data book holding its rows in memory.
package com.obnodor.rad.model.mem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.rad.model.IDataBook;
import javax.rad.model.IDataPage;
import javax.rad.model.IDataRow;
import javax.rad.model.ModelException;
import javax.rad.model.RowDefinition;
import javax.rad.model.SortDefinition;
import javax.rad.model.TreePath;
import javax.rad.model.condition.And;
import javax.rad.model.condition.Equals;
import javax.rad.model.condition.ICondition;
import javax.rad.model.event.DataBookEvent;
import javax.rad.model.event.IDataBookListener;
import javax.rad.model.event.ModelEventHandler;
import javax.rad.model.reference.ReferenceDefinition;

/**
 * A data book whose stored rows live in memory.
 * <p>
 * The data book shows one page of rows: those whose master reference columns hold the values of the
 * master's selected row (all rows without a master), fulfilling the filter, in the order of the
 * sort. Pages are fetched once per master row and kept, with their pending changes, until the
 * filter or sort changes or the data book reloads. Changed rows stay inserting, updating or deleting
 * until stored; with {@link IDataBook.WriteBackIsolationLevel#DATAROW} (the default) a changed row is
 * stored when another row gets selected (in this data book or in its master) and a delete is stored
 * at once.
 * <p>
 * Where the rows are kept is decided by two hooks, which a data book on another storage (e.g. a
 * server connection) overrides; all else stays as it is:
 * <ul>
 * <li>{@link #fetchRows(ICondition, SortDefinition)} fetches the values of the rows of a page;</li>
 * <li>{@link #writeRow(Object[], Object[])} writes one stored row: it is called per inserted,
 * updated and deleted row with the old and the new values.</li>
 * </ul>
 * Values arrays hold one value per column, in the order of {@link RowDefinition#getColumnNames()}.
 */
public class MemDataBook extends DataRow implements IDataBook
{
	/** the name. */
	private String name;

	/** whether the data book is open. */
	private boolean open;

	/** whether the data book is read-only. */
	private boolean readOnly;

	/** the filter. */
	private ICondition filter;

	/** the sort. */
	private SortDefinition sort;

	/** which row is selected after a fetch. */
	private SelectionMode selectionMode = SelectionMode.FIRST_ROW;

	/** when changed rows are stored. */
	private WriteBackIsolationLevel writebackIsolationLevel = WriteBackIsolationLevel.DATAROW;

	/** the reference to the master. */
	private ReferenceDefinition masterReference;

	/** the detail data books. */
	private List<MemDataBook> details = new ArrayList<MemDataBook>();

	/** the fetched pages by the values of the master's referenced columns. */
	private Map<List<Object>, MemDataPage> pages = new LinkedHashMap<List<Object>, MemDataPage>();

	/** the current page. */
	private MemDataPage currentPage;

	/** the selected row. */
	private int selectedRow = -1;

	/** the selected column. */
	private String selectedColumn;

	/** the additional row, shown before all rows when visible. */
	private ChangeableDataRow additionalDataRow;

	/** whether the additional row is visible. */
	private boolean additionalDataRowVisible;

	/** the stored rows. */
	private List<Object[]> storage = new ArrayList<Object[]>();

	/** the event handlers by name. */
	private Map<String, ModelEventHandler<IDataBookListener>> events = new HashMap<String, ModelEventHandler<IDataBookListener>>();

	/**
	 * Creates a data book with no columns yet.
	 */
	protected MemDataBook()
	{
		this(new RowDefinition());
	}

	/**
	 * Creates a data book.
	 * 
	 * @param pRowDefinition the row definition
	 */
	public MemDataBook(RowDefinition pRowDefinition)
	{
		super(pRowDefinition);
	}

	//****************************************************************************************
	// Hooks
	//****************************************************************************************

	/**
	 * Fetches the values of the stored rows that fulfill a condition, in the order of a sort. The
	 * condition holds the master reference (an {@link Equals} per reference column) and the filter.
	 * This data book searches its memory.
	 * 
	 * @param pCondition the condition, <code>null</code> for all rows
	 * @param pSort the sort, <code>null</code> for the storage order
	 * @return the values of the rows
	 * @throws ModelException if fetching fails
	 */
	protected List<Object[]> fetchRows(ICondition pCondition, SortDefinition pSort) throws ModelException
	{
		List<DataRow> found = new ArrayList<DataRow>();
		for (Object[] record : storage)
		{
			DataRow row = new DataRow(rowDefinition);
			row.values = Arrays.copyOf(record, row.values.length);
			if (pCondition == null || pCondition.isFulfilled(row))
			{
				found.add(row);
			}
		}
		if (pSort != null)
		{
			try
			{
				found.sort((pFirst, pSecond) ->
				{
					try
					{
						return pSort.compare(pFirst, pSecond);
					}
					catch (ModelException e)
					{
						throw new IllegalArgumentException(e);
					}
				});
			}
			catch (IllegalArgumentException e)
			{
				throw new ModelException("Rows can't be sorted!", e.getCause());
			}
		}
		List<Object[]> result = new ArrayList<Object[]>();
		for (DataRow row : found)
		{
			result.add(row.values);
		}
		return result;
	}

	/**
	 * Writes one stored row: inserts it (no old values), updates it or deletes it (no new values).
	 * This data book finds the stored row by the primary key, without one by all old values.
	 * 
	 * @param pOldValues the values as fetched, <code>null</code> for an inserted row
	 * @param pNewValues the values to store, <code>null</code> for a deleted row
	 * @return the values the row holds after the store (a storage may have set keys), or
	 *         <code>null</code> to keep the new values
	 * @throws ModelException if writing fails; the row keeps its change then
	 */
	protected Object[] writeRow(Object[] pOldValues, Object[] pNewValues) throws ModelException
	{
		int index = -1;
		if (pOldValues != null)
		{
			String[] keys = getKeyColumnNames();
			for (int i = 0; i < storage.size() && index < 0; i++)
			{
				index = i;
				for (String key : keys)
				{
					int col = rowDefinition.getColumnDefinitionIndex(key);
					Object stored = col < storage.get(i).length ? storage.get(i)[col] : null;
					if (!isEqual(stored, pOldValues[col]))
					{
						index = -1;
					}
				}
			}
			if (index < 0)
			{
				throw new ModelException("Row doesn't exist in data book '" + name + "'!");
			}
		}
		if (pNewValues == null)
		{
			storage.remove(index);
		}
		else if (index < 0)
		{
			storage.add(pNewValues.clone());
		}
		else
		{
			storage.set(index, pNewValues.clone());
		}
		return null;
	}

	//****************************************************************************************
	// Data book
	//****************************************************************************************

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RowDefinition getRowDefinition()
	{
		return (RowDefinition)rowDefinition;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the name.
	 * 
	 * @param pName the name
	 */
	public void setName(String pName)
	{
		name = pName;
	}

	/**
	 * Gets the reference to the master.
	 * 
	 * @return the reference, or <code>null</code>
	 */
	public ReferenceDefinition getMasterReference()
	{
		return masterReference;
	}

	/**
	 * Sets the reference to the master: this data book then shows the rows of the master's selected
	 * row, and inserted rows get the master's values in the reference columns.
	 * 
	 * @param pReference the reference, whose data book is a MemDataBook
	 * @throws ModelException if this data book is open or the master is no MemDataBook
	 */
	public void setMasterReference(ReferenceDefinition pReference) throws ModelException
	{
		if (open)
		{
			throw new ModelException("DataBook '" + name + "' is open!");
		}
		if (pReference != null && !(pReference.getReferencedDataBook() instanceof MemDataBook))
		{
			throw new ModelException("The master of '" + name + "' is no MemDataBook!");
		}
		if (masterReference != null)
		{
			((MemDataBook)masterReference.getReferencedDataBook()).details.remove(this);
		}
		masterReference = pReference;
		if (pReference != null)
		{
			((MemDataBook)pReference.getReferencedDataBook()).details.add(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void open() throws ModelException
	{
		if (!open)
		{
			open = true;
			getPage();
			changeSelection(selectedRow);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isOpen()
	{
		return open;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getRowCount() throws ModelException
	{
		return getPage().getRowCount();
	}

	/**
	 * {@inheritDoc}
	 */
	public IDataRow getDataRow(int pRowIndex) throws ModelException
	{
		return getPage().getDataRow(pRowIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	public IDataPage getDataPage() throws ModelException
	{
		return getPage();
	}

	/**
	 * {@inheritDoc}
	 */
	public IDataPage getDataPage(TreePath pTreePath) throws ModelException
	{
		if (pTreePath == null || pTreePath.length() == 0)
		{
			return getPage();
		}
		// no self-joined tree: rows have no child pages
		return new MemDataPage(null);
	}

	/**
	 * {@inheritDoc}
	 */
	public TreePath getTreePath()
	{
		return TreePath.EMPTY;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setTreePath(TreePath pTreePath) throws ModelException
	{
		if (pTreePath != null && pTreePath.length() > 0)
		{
			throw new ModelException("DataBook '" + name + "' is no tree!");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void fetchAll() throws ModelException
	{
		getPage();
	}

	/**
	 * {@inheritDoc}
	 */
	public void reload() throws ModelException
	{
		refetch(false);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getSelectedRow()
	{
		return selectedRow;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSelectedRow(int pRowIndex) throws ModelException
	{
		MemDataPage page = getPage();
		int index = pRowIndex >= 0 && pRowIndex < page.getRowCount() ? pRowIndex : -1;
		if (index != selectedRow)
		{
			prepareRowChange();
			changeSelection(index < page.getRowCount() ? index : -1);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getSelectedColumn()
	{
		return selectedColumn;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSelectedColumn(String pColumnName) throws ModelException
	{
		if (pColumnName != null)
		{
			rowDefinition.getColumnDefinition(pColumnName);
		}
		selectedColumn = pColumnName;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSelectionMode(SelectionMode pSelectionMode)
	{
		selectionMode = pSelectionMode;
	}

	/**
	 * Gets the additional row: a row that is never stored, shown before all rows when visible.
	 * 
	 * @return the row
	 */
	public ChangeableDataRow getAdditionalDataRow()
	{
		if (additionalDataRow == null)
		{
			additionalDataRow = new ChangeableDataRow(this, null);
		}
		return additionalDataRow;
	}

	/**
	 * Tells whether the additional row is shown as row 0.
	 * 
	 * @return <code>true</code> if visible
	 */
	public boolean isAdditionalDataRowVisible()
	{
		return additionalDataRowVisible;
	}

	/**
	 * Shows or hides the additional row as row 0; the selection stays on the same row.
	 * 
	 * @param pVisible <code>true</code> to show it
	 */
	public void setAdditionalDataRowVisible(boolean pVisible)
	{
		if (pVisible != additionalDataRowVisible)
		{
			additionalDataRowVisible = pVisible;
			if (selectedRow >= 0)
			{
				selectedRow = pVisible ? selectedRow + 1 : selectedRow - 1;
			}
			notifyRepaintControls();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void insert(boolean pBeforeRow) throws ModelException
	{
		MemDataPage page = getPage();
		checkWritable();
		prepareRowChange();

		int offset = page.offset();
		int index;
		if (selectedRow < offset)
		{
			index = pBeforeRow ? offset : page.getRowCount();
		}
		else
		{
			index = pBeforeRow ? selectedRow : selectedRow + 1;
		}
		ChangeableDataRow row = new ChangeableDataRow(this, null);
		row.setDefaultValues();
		if (masterReference != null)
		{
			String[] columns = masterReference.getColumnNames();
			for (int i = 0; i < columns.length; i++)
			{
				row.values[row.getColumnIndex(columns[i])] =
						rowDefinition.getColumnDefinition(columns[i]).getDataType().convertToTypeClass(page.masterKey.get(i));
			}
		}
		row.inserting = true;
		page.rows.add(index - offset, row);
		changeSelection(index);
	}

	/**
	 * {@inheritDoc}
	 */
	public void delete() throws ModelException
	{
		MemDataPage page = getPage();
		ChangeableDataRow row = page.getRow(selectedRow);
		if (row != null && row != additionalDataRow)
		{
			checkWritable();
			fire("beforeDeleting");
			boolean inserting = row.inserting;
			if (inserting)
			{
				removeRow(page, row);
			}
			else
			{
				if (!row.updating)
				{
					row.originalValues = row.values.clone();
				}
				row.updating = false;
				row.deleting = true;
			}
			fire("afterDeleting");
			if (!inserting && writebackIsolationLevel == WriteBackIsolationLevel.DATAROW)
			{
				storeRow(page, row);
			}
			notifyRepaintControls();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void deleteAllRows() throws ModelException
	{
		MemDataPage page = getPage();
		for (int i = page.getRowCount() - 1; i >= page.offset(); i--)
		{
			setSelectedRow(i);
			delete();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void saveSelectedRow() throws ModelException
	{
		MemDataPage page = getPage();
		saveEditingControls();
		ChangeableDataRow row = page.getRow(selectedRow);
		if (row != null && row.isChanged())
		{
			storeRow(page, row);
			notifyRepaintControls();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void saveAllRows() throws ModelException
	{
		getPage();
		saveEditingControls();
		for (MemDataPage page : new ArrayList<MemDataPage>(pages.values()))
		{
			for (ChangeableDataRow row : new ArrayList<ChangeableDataRow>(page.rows))
			{
				if (row.isChanged())
				{
					storeRow(page, row);
				}
			}
		}
		notifyRepaintControls();
	}

	/**
	 * {@inheritDoc}
	 */
	public void restoreSelectedRow() throws ModelException
	{
		MemDataPage page = getPage();
		ChangeableDataRow row = page.getRow(selectedRow);
		if (row != null && row.isChanged())
		{
			cancelEditingControls();
			restoreRow(page, row);
			notifyMasterChanged();
			notifyRepaintControls();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void restoreAllRows() throws ModelException
	{
		getPage();
		cancelEditingControls();
		for (MemDataPage page : new ArrayList<MemDataPage>(pages.values()))
		{
			for (ChangeableDataRow row : new ArrayList<ChangeableDataRow>(page.rows))
			{
				if (row.isChanged())
				{
					restoreRow(page, row);
				}
			}
		}
		notifyMasterChanged();
		notifyRepaintControls();
	}

	/**
	 * {@inheritDoc}
	 */
	public int[] getChangedRows() throws ModelException
	{
		MemDataPage page = getPage();
		List<Integer> changed = new ArrayList<Integer>();
		for (int i = page.offset(); i < page.getRowCount(); i++)
		{
			if (page.getRow(i).isChanged())
			{
				changed.add(Integer.valueOf(i));
			}
		}
		int[] result = new int[changed.size()];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = changed.get(i).intValue();
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public ICondition getFilter()
	{
		return filter;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFilter(ICondition pFilter) throws ModelException
	{
		filter = pFilter;
		refetch(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public SortDefinition getSort()
	{
		return sort;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSort(SortDefinition pSort) throws ModelException
	{
		sort = pSort;
		refetch(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public int searchNext(ICondition pCondition) throws ModelException
	{
		return getPage().searchNext(pCondition);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isReadOnly()
	{
		return readOnly;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setReadOnly(boolean pReadOnly) throws ModelException
	{
		readOnly = pReadOnly;
	}

	/**
	 * {@inheritDoc}
	 */
	public WriteBackIsolationLevel getWritebackIsolationLevel()
	{
		return writebackIsolationLevel;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setWritebackIsolationLevel(WriteBackIsolationLevel pLevel)
	{
		writebackIsolationLevel = pLevel;
	}

	//****************************************************************************************
	// The selected row
	//****************************************************************************************

	/**
	 * {@inheritDoc}
	 */
	public boolean isInserting()
	{
		ChangeableDataRow row = getSelectedDataRow();
		return row != null && row.isInserting();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isUpdating()
	{
		ChangeableDataRow row = getSelectedDataRow();
		return row != null && row.isUpdating();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isDeleting()
	{
		ChangeableDataRow row = getSelectedDataRow();
		return row != null && row.isDeleting();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isChanged()
	{
		ChangeableDataRow row = getSelectedDataRow();
		return row != null && row.isChanged();
	}

	/**
	 * Gets a value of the selected row.
	 * 
	 * @param pColumnName the column name
	 * @return the value, <code>null</code> without a selected row
	 * @throws ModelException if the column does not exist
	 */
	@Override
	public Object getValue(String pColumnName) throws ModelException
	{
		ChangeableDataRow row = getSelectedDataRow();
		if (row == null)
		{
			rowDefinition.getColumnDefinition(pColumnName);
			return null;
		}
		return row.getValue(pColumnName);
	}

	/**
	 * Gets a value of the selected row as text.
	 * 
	 * @param pColumnName the column name
	 * @return the text, <code>null</code> without a selected row
	 * @throws ModelException if the column does not exist
	 */
	@Override
	public String getValueAsString(String pColumnName) throws ModelException
	{
		ChangeableDataRow row = getSelectedDataRow();
		if (row == null)
		{
			rowDefinition.getColumnDefinition(pColumnName);
			return null;
		}
		return row.getValueAsString(pColumnName);
	}

	/**
	 * Sets values of the selected row; an unchanged row becomes updating.
	 * 
	 * @param pColumnNames the column names, <code>null</code> for all
	 * @param pValues the values
	 * @throws ModelException if no row is selected, the data book, a column or the row is read-only
	 *         or deleted, or a value does not fit
	 */
	@Override
	public void setValues(String[] pColumnNames, Object[] pValues) throws ModelException
	{
		ChangeableDataRow row = getSelectedDataRow();
		if (row == null)
		{
			throw new ModelException("DataBook '" + name + "' has no selected row!");
		}
		row.setValues(pColumnNames, pValues);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object pObject)
	{
		return this == pObject;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		return System.identityHashCode(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		return "MemDataBook " + name;
	}

	//****************************************************************************************
	// Events
	//****************************************************************************************

	/**
	 * {@inheritDoc}
	 */
	public ModelEventHandler<IDataBookListener> eventAfterRowSelected()
	{
		return event("afterRowSelected");
	}

	/**
	 * {@inheritDoc}
	 */
	public ModelEventHandler<IDataBookListener> eventBeforeUpdating()
	{
		return event("beforeUpdating");
	}

	/**
	 * {@inheritDoc}
	 */
	public ModelEventHandler<IDataBookListener> eventAfterUpdating()
	{
		return event("afterUpdating");
	}

	/**
	 * {@inheritDoc}
	 */
	public ModelEventHandler<IDataBookListener> eventBeforeUpdated()
	{
		return event("beforeUpdated");
	}

	/**
	 * {@inheritDoc}
	 */
	public ModelEventHandler<IDataBookListener> eventAfterUpdated()
	{
		return event("afterUpdated");
	}

	/**
	 * {@inheritDoc}
	 */
	public ModelEventHandler<IDataBookListener> eventBeforeDeleting()
	{
		return event("beforeDeleting");
	}

	/**
	 * {@inheritDoc}
	 */
	public ModelEventHandler<IDataBookListener> eventAfterDeleting()
	{
		return event("afterDeleting");
	}

	/**
	 * {@inheritDoc}
	 */
	public ModelEventHandler<IDataBookListener> eventBeforeRestore()
	{
		return event("beforeRestore");
	}

	/**
	 * {@inheritDoc}
	 */
	public ModelEventHandler<IDataBookListener> eventAfterRestore()
	{
		return event("afterRestore");
	}

	/**
	 * Gets an event handler, created on first use.
	 * 
	 * @param pName the event name
	 * @return the handler
	 */
	private ModelEventHandler<IDataBookListener> event(String pName)
	{
		ModelEventHandler<IDataBookListener> handler = events.get(pName);
		if (handler == null)
		{
			handler = new ModelEventHandler<IDataBookListener>(IDataBookListener.class);
			events.put(pName, handler);
		}
		return handler;
	}

	/**
	 * Fires an event.
	 * 
	 * @param pName the event name
	 * @throws ModelException if a listener fails
	 */
	private void fire(String pName) throws ModelException
	{
		ModelEventHandler<IDataBookListener> handler = events.get(pName);
		if (handler != null)
		{
			handler.dispatchEvent(new DataBookEvent(this));
		}
	}

	//****************************************************************************************
	// Implementation
	//****************************************************************************************

	/**
	 * Gets the current page, fetching it when the master's selected row changed.
	 * 
	 * @return the page
	 * @throws ModelException if the data book is not open or fetching fails
	 */
	private MemDataPage getPage() throws ModelException
	{
		if (!open)
		{
			throw new ModelException("DataBook '" + name + "' isn't open!");
		}
		List<Object> key = new ArrayList<Object>();
		if (masterReference != null)
		{
			key.addAll(Arrays.asList(masterReference.getReferencedDataBook().getValues(masterReference.getReferencedColumnNames())));
		}
		if (currentPage == null || !currentPage.masterKey.equals(key))
		{
			currentPage = pages.get(key);
			if (currentPage == null)
			{
				currentPage = new MemDataPage(key);
				ICondition condition = filter;
				if (masterReference != null)
				{
					ICondition[] conditions = new ICondition[key.size()];
					for (int i = 0; i < conditions.length; i++)
					{
						conditions[i] = new Equals(masterReference.getColumnNames()[i], key.get(i));
					}
					condition = filter == null ? new And(conditions) : new And(conditions).and(filter);
				}
				for (Object[] values : fetchRows(condition, sort))
				{
					currentPage.rows.add(new ChangeableDataRow(this, values));
				}
				pages.put(key, currentPage);
			}
			selectedRow = selectionMode == SelectionMode.FIRST_ROW && currentPage.rows.size() > 0 ? currentPage.offset() : -1;
		}
		return currentPage;
	}

	/**
	 * Gets the selected row without fetching.
	 * 
	 * @return the row, or <code>null</code>
	 */
	private ChangeableDataRow getSelectedDataRow()
	{
		return currentPage == null ? null : currentPage.getRow(selectedRow);
	}

	/**
	 * Gets the columns that identify a row: the primary key, without one all columns.
	 * 
	 * @return the column names
	 */
	private String[] getKeyColumnNames()
	{
		String[] keys = rowDefinition.getPrimaryKeyColumnNames();
		return keys == null || keys.length == 0 ? rowDefinition.getColumnNames() : keys;
	}

	/**
	 * Throws if the data book is read-only.
	 * 
	 * @throws ModelException if read-only
	 */
	private void checkWritable() throws ModelException
	{
		if (readOnly)
		{
			throw new ModelException("DataBook '" + name + "' is read-only!");
		}
	}

	/**
	 * Prepares leaving the selected row: the controls save their input and, with
	 * {@link IDataBook.WriteBackIsolationLevel#DATAROW}, the row is stored; the same for the details,
	 * whose page changes with the row.
	 * 
	 * @throws ModelException if storing fails
	 */
	private void prepareRowChange() throws ModelException
	{
		if (open)
		{
			if (writebackIsolationLevel == WriteBackIsolationLevel.DATAROW)
			{
				saveSelectedRow();
			}
			else
			{
				saveEditingControls();
			}
			for (MemDataBook detail : details)
			{
				detail.prepareRowChange();
			}
		}
	}

	/**
	 * Selects a row without storing: the details follow, the after-row-selected event fires and the
	 * controls repaint.
	 * 
	 * @param pRowIndex the row index
	 * @throws ModelException if a listener fails
	 */
	private void changeSelection(int pRowIndex) throws ModelException
	{
		selectedRow = pRowIndex;
		notifyMasterChanged();
		fire("afterRowSelected");
		notifyRepaintControls();
	}

	/**
	 * Tells the details that the selected row or its values changed.
	 * 
	 * @throws ModelException if a detail fails
	 */
	private void notifyMasterChanged() throws ModelException
	{
		for (MemDataBook detail : details)
		{
			if (detail.open)
			{
				MemDataPage page = detail.currentPage;
				if (detail.getPage() != page)
				{
					detail.changeSelection(detail.selectedRow);
				}
			}
		}
	}

	/**
	 * Fetches the pages again and selects the same row if it is still there.
	 * 
	 * @param pStore <code>true</code> to store pending changes first, <code>false</code> to drop them
	 * @throws ModelException if storing or fetching fails
	 */
	private void refetch(boolean pStore) throws ModelException
	{
		if (open)
		{
			if (pStore)
			{
				saveAllRows();
			}
			ChangeableDataRow selected = getSelectedDataRow();
			String[] keys = getKeyColumnNames();
			Object[] keyValues = selected == null || selected == additionalDataRow ? null : selected.getValues(keys);

			pages.clear();
			currentPage = null;
			MemDataPage page = getPage();
			if (keyValues != null)
			{
				ICondition[] conditions = new ICondition[keys.length];
				for (int i = 0; i < keys.length; i++)
				{
					conditions[i] = new Equals(keys[i], keyValues[i]);
				}
				int index = page.searchNext(new And(conditions));
				if (index >= 0)
				{
					selectedRow = index;
				}
			}
			changeSelection(selectedRow);
		}
	}

	/**
	 * Called by a row of this data book before its values change: checks that the change is allowed
	 * and makes an unchanged row updating.
	 * 
	 * @param pRow the row
	 * @param pChangedColumnNames the changed columns
	 * @throws ModelException if the data book, a column or the row is read-only or deleted, or a
	 *         listener aborts
	 */
	void rowChanging(ChangeableDataRow pRow, String[] pChangedColumnNames) throws ModelException
	{
		if (pRow != additionalDataRow)
		{
			checkWritable();
			for (String column : pChangedColumnNames)
			{
				if (rowDefinition.getColumnDefinition(column).isReadOnly())
				{
					throw new ModelException("Column '" + column + "' is read-only!");
				}
			}
			if (pRow.deleting)
			{
				throw new ModelException("Row of '" + name + "' is deleted!");
			}
			if (!pRow.isChanged())
			{
				fire("beforeUpdating");
				pRow.originalValues = pRow.values.clone();
				pRow.updating = true;
				fire("afterUpdating");
			}
		}
	}

	/**
	 * Called by a row of this data book after its values changed: for the selected row, the
	 * values-changed events of the data book fire and the details follow.
	 * 
	 * @param pRow the row
	 * @param pChangedColumnNames the changed columns
	 * @throws ModelException if a listener fails
	 */
	void rowChanged(ChangeableDataRow pRow, String[] pChangedColumnNames) throws ModelException
	{
		if (pRow == getSelectedDataRow())
		{
			valuesChanged(pChangedColumnNames);
			notifyMasterChanged();
		}
	}

	/**
	 * Stores a changed row through {@link #writeRow(Object[], Object[])}.
	 * 
	 * @param pPage the page of the row
	 * @param pRow the row
	 * @throws ModelException if writing fails
	 */
	private void storeRow(MemDataPage pPage, ChangeableDataRow pRow) throws ModelException
	{
		if (pRow.deleting)
		{
			writeRow(pRow.originalValues, null);
			removeRow(pPage, pRow);
		}
		else if (pRow.inserting)
		{
			Object[] stored = writeRow(null, pRow.values.clone());
			if (stored != null)
			{
				pRow.values = stored;
			}
			pRow.inserting = false;
		}
		else if (pRow.updating)
		{
			fire("beforeUpdated");
			Object[] stored = writeRow(pRow.originalValues, pRow.values.clone());
			if (stored != null)
			{
				pRow.values = stored;
			}
			pRow.updating = false;
			pRow.originalValues = null;
			fire("afterUpdated");
		}
	}

	/**
	 * Drops the changes of a row.
	 * 
	 * @param pPage the page of the row
	 * @param pRow the row
	 * @throws ModelException if a listener aborts
	 */
	private void restoreRow(MemDataPage pPage, ChangeableDataRow pRow) throws ModelException
	{
		fire("beforeRestore");
		if (pRow.inserting)
		{
			removeRow(pPage, pRow);
		}
		else
		{
			pRow.values = pRow.originalValues;
			pRow.originalValues = null;
			pRow.updating = false;
			pRow.deleting = false;
		}
		fire("afterRestore");
	}

	/**
	 * Removes a row from its page; if it was selected, the row now at its index (else the last row)
	 * gets selected.
	 * 
	 * @param pPage the page
	 * @param pRow the row
	 * @throws ModelException if a listener fails
	 */
	private void removeRow(MemDataPage pPage, ChangeableDataRow pRow) throws ModelException
	{
		int index = pPage.indexOf(pRow);
		pPage.rows.remove(index - pPage.offset());
		if (pPage == currentPage && selectedRow >= 0)
		{
			if (index < selectedRow)
			{
				selectedRow--;
			}
			else if (index == selectedRow)
			{
				int row = Math.min(selectedRow, pPage.getRowCount() - 1);
				changeSelection(row < pPage.offset() ? -1 : row);
			}
		}
	}

	//****************************************************************************************
	// Inner classes
	//****************************************************************************************

	/**
	 * The rows of the data book for one master row.
	 */
	public class MemDataPage implements IDataPage
	{
		/** the values of the master's referenced columns; <code>null</code> for a page without rows. */
		private List<Object> masterKey;

		/** the rows. */
		private List<ChangeableDataRow> rows = new ArrayList<ChangeableDataRow>();

		/**
		 * Creates a page.
		 * 
		 * @param pMasterKey the values of the master's referenced columns
		 */
		MemDataPage(List<Object> pMasterKey)
		{
			masterKey = pMasterKey;
		}

		/**
		 * Gets the number of rows before the first stored row: 1 while the additional row is visible.
		 * 
		 * @return the offset
		 */
		int offset()
		{
			return additionalDataRowVisible && masterKey != null ? 1 : 0;
		}

		/**
		 * Gets a row.
		 * 
		 * @param pRowIndex the index
		 * @return the row, or <code>null</code> if the index is out of range
		 */
		ChangeableDataRow getRow(int pRowIndex)
		{
			if (pRowIndex < 0 || pRowIndex >= getRowCount())
			{
				return null;
			}
			return pRowIndex < offset() ? getAdditionalDataRow() : rows.get(pRowIndex - offset());
		}

		/**
		 * Gets the index of a row.
		 * 
		 * @param pRow the row
		 * @return the index, or -1
		 */
		int indexOf(ChangeableDataRow pRow)
		{
			for (int i = 0; i < rows.size(); i++)
			{
				if (rows.get(i) == pRow)
				{
					return i + offset();
				}
			}
			return -1;
		}

		/**
		 * {@inheritDoc}
		 */
		public int getRowCount()
		{
			return rows.size() + offset();
		}

		/**
		 * {@inheritDoc}
		 */
		public IDataRow getDataRow(int pRowIndex)
		{
			return getRow(pRowIndex);
		}

		/**
		 * {@inheritDoc}
		 */
		public int searchNext(ICondition pCondition)
		{
			for (int i = offset(); i < getRowCount(); i++)
			{
				if (pCondition.isFulfilled(getRow(i)))
				{
					return i;
				}
			}
			return -1;
		}
	}	// MemDataPage
}	// MemDataBook
