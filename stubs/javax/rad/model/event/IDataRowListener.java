// Stand-in for the framework's IDataRowListener: listens to value changes of a data row.
package javax.rad.model.event;

/**
 * Listens to value changes of a data row.
 */
public interface IDataRowListener
{
	/**
	 * Called after values changed.
	 * 
	 * @param pDataRowEvent the event
	 * @throws Throwable if the listener fails
	 */
	public void valuesChanged(DataRowEvent pDataRowEvent) throws Throwable;
}	// IDataRowListener
