// Stand-in for the framework's AbstractStorage: a server object that reads and writes rows as beans.
package com.obnodor.rad.persist;

import java.util.List;

import javax.rad.model.SortDefinition;
import javax.rad.model.condition.ICondition;
import javax.rad.persist.DataSourceException;
import javax.rad.persist.MetaData;
import javax.rad.type.bean.IBean;

/**
 * The storage API, called on the server or by a client through
 * <code>connection.call(storageName, method, args...)</code>. Rows are beans whose property names
 * are the column names.
 */
public abstract class AbstractStorage
{
	/**
	 * Gets the columns of the storage.
	 * 
	 * @return the meta data
	 * @throws DataSourceException if the storage is not open
	 */
	public abstract MetaData getMetaData() throws DataSourceException;

	/**
	 * Fetches rows.
	 * 
	 * @param pFilter the condition, <code>null</code> for all rows
	 * @param pSort the order, <code>null</code> for the storage's order
	 * @param pFromRow the index of the first row, from 0
	 * @param pRowCount the number of rows at most, -1 for all
	 * @return the rows, fewer than asked for when the end is reached
	 * @throws DataSourceException if fetching fails
	 */
	public abstract List<IBean> fetchBean(ICondition pFilter, SortDefinition pSort, int pFromRow, int pRowCount) throws DataSourceException;

	/**
	 * Inserts a row; columns without a value get the database's default.
	 * 
	 * @param pBean the values
	 * @return the row as stored, with generated keys
	 * @throws DataSourceException if inserting fails
	 */
	public abstract IBean insertBean(IBean pBean) throws DataSourceException;

	/**
	 * Updates a row, found by the primary key values of its old values.
	 * 
	 * @param pOld the old values (at least the primary key)
	 * @param pNew the new values, only the columns to change
	 * @return the row as stored
	 * @throws DataSourceException if the row is not found or updating fails
	 */
	public abstract IBean updateBean(IBean pOld, IBean pNew) throws DataSourceException;

	/**
	 * Deletes a row, found by its primary key values.
	 * 
	 * @param pBean the row (at least the primary key)
	 * @throws DataSourceException if the row is not found or deleting fails
	 */
	public abstract void deleteBean(IBean pBean) throws DataSourceException;
}	// AbstractStorage
