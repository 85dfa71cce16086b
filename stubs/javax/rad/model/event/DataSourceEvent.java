// Stand-in for the framework's DataSourceEvent: tells which data book a data source event is about.
package javax.rad.model.event;

import javax.rad.model.IDataBook;

/**
 * An event of a data source about one of its data books.
 */
public class DataSourceEvent
{
	/** the data book. */
	private IDataBook dataBook;

	/**
	 * Creates the event.
	 * 
	 * @param pDataBook the data book
	 */
	public DataSourceEvent(IDataBook pDataBook)
	{
		dataBook = pDataBook;
	}

	/**
	 * Gets the data book.
	 * 
	 * @return the data book
	 */
	public IDataBook getDataBook()
	{
		return dataBook;
	}
}	// DataSourceEvent
