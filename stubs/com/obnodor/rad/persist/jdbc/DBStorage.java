// Stand-in for the framework's DBStorage: a storage on one database table, through JDBC.
package com.obnodor.rad.persist.jdbc;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import javax.rad.model.SortDefinition;
import javax.rad.model.condition.And;
import javax.rad.model.condition.Equals;
import javax.rad.model.condition.ICondition;
import javax.rad.model.condition.LikeIgnoreCase;
import javax.rad.model.condition.Not;
import javax.rad.model.condition.OperatorCondition;
import javax.rad.model.condition.Or;
import javax.rad.persist.DataSourceException;
import javax.rad.persist.MetaData;
import javax.rad.type.bean.Bean;
import javax.rad.type.bean.IBean;

import com.obnodor.rad.persist.AbstractStorage;

/**
 * A storage on the table of its from clause. Conditions become SQL with parameters: Equals
 * (<code>col = ?</code>, <code>col is null</code>), LikeIgnoreCase (<code>*</code> and <code>?</code>
 * as wildcards), And, Or, Not. Numbers are read as BigDecimal, BLOBs as byte[], CLOBs as String.
 */
public class DBStorage extends AbstractStorage
{
	/** the meta data fetched through sessions, by life-cycle class and object name. */
	private static Hashtable<String, Hashtable<String, MetaData>> metaDataCache = new Hashtable<String, Hashtable<String, MetaData>>();

	/** the database access. */
	private DBAccess dbAccess;

	/** the table. */
	private String fromClause;

	/** the condition every fetch is restricted to. */
	private ICondition restrictCondition;

	/** the meta data while open. */
	private MetaData metaData;

	/**
	 * Gets the meta data that clients fetched through the sessions of a life-cycle class.
	 * 
	 * @param pLifeCycleName the life-cycle class name
	 * @return the meta data by "lifeCycleName/objectName", or <code>null</code> if none was fetched
	 */
	public static Hashtable<String, MetaData> getMetaData(String pLifeCycleName)
	{
		return pLifeCycleName == null ? null : metaDataCache.get(pLifeCycleName);
	}

	/**
	 * Keeps the meta data a session fetched for one of its life-cycle object's storages.
	 * 
	 * @param pLifeCycleName the life-cycle class name
	 * @param pObjectName the storage's name
	 * @param pMetaData the meta data
	 */
	public static void putMetaData(String pLifeCycleName, String pObjectName, MetaData pMetaData)
	{
		Hashtable<String, MetaData> table = metaDataCache.get(pLifeCycleName);

		if (table == null)
		{
			table = new Hashtable<String, MetaData>();
			metaDataCache.put(pLifeCycleName, table);
		}

		table.put(pLifeCycleName + "/" + pObjectName, pMetaData);
	}

	/**
	 * Sets the database access.
	 * 
	 * @param pDBAccess the database access, open before the storage opens
	 */
	public void setDBAccess(DBAccess pDBAccess)
	{
		dbAccess = pDBAccess;
	}

	/**
	 * Sets the table.
	 * 
	 * @param pFromClause the table name
	 */
	public void setFromClause(String pFromClause)
	{
		fromClause = pFromClause;
	}

	/**
	 * Sets the condition every fetch is restricted to.
	 * 
	 * @param pCondition the condition, <code>null</code> for none
	 */
	public void setRestrictCondition(ICondition pCondition)
	{
		restrictCondition = pCondition;
	}

	/**
	 * Sets whether references to other tables are linked; the stand-in links none, the value is ignored.
	 * 
	 * @param pAutoLink ignored
	 */
	public void setAutoLinkReference(boolean pAutoLink)
	{
	}

	/**
	 * Sets whether allowed values are read from check constraints; the stand-in reads none, the value is ignored.
	 * 
	 * @param pAllowedValues ignored
	 */
	public void setAllowedValues(boolean pAllowedValues)
	{
	}

	/**
	 * Sets whether default values are read from the table; the stand-in reads none, the value is ignored.
	 * 
	 * @param pDefaultValue ignored
	 */
	public void setDefaultValue(boolean pDefaultValue)
	{
	}

	/**
	 * Sets whether large values are fetched later; the stand-in fetches every value at once, the value is ignored.
	 * 
	 * @param pLazyFetch ignored
	 */
	public void setLazyFetchEnabled(boolean pLazyFetch)
	{
	}

	/**
	 * Opens the storage: reads the table's columns and primary key.
	 * 
	 * @throws DataSourceException if the table can't be read
	 */
	public void open() throws DataSourceException
	{
		try
		{
			Connection conn = dbAccess.getConnection();
			PreparedStatement ps = conn.prepareStatement("select * from " + fromClause + " where 1 = 0");

			try
			{
				ResultSetMetaData rsmd = ps.executeQuery().getMetaData();
				String[] names = new String[rsmd.getColumnCount()];
				Class<?>[] types = new Class<?>[names.length];

				for (int i = 0; i < names.length; i++)
				{
					names[i] = rsmd.getColumnLabel(i + 1);
					types[i] = typeOf(rsmd.getColumnClassName(i + 1));
				}

				TreeMap<Integer, String> pk = new TreeMap<Integer, String>();

				if (fromClause.matches("[A-Za-z_][A-Za-z0-9_]*"))
				{
					ResultSet rs = conn.getMetaData().getPrimaryKeys(null, null, fromClause.toUpperCase(Locale.ROOT));

					while (rs.next())
					{
						pk.put(Integer.valueOf(rs.getInt("KEY_SEQ")), rs.getString("COLUMN_NAME"));
					}

					rs.close();
				}

				metaData = new MetaData(names, types, pk.values().toArray(new String[pk.size()]));
			}
			finally
			{
				ps.close();
			}
		}
		catch (SQLException e)
		{
			throw new DataSourceException("Can't open storage on '" + fromClause + "'!", e);
		}
	}

	/**
	 * Tells whether the storage is open.
	 * 
	 * @return <code>true</code> if open
	 */
	public boolean isOpen()
	{
		return metaData != null;
	}

	/**
	 * Closes the storage; the database access stays open.
	 */
	public void close()
	{
		metaData = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MetaData getMetaData() throws DataSourceException
	{
		checkOpen();

		return metaData;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<IBean> fetchBean(ICondition pFilter, SortDefinition pSort, int pFromRow, int pRowCount) throws DataSourceException
	{
		checkOpen();

		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("select * from " + fromClause);

		ICondition cond = restrictCondition == null ? pFilter : pFilter == null ? restrictCondition : new And(restrictCondition, pFilter);

		if (cond != null)
		{
			sql.append(" where ");
			sql.append(toSql(cond, params));
		}

		if (pSort != null && pSort.getColumns().length > 0)
		{
			for (int i = 0; i < pSort.getColumns().length; i++)
			{
				sql.append(i == 0 ? " order by " : ", ");
				sql.append(column(pSort.getColumns()[i]));
				sql.append(pSort.isAscending()[i] ? " asc" : " desc");
			}
		}

		sql.append(" offset ? rows");
		params.add(Integer.valueOf(Math.max(0, pFromRow)));

		if (pRowCount >= 0)
		{
			sql.append(" fetch next ? rows only");
			params.add(Integer.valueOf(pRowCount));
		}

		try
		{
			PreparedStatement ps = prepare(sql.toString(), params);

			try
			{
				ResultSet rs = ps.executeQuery();
				List<IBean> rows = new ArrayList<IBean>();

				while (rs.next())
				{
					Bean bean = new Bean();

					for (int i = 0; i < metaData.getColumnNames().length; i++)
					{
						bean.put(metaData.getColumnNames()[i], valueOf(rs.getObject(i + 1)));
					}

					rows.add(bean);
				}

				return rows;
			}
			finally
			{
				ps.close();
			}
		}
		catch (SQLException e)
		{
			throw new DataSourceException("Fetch from '" + fromClause + "' failed!", e);
		}
	}

	/**
	 * Fetches the one row that fulfills a condition.
	 * 
	 * @param pFilter the condition, <code>null</code> for the restrict condition only
	 * @return the row, <code>null</code> if none fulfills it
	 * @throws DataSourceException if more than one row fulfills it or fetching fails
	 */
	public IBean fetchBean(ICondition pFilter) throws DataSourceException
	{
		List<IBean> rows = fetchBean(pFilter, null, 0, 2);

		if (rows.size() > 1)
		{
			throw new DataSourceException("More than one row found in '" + fromClause + "'!");
		}

		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IBean insertBean(IBean pBean) throws DataSourceException
	{
		checkOpen();

		List<Object> params = new ArrayList<Object>();
		StringBuilder cols = new StringBuilder();

		for (String name : pBean.getPropertyNames())
		{
			if (pBean.get(name) != null)
			{
				cols.append(cols.length() == 0 ? "" : ", ").append(column(name));
				params.add(pBean.get(name));
			}
		}

		String[] pk = metaData.getPrimaryKeyColumnNames();
		StringBuilder sql = new StringBuilder("insert into " + fromClause + " (" + cols + ") values (");

		for (int i = 0; i < params.size(); i++)
		{
			sql.append(i == 0 ? "?" : ", ?");
		}

		sql.append(")");

		try
		{
			PreparedStatement ps = dbAccess.getConnection().prepareStatement(sql.toString(), pk);

			try
			{
				setParameters(ps, params);
				ps.executeUpdate();

				if (pk.length == 0)
				{
					return pBean;
				}

				ResultSet rs = ps.getGeneratedKeys();
				boolean generated = rs.next();
				Bean key = new Bean();

				for (int i = 0; i < pk.length; i++)
				{
					key.put(pk[i], generated ? rs.getObject(i + 1) : pBean.get(pk[i]));
				}

				return fetchByKey(key);
			}
			finally
			{
				ps.close();
			}
		}
		catch (SQLException e)
		{
			throw new DataSourceException("Insert into '" + fromClause + "' failed!", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IBean updateBean(IBean pOld, IBean pNew) throws DataSourceException
	{
		checkOpen();

		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("update " + fromClause + " set ");

		for (String name : pNew.getPropertyNames())
		{
			sql.append(params.isEmpty() ? "" : ", ").append(column(name)).append(" = ?");
			params.add(pNew.get(name));
		}

		sql.append(" where ").append(toSql(keyCondition(pOld), params));

		execute(sql.toString(), params);

		Bean key = new Bean();

		for (String name : metaData.getPrimaryKeyColumnNames())
		{
			key.put(name, indexOf(pNew.getPropertyNames(), name) >= 0 ? pNew.get(name) : pOld.get(name));
		}

		return fetchByKey(key);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteBean(IBean pBean) throws DataSourceException
	{
		checkOpen();

		List<Object> params = new ArrayList<Object>();

		execute("delete from " + fromClause + " where " + toSql(keyCondition(pBean), params), params);
	}

	/**
	 * Throws if the storage is not open.
	 * 
	 * @throws DataSourceException if not open
	 */
	private void checkOpen() throws DataSourceException
	{
		if (metaData == null)
		{
			throw new DataSourceException("Storage on '" + fromClause + "' is not open!");
		}
	}

	/**
	 * Fetches a row by its primary key.
	 * 
	 * @param pKey the primary key values
	 * @return the row
	 * @throws DataSourceException if it is not found
	 */
	private IBean fetchByKey(IBean pKey) throws DataSourceException
	{
		List<IBean> rows = fetchBean(keyCondition(pKey), null, 0, 1);

		if (rows.isEmpty())
		{
			throw new DataSourceException("Row not found in '" + fromClause + "'!");
		}

		return rows.get(0);
	}

	/**
	 * Creates the condition on the primary key values of a row.
	 * 
	 * @param pBean the row
	 * @return the condition
	 * @throws DataSourceException if the table has no primary key
	 */
	private ICondition keyCondition(IBean pBean) throws DataSourceException
	{
		String[] pk = metaData.getPrimaryKeyColumnNames();

		if (pk.length == 0)
		{
			throw new DataSourceException("'" + fromClause + "' has no primary key!");
		}

		And cond = new And();

		for (String name : pk)
		{
			cond.add(new Equals(name, pBean.get(name)));
		}

		return cond;
	}

	/**
	 * Runs an insert, update or delete that must change exactly one row.
	 * 
	 * @param pSql the statement
	 * @param pParams the parameters
	 * @throws DataSourceException if no row or several rows changed, or the statement fails
	 */
	private void execute(String pSql, List<Object> pParams) throws DataSourceException
	{
		try
		{
			PreparedStatement ps = prepare(pSql, pParams);

			try
			{
				if (ps.executeUpdate() != 1)
				{
					throw new DataSourceException("Not exactly one row changed in '" + fromClause + "'!");
				}
			}
			finally
			{
				ps.close();
			}
		}
		catch (SQLException e)
		{
			throw new DataSourceException("Change of '" + fromClause + "' failed!", e);
		}
	}

	/**
	 * Translates a condition to SQL.
	 * 
	 * @param pCondition the condition
	 * @param pParams the parameters, the condition's values are added
	 * @return the SQL
	 * @throws DataSourceException if the condition has no translation or names an unknown column
	 */
	private String toSql(ICondition pCondition, List<Object> pParams) throws DataSourceException
	{
		if (pCondition instanceof And || pCondition instanceof Or)
		{
			ICondition[] conds = ((OperatorCondition)pCondition).getConditions();

			if (conds.length == 0)
			{
				return "1 = 1";
			}

			StringBuilder sql = new StringBuilder("(");

			for (int i = 0; i < conds.length; i++)
			{
				sql.append(i == 0 ? "" : pCondition instanceof And ? " and " : " or ");
				sql.append(toSql(conds[i], pParams));
			}

			return sql.append(")").toString();
		}
		else if (pCondition instanceof Not)
		{
			return "not " + toSql(((Not)pCondition).getCondition(), pParams);
		}
		else if (pCondition instanceof Equals)
		{
			Object value = ((Equals)pCondition).getValue();
			String col = column(((Equals)pCondition).getColumnName());

			if (value == null)
			{
				return "(" + col + " is null)";
			}

			pParams.add(value);

			return "(" + col + " = ?)";
		}
		else if (pCondition instanceof LikeIgnoreCase)
		{
			Object value = ((LikeIgnoreCase)pCondition).getValue();
			String col = column(((LikeIgnoreCase)pCondition).getColumnName());

			if (value == null)
			{
				return "(1 = 1)";
			}

			pParams.add(value.toString().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")
							 .replace('*', '%').replace('?', '_'));

			return "(upper(" + col + ") like upper(?) escape '\\')";
		}

		throw new DataSourceException("Condition " + pCondition.getClass().getName() + " is not supported!");
	}

	/**
	 * Gets a column's name as the table has it.
	 * 
	 * @param pName the name, in any case
	 * @return the column name
	 * @throws DataSourceException if the table has no such column
	 */
	private String column(String pName) throws DataSourceException
	{
		for (String name : metaData.getColumnNames())
		{
			if (name.equalsIgnoreCase(pName))
			{
				return name;
			}
		}

		throw new DataSourceException("Column '" + pName + "' not found in '" + fromClause + "'!");
	}

	/**
	 * Prepares a statement with parameters.
	 * 
	 * @param pSql the statement
	 * @param pParams the parameters
	 * @return the statement
	 * @throws SQLException if preparing fails
	 */
	private PreparedStatement prepare(String pSql, List<Object> pParams) throws SQLException
	{
		PreparedStatement ps = dbAccess.getConnection().prepareStatement(pSql);

		setParameters(ps, pParams);

		return ps;
	}

	/**
	 * Sets the parameters of a statement.
	 * 
	 * @param pStatement the statement
	 * @param pParams the parameters
	 * @throws SQLException if setting fails
	 */
	private static void setParameters(PreparedStatement pStatement, List<Object> pParams) throws SQLException
	{
		for (int i = 0; i < pParams.size(); i++)
		{
			pStatement.setObject(i + 1, pParams.get(i));
		}
	}

	/**
	 * Gets the index of a name.
	 * 
	 * @param pNames the names
	 * @param pName the name
	 * @return the index, -1 if missing
	 */
	private static int indexOf(String[] pNames, String pName)
	{
		for (int i = 0; i < pNames.length; i++)
		{
			if (pNames[i].equalsIgnoreCase(pName))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Gets the value type a column's JDBC class is read as.
	 * 
	 * @param pClassName the JDBC class name
	 * @return the type
	 */
	private static Class<?> typeOf(String pClassName)
	{
		try
		{
			Class<?> clazz = Class.forName(pClassName);

			if (Number.class.isAssignableFrom(clazz))
			{
				return BigDecimal.class;
			}
			else if (Blob.class.isAssignableFrom(clazz))
			{
				return byte[].class;
			}
			else if (Clob.class.isAssignableFrom(clazz))
			{
				return String.class;
			}

			return clazz;
		}
		catch (ClassNotFoundException e)
		{
			return Object.class;
		}
	}

	/**
	 * Converts a JDBC value to the value type.
	 * 
	 * @param pValue the JDBC value
	 * @return the value
	 * @throws SQLException if a large object can't be read
	 */
	private static Object valueOf(Object pValue) throws SQLException
	{
		if (pValue instanceof Number && !(pValue instanceof BigDecimal))
		{
			return new BigDecimal(pValue.toString());
		}
		else if (pValue instanceof Blob)
		{
			return ((Blob)pValue).getBytes(1, (int)((Blob)pValue).length());
		}
		else if (pValue instanceof Clob)
		{
			return ((Clob)pValue).getSubString(1, (int)((Clob)pValue).length());
		}

		return pValue;
	}
}	// DBStorage
