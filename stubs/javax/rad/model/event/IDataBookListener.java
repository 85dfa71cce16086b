// Stand-in for the framework's IDataBookListener: listens to the events of a data book.
package javax.rad.model.event;

/**
 * Listens to an event of a data book.
 */
public interface IDataBookListener
{
	/**
	 * Called when the event happens.
	 * 
	 * @param pDataBookEvent the event
	 * @throws Throwable to abort the operation that fired the event
	 */
	public void dataBookChanged(DataBookEvent pDataBookEvent) throws Throwable;
}	// IDataBookListener
