// Stand-in for the framework's RemoteDataBook: a data book on a storage of the server, fetched and stored through the connection.
package com.obnodor.rad.model.remote;

import java.math.BigDecimal;
import java.util.List;

import javax.rad.model.ColumnDefinition;
import javax.rad.model.ModelException;
import javax.rad.model.RowDefinition;
import javax.rad.model.SortDefinition;
import javax.rad.model.condition.And;
import javax.rad.model.condition.Equals;
import javax.rad.model.condition.ICondition;
import javax.rad.model.datatype.BigDecimalDataType;
import javax.rad.model.datatype.DataType;
import javax.rad.model.datatype.ObjectDataType;
import javax.rad.model.datatype.StringDataType;
import javax.rad.persist.MetaData;
import javax.rad.remote.AbstractConnection;
import javax.rad.type.bean.Bean;
import javax.rad.type.bean.IBean;

import com.obnodor.rad.model.mem.MemDataBook;

/**
 * A data book whose rows live in a storage of the server: its name is the storage's object name
 * on the connection of its data source (e.g. "contacts" for the getter <code>getContacts()</code> of
 * the life-cycle object). Opening reads the columns and the primary key from the storage's meta
 * data (when no columns were defined); rows are fetched with <code>fetchBean</code> and written
 * with <code>insertBean</code>, <code>updateBean</code> and <code>deleteBean</code>.
 * <p>
 * Without write back, stored rows are kept only in the data book. With lock and refetch, an update
 * first reads the row again and fails if another user changed it.
 */
public class RemoteDataBook extends MemDataBook
{
	/** the data source. */
	private RemoteDataSource dataSource;

	/** whether stored rows are written to the server. */
	private boolean writebackEnabled = true;

	/** whether an update checks the row on the server first. */
	private boolean lockAndRefetchEnabled;

	/**
	 * Creates a data book.
	 */
	public RemoteDataBook()
	{
	}

	/**
	 * Gets the data source.
	 * 
	 * @return the data source
	 */
	public RemoteDataSource getDataSource()
	{
		return dataSource;
	}

	/**
	 * Sets the data source; the data book is added to it.
	 * 
	 * @param pDataSource the data source
	 */
	public void setDataSource(RemoteDataSource pDataSource)
	{
		if (dataSource != null)
		{
			dataSource.removeDataBook(this);
		}

		dataSource = pDataSource;

		if (pDataSource != null)
		{
			pDataSource.addDataBook(this);
		}
	}

	/**
	 * Tells whether stored rows are written to the server.
	 * 
	 * @return <code>true</code> if written
	 */
	public boolean isWritebackEnabled()
	{
		return writebackEnabled;
	}

	/**
	 * Sets whether stored rows are written to the server.
	 * 
	 * @param pEnabled <code>false</code> to keep them in the data book only
	 */
	public void setWritebackEnabled(boolean pEnabled)
	{
		writebackEnabled = pEnabled;
	}

	/**
	 * Tells whether an update reads the row again first.
	 * 
	 * @return <code>true</code> if it does
	 */
	public boolean isLockAndRefetchEnabled()
	{
		return lockAndRefetchEnabled;
	}

	/**
	 * Sets whether an update reads the row again first.
	 * 
	 * @param pEnabled <code>true</code> if it should
	 */
	public void setLockAndRefetchEnabled(boolean pEnabled)
	{
		lockAndRefetchEnabled = pEnabled;
	}

	/**
	 * Opens the data book; without columns they come from the storage's meta data.
	 * 
	 * @throws ModelException if there is no data source or the server fails
	 */
	@Override
	public void open() throws ModelException
	{
		if (!isOpen())
		{
			RowDefinition rowDef = getRowDefinition();

			if (rowDef.getColumnCount() == 0)
			{
				MetaData metaData;

				try
				{
					metaData = RemoteDataSource.getMetaData(getConnection(), getName());
				}
				catch (Throwable th)
				{
					throw toModelException(th);
				}

				for (int i = 0; i < metaData.getColumnNames().length; i++)
				{
					rowDef.addColumnDefinition(new ColumnDefinition(metaData.getColumnNames()[i], toDataType(metaData.getColumnTypes()[i])));
				}

				rowDef.setPrimaryKeyColumnNames(metaData.getPrimaryKeyColumnNames());
			}
		}

		super.open();
	}

	/**
	 * Fetches the rows from the storage.
	 * 
	 * @param pCondition the condition
	 * @param pSort the sort
	 * @return the values of the rows
	 * @throws ModelException if the server fails
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected List<Object[]> fetchRows(ICondition pCondition, SortDefinition pSort) throws ModelException
	{
		try
		{
			List<IBean> beans = (List<IBean>)getConnection().call(getName(), "fetchBean", pCondition, pSort, Integer.valueOf(0), Integer.valueOf(-1));

			List<Object[]> rows = new java.util.ArrayList<Object[]>();

			for (IBean bean : beans)
			{
				rows.add(toValues(bean));
			}

			return rows;
		}
		catch (Throwable th)
		{
			throw toModelException(th);
		}
	}

	/**
	 * Writes a stored row to the storage.
	 * 
	 * @param pOldValues the fetched values, <code>null</code> for an inserted row
	 * @param pNewValues the values to store, <code>null</code> for a deleted row
	 * @return the values the storage holds after the write
	 * @throws ModelException if the server fails or, with lock and refetch, the row changed
	 */
	@Override
	protected Object[] writeRow(Object[] pOldValues, Object[] pNewValues) throws ModelException
	{
		if (!writebackEnabled)
		{
			return null;
		}

		try
		{
			AbstractConnection connection = getConnection();

			if (pOldValues == null)
			{
				return toValues((IBean)connection.call(getName(), "insertBean", toBean(pNewValues)));
			}
			else if (pNewValues == null)
			{
				connection.call(getName(), "deleteBean", toBean(pOldValues));

				return null;
			}
			else
			{
				if (lockAndRefetchEnabled)
				{
					checkUnchanged(connection, pOldValues);
				}

				IBean stored = (IBean)connection.call(getName(), "updateBean", toBean(pOldValues), toBean(pNewValues));

				return stored == null ? null : toValues(stored);
			}
		}
		catch (ModelException e)
		{
			throw e;
		}
		catch (Throwable th)
		{
			throw toModelException(th);
		}
	}

	/**
	 * Reads a row again by its primary key and checks that it still holds the fetched values.
	 * 
	 * @param pConnection the connection
	 * @param pOldValues the fetched values
	 * @throws Throwable if the row changed or the server fails
	 */
	private void checkUnchanged(AbstractConnection pConnection, Object[] pOldValues) throws Throwable
	{
		String[] keys = getRowDefinition().getPrimaryKeyColumnNames();
		ICondition[] conditions = new ICondition[keys.length];

		for (int i = 0; i < keys.length; i++)
		{
			conditions[i] = new Equals(keys[i], pOldValues[getRowDefinition().getColumnDefinitionIndex(keys[i])]);
		}

		IBean current = (IBean)pConnection.call(getName(), "fetchBean", new And(conditions));

		if (current == null || !java.util.Arrays.equals(toValues(current), pOldValues))
		{
			throw new ModelException("The row was changed or deleted by another user!");
		}
	}

	/**
	 * Gets the connection of the data source.
	 * 
	 * @return the connection
	 * @throws ModelException if there is no data source
	 */
	private AbstractConnection getConnection() throws ModelException
	{
		if (dataSource == null || dataSource.getConnection() == null)
		{
			throw new ModelException("DataBook '" + getName() + "' has no data source!");
		}

		return dataSource.getConnection();
	}

	/**
	 * Gets the values of a bean in the order of the columns.
	 * 
	 * @param pBean the bean
	 * @return the values
	 */
	private Object[] toValues(IBean pBean)
	{
		String[] names = getRowDefinition().getColumnNames();
		Object[] values = new Object[names.length];

		for (int i = 0; i < names.length; i++)
		{
			values[i] = pBean.get(names[i]);
		}

		return values;
	}

	/**
	 * Gets a bean of values in the order of the columns.
	 * 
	 * @param pValues the values
	 * @return the bean
	 */
	private IBean toBean(Object[] pValues)
	{
		String[] names = getRowDefinition().getColumnNames();
		Bean bean = new Bean();

		for (int i = 0; i < names.length; i++)
		{
			bean.put(names[i], i < pValues.length ? pValues[i] : null);
		}

		return bean;
	}

	/**
	 * Gets the data type of a value class.
	 * 
	 * @param pClass the class
	 * @return the data type
	 */
	private static DataType toDataType(Class<?> pClass)
	{
		if (pClass == String.class)
		{
			return new StringDataType();
		}
		else if (pClass == BigDecimal.class)
		{
			return new BigDecimalDataType();
		}
		else
		{
			return new ObjectDataType();
		}
	}

	/**
	 * Wraps a failure of the server.
	 * 
	 * @param pThrowable the failure
	 * @return the exception
	 */
	private ModelException toModelException(Throwable pThrowable)
	{
		return pThrowable instanceof ModelException ? (ModelException)pThrowable : new ModelException("DataBook '" + getName() + "': " + pThrowable.getMessage(), pThrowable);
	}
}	// RemoteDataBook
