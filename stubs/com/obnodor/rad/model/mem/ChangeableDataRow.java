// Stand-in for the framework's ChangeableDataRow: a row of a data book with its change state.
package com.obnodor.rad.model.mem;

import java.util.Arrays;

import javax.rad.model.IChangeableDataRow;
import javax.rad.model.ModelException;

/**
 * A row of a {@link MemDataBook}. Changing its values goes through the data book: the row becomes
 * updating and keeps its stored values until it is stored or restored.
 */
public class ChangeableDataRow extends DataRow implements IChangeableDataRow
{
	/** the data book of the row. */
	private MemDataBook dataBook;

	/** the stored values while updating or deleting. */
	Object[] originalValues;

	/** whether the row is inserted and not stored. */
	boolean inserting;

	/** whether the row is changed and not stored. */
	boolean updating;

	/** whether the row is deleted and not stored. */
	boolean deleting;

	/**
	 * Creates a row of a data book.
	 * 
	 * @param pDataBook the data book
	 * @param pValues the values, <code>null</code> for none
	 */
	ChangeableDataRow(MemDataBook pDataBook, Object[] pValues)
	{
		super(pDataBook.getRowDefinition());
		dataBook = pDataBook;
		if (pValues != null)
		{
			values = Arrays.copyOf(pValues, Math.max(pValues.length, values.length));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isInserting()
	{
		return inserting;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isUpdating()
	{
		return updating;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isDeleting()
	{
		return deleting;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isChanged()
	{
		return inserting || updating || deleting;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void valuesChanging(String[] pChangedColumnNames) throws ModelException
	{
		dataBook.rowChanging(this, pChangedColumnNames);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void valuesChanged(String[] pChangedColumnNames) throws ModelException
	{
		super.valuesChanged(pChangedColumnNames);
		dataBook.rowChanged(this, pChangedColumnNames);
	}
}	// ChangeableDataRow
