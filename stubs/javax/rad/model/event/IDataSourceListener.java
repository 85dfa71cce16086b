// Stand-in for the framework's IDataSourceListener: listens to the events of a data source.
package javax.rad.model.event;

/**
 * Listens to an event of a data source, e.g. a data book added to it.
 */
public interface IDataSourceListener
{
	/**
	 * Called when the event happens.
	 * 
	 * @param pDataSourceEvent the event
	 * @throws Throwable if the listener fails
	 */
	public void dataSourceChanged(DataSourceEvent pDataSourceEvent) throws Throwable;
}	// IDataSourceListener
