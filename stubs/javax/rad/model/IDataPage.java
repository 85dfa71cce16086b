// Stand-in for the framework's IDataPage: the rows a data book shows for one master row.
package javax.rad.model;

import javax.rad.model.condition.ICondition;

/**
 * The fetched rows of a data book for one master row (all rows without a master).
 */
public interface IDataPage
{
	/**
	 * Gets the number of rows.
	 * 
	 * @return the count
	 * @throws ModelException if the rows can't be fetched
	 */
	public int getRowCount() throws ModelException;

	/**
	 * Gets a row.
	 * 
	 * @param pRowIndex the index
	 * @return the row, or <code>null</code> if the index is out of range
	 * @throws ModelException if the rows can't be fetched
	 */
	public IDataRow getDataRow(int pRowIndex) throws ModelException;

	/**
	 * Searches the first row fulfilling a condition.
	 * 
	 * @param pCondition the condition
	 * @return the index, or -1 if no row fulfills it
	 * @throws ModelException if the rows can't be fetched
	 */
	public int searchNext(ICondition pCondition) throws ModelException;
}	// IDataPage
