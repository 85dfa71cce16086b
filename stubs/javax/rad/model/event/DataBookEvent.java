// Stand-in for the framework's DataBookEvent: tells which data book fired.
package javax.rad.model.event;

import javax.rad.model.IDataBook;

/**
 * An event of a data book.
 */
public class DataBookEvent
{
	/** the data book. */
	private IDataBook changedDataBook;

	/**
	 * Creates the event.
	 * 
	 * @param pChangedDataBook the data book
	 */
	public DataBookEvent(IDataBook pChangedDataBook)
	{
		changedDataBook = pChangedDataBook;
	}

	/**
	 * Gets the data book that fired.
	 * 
	 * @return the data book
	 */
	public IDataBook getChangedDataBook()
	{
		return changedDataBook;
	}
}	// DataBookEvent
