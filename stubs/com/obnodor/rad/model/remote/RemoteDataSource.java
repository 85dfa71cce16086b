// Stand-in for the framework's RemoteDataSource: the data books of a screen, on the storages of a server connection.
package com.obnodor.rad.model.remote;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.rad.model.IDataBook;
import javax.rad.model.IDataSource;
import javax.rad.model.ModelException;
import javax.rad.model.event.DataSourceEvent;
import javax.rad.model.event.IDataSourceListener;
import javax.rad.persist.MetaData;
import javax.rad.remote.AbstractConnection;
import javax.rad.util.RuntimeEventHandler;

/**
 * The data books that work through one connection: their storages are server objects of the
 * connection. The meta data of the storages is kept for all data sources of the JVM, by
 * application and storage name, until {@link #clearGlobalMetaData()}.
 */
public class RemoteDataSource implements IDataSource
{
	/** the meta data by "application/storage". */
	private static Hashtable<String, MetaData> globalMetaData = new Hashtable<String, MetaData>();

	/** the data books. */
	private List<IDataBook> dataBooks = new ArrayList<IDataBook>();

	/** the data book added event. */
	private RuntimeEventHandler<IDataSourceListener> eventDataBookAdded = new RuntimeEventHandler<IDataSourceListener>(IDataSourceListener.class);

	/** the connection. */
	private AbstractConnection connection;

	/** whether open. */
	private boolean open;

	/**
	 * Forgets the meta data of all storages, e.g. after the server changed.
	 */
	public static void clearGlobalMetaData()
	{
		globalMetaData.clear();
	}

	/**
	 * Gets the meta data of a storage, from the server the first time.
	 * 
	 * @param pConnection the connection
	 * @param pStorageName the storage's object name
	 * @return the meta data
	 * @throws Throwable if the server fails
	 */
	static MetaData getMetaData(AbstractConnection pConnection, String pStorageName) throws Throwable
	{
		String key = pConnection.getApplicationName() + "/" + pStorageName;
		MetaData metaData = globalMetaData.get(key);

		if (metaData == null)
		{
			metaData = (MetaData)pConnection.call(pStorageName, "getMetaData");
			globalMetaData.put(key, metaData);
		}

		return metaData;
	}

	/**
	 * Gets the connection.
	 * 
	 * @return the connection
	 */
	public AbstractConnection getConnection()
	{
		return connection;
	}

	/**
	 * Sets the connection.
	 * 
	 * @param pConnection the connection
	 */
	public void setConnection(AbstractConnection pConnection)
	{
		connection = pConnection;
	}

	/**
	 * Opens the data source.
	 * 
	 * @throws ModelException if no connection is set
	 */
	public void open() throws ModelException
	{
		if (connection == null)
		{
			throw new ModelException("The data source has no connection!");
		}

		open = true;
	}

	/**
	 * Tells whether the data source is open.
	 * 
	 * @return <code>true</code> if open
	 */
	public boolean isOpen()
	{
		return open;
	}

	/**
	 * Adds a data book and tells the listeners.
	 * 
	 * @param pDataBook the data book
	 */
	void addDataBook(IDataBook pDataBook)
	{
		if (!dataBooks.contains(pDataBook))
		{
			dataBooks.add(pDataBook);
			eventDataBookAdded.dispatchEvent(new DataSourceEvent(pDataBook));
		}
	}

	/**
	 * Removes a data book.
	 * 
	 * @param pDataBook the data book
	 */
	void removeDataBook(IDataBook pDataBook)
	{
		dataBooks.remove(pDataBook);
	}

	/**
	 * {@inheritDoc}
	 */
	public IDataBook[] getDataBooks()
	{
		return dataBooks.toArray(new IDataBook[dataBooks.size()]);
	}

	/**
	 * Gets the event fired when a data book was added.
	 * 
	 * @return the event
	 */
	public RuntimeEventHandler<IDataSourceListener> eventDataBookAdded()
	{
		return eventDataBookAdded;
	}

	/**
	 * Stores the changes of all open data books, in the order they were added.
	 * 
	 * @throws ModelException if storing fails
	 */
	public void saveAllDataBooks() throws ModelException
	{
		for (IDataBook book : getDataBooks())
		{
			if (book.isOpen())
			{
				book.saveAllRows();
			}
		}
	}

	/**
	 * Drops the changes of all open data books.
	 * 
	 * @throws IllegalStateException if restoring fails
	 */
	public void restoreAllDataBooks()
	{
		for (IDataBook book : getDataBooks())
		{
			if (book.isOpen())
			{
				try
				{
					book.restoreAllRows();
				}
				catch (ModelException e)
				{
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/**
	 * Fetches the rows of all open data books again; changes not stored are dropped.
	 * 
	 * @throws ModelException if fetching fails
	 */
	public void reloadAllDataBooks() throws ModelException
	{
		for (IDataBook book : getDataBooks())
		{
			if (book.isOpen())
			{
				book.reload();
			}
		}
	}
}	// RemoteDataSource
