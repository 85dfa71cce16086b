// Stand-in for the framework's RemoteDataBook: a data book stored through a server connection; so far only its writeback switch.
package com.obnodor.rad.model.remote;

import javax.rad.model.ModelException;

import com.obnodor.rad.model.mem.MemDataBook;

/**
 * A data book whose rows are fetched from and written to a server storage. While writeback is
 * disabled, stored rows count as stored without being written.
 */
public class RemoteDataBook extends MemDataBook
{
	/** whether stored rows are written. */
	private boolean writebackEnabled = true;

	/**
	 * Tells whether stored rows are written.
	 * 
	 * @return <code>true</code> if written
	 */
	public boolean isWritebackEnabled()
	{
		return writebackEnabled;
	}

	/**
	 * Sets whether stored rows are written.
	 * 
	 * @param pWritebackEnabled <code>true</code> to write them
	 */
	public void setWritebackEnabled(boolean pWritebackEnabled)
	{
		writebackEnabled = pWritebackEnabled;
	}

	/**
	 * Writes the row only while writeback is enabled.
	 * 
	 * @param pOldValues the values as fetched, <code>null</code> for an inserted row
	 * @param pNewValues the values to store, <code>null</code> for a deleted row
	 * @return the values the row holds after the store, or <code>null</code> to keep the new values
	 * @throws ModelException if writing fails
	 */
	@Override
	protected Object[] writeRow(Object[] pOldValues, Object[] pNewValues) throws ModelException
	{
		return writebackEnabled ? super.writeRow(pOldValues, pNewValues) : null;
	}
}	// RemoteDataBook
