package com.obnodor.report.persist.jdbc;

import com.obnodor.report.AbstractDataNode;
import com.obnodor.report.persist.DynamicValue;
import com.obnodor.util.ArrayUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

import javax.rad.type.bean.Bean;
import javax.rad.type.bean.IBean;

/**
 * A {@link SqlNode} uses a connection to a database with which it fetches all 
 * data that will be available. 
 *  
 */
public class SqlNode extends AbstractDataNode
{
	
	/** The columns to access for a query. */
	private String[] sQueryColumns;
	
	/** The string from which data will be fetched. */
	private String sFrom;

	/** A list of {@link Where} values for querying data. */
    private List<Where> liWhere;
    
    /** A list of {@link Sort} values for querying data. */
    private List<Sort> liSort;
    
    /** Indicates whether query for distinct values. */
    private boolean bDistinct;
    
    /** The connection used for data fetching. */
    private Connection connection;
    
    /** The statement used for fetching data. */
    private PreparedStatement stmt;
    
    /** The current result set. */
    private ResultSet resultSet;
    
    /** The current row. */
    private Bean bnRow;

    /**
     * Creates a new {@link SqlNode} without a source. The source has to be set
     * with {@link #setFrom(String)}.
     * 
     * @param pConnection a connection to a database
	 * @throws SQLException if execution fails
     */
    public SqlNode(Connection pConnection) throws SQLException
    {
    	// Without a source, initialize returns false until setFrom is called.
    	this(pConnection, null);
    }

    /**
     * All data is fetched from the datbase specified in connection pointing
     * to the <code><i>from</i></code> column containing a sql fragment 
     * acceptable by the used driver.
     * 
     * @param pConnection a connection to a database
     * @param psFrom the data to access
	 * @throws SQLException if execution fails
     */
    public SqlNode(Connection pConnection, String psFrom) throws SQLException
    {
    	connection = pConnection;
    	
    	setFrom(psFrom);
    }

    @Override
    protected boolean initialize() throws Exception
    {
    	// A non-null statement means the query has already run. Changes to columns, source,
    	// conditions or sorts only take effect once reset has cleared it.
    	if (stmt != null)
    	{
    		// we got initialized
    		return false;
    	}
    	
		if (getFrom() == null)
		{
			// without from we return false, reset takes care of the rest
			return false;
		}
		
		StringBuilder query = new StringBuilder();
		// This stays null when there are no where conditions, so both logging and binding check
		// for null.
		ArrayUtil params = null; 
		
		query.append("SELECT ");

		if (isDistinct())
		{
			query.append("DISTINCT ");
		}

		// if there are no columns selected we do it *
		if (sQueryColumns == null)
		{
			query.append("*");
		}
		else 
		{
			// we got columns to deliver, we add them
			for (int i = 0; i < sQueryColumns.length; i++)
			{
				if (i > 0)
				{
					query.append(", ");
				}
				query.append(sQueryColumns[i]);
			}
		}
		
		// the source of the data
		query.append(" FROM (");
		// The source, the column names and the where and sort columns are appended verbatim; only
		// values are bound as parameters.
		query.append(getFrom());
		query.append(")");

		// we got where statements, we need to add them
		if (liWhere != null)
		{
			// The list is never empty here, because removeWhereCondition nulls it when the last
			// entry goes, so " WHERE " is always followed by a condition.
			params = new ArrayUtil(liWhere.size());
			
			query.append(" WHERE ");
			
			int size = liWhere.size();
			
			for (int i = 0; i < size; i++)
			{
				if (i > 0)
				{
					query.append(" AND ");
				}

				Where wWhere = liWhere.get(i);
				
				query.append(wWhere.getColumn());
				
				Object oValue = wWhere.getValue();
				
				// get the value from parent 
				if (oValue instanceof DynamicValue)
				{
					// The lookup order is the node's own parameter first, then the parent's value,
					// else null. With Equal, a null becomes IS NULL.
					String sParameterName = ((DynamicValue)oValue).getParameterName();
					
					if (isParameterSet(sParameterName))
					{
						// use own environment
						oValue = getParameter(sParameterName);
					}
					else if (getParent() != null)
					{
						// try to get the value from my parent
						oValue = getParent().get(sParameterName);
					}
					else
					{
						oValue = null;
					}
				}

				Where.Operator woOp = wWhere.getOperator();
				
				switch (woOp)
				{
					case Equal:
						// Lists are converted to arrays so that both produce an IN list.
						if (oValue instanceof List<?>)
						{
							oValue = ((List<?>)oValue).toArray(new Object[((List<?>)oValue).size()]);
						}
	
						if (oValue instanceof Object[])
						{
							Object[] oaValue = (Object[])oValue;
							
							query.append(" IN (");
							
							// An empty array gives "IN (NULL)", which keeps the SQL valid but
							// matches no row.
							if (oaValue.length == 0)
							{
								query.append("NULL");
							}
							else 
							{
								for (int n = 0; n < oaValue.length; n++)
								{
									if (n > 0)
									{
										query.append(", ");
									}
								
									// Null elements are written as a literal NULL and get no
									// placeholder. For example, [1, null, 3] gives "IN (?, NULL,
									// ?)" with params [1, 3].
									if (oaValue[n] == null)
									{
										query.append("NULL");
									}
									else 
									{
										query.append("?");
										params.add(oaValue[n]);
									}
								}
							}
							query.append(")");
						}
						else if (oValue == null)
						{
							// "= NULL" never matches in SQL, so a null value with Equal needs IS
							// NULL.
							query.append(" IS NULL");
						}
						else 
						{
							query.append(" = ?");
	
							params.add(oValue);
						}
						break;
					case Like:
						// The other operators bind the value as it is, including null.
						query.append(" like ?");
						params.add(oValue);
						break;
						
					case Smaller:
						query.append(" < ?");
						params.add(oValue);
						break;
						
					case SmallerOrEqual:
						query.append(" <= ?");
						params.add(oValue);
						break;
						
					case Greater:
						query.append(" > ?");
						params.add(oValue);
						break;
						
					case GreaterOrEqual:
						query.append(" >= ?");
						params.add(oValue);
						break;
						
					default:
						// this should not happen
						throw new IllegalArgumentException("Unsupported operator: " + woOp);
				}
			}
		}
		
		// we got order by statements, we need to add them
		if (liSort != null)
		{
			// As with the where list, liSort is non-null only while it holds entries.
			query.append(" ORDER BY ");

			int size = liSort.size();
			
			for (int i = 0; i < size; i++)
			{
				if (i > 0)
				{
					query.append(", ");
				}
				
				Sort sort = liSort.get(i);
				
				query.append(sort.getColumn());
				
				Sort.SortOrder soOrder = sort.getOrder();
				
				switch (soOrder)
				{
					case Ascending:
						query.append(" ASC");
						break;
						
					case Descending:
						query.append(" DESC");
						break;
						
					default:
						// this should not happen
						throw new IllegalArgumentException("Unsupported sort order: " + soOrder);
				}
			}
		}

		if (params != null && !params.isEmpty())
		{
			info(query, "; PARAMS = ", params);
		}
		else
		{
			info(query);
		}
		
		// Placeholders were appended in the same order as params.add, so entry i belongs to
		// placeholder i + 1.
		stmt = connection.prepareStatement(query.toString());

		// we need to add all arguments first
		if (params != null)
		{
			int size = params.size();
			
			for (int i = 0; i < size; i++)
			{
				// JDBC parameter indices start at 1.
				stmt.setObject(i + 1, params.get(i));
			}
		}
		
		resultSet = stmt.executeQuery();
		
		return true;
    }

    @Override
    protected void reset()
    {
		try
		{
			// Either field may be null here, for example after initialize returned false. Any
			// exception is swallowed and both fields end up null, so the next initialize builds a
			// fresh query.
			resultSet.close();
		}
		catch (Throwable th)
		{
			// ignore
		}
		finally
		{
			resultSet = null;
		}

		try
		{
			stmt.close();
		}
		catch (Throwable th)
		{
			// ignore
		}
		finally
		{
			stmt = null;
		}
    }
    
    @Override
    protected boolean next()
    {
    	try
    	{
    		return resultSet.next();
    	}
    	catch (SQLException e)
    	{
    		throw new RuntimeException(e);
    	}
    }
    
    @Override
    protected IBean getRow()
    {
    	// One Bean is reused and overwritten for every row, so callers must copy values they want
    	// to keep.
    	if (bnRow == null)
    	{
    		bnRow = new Bean();
    	}
    	
		try
		{
	    	ResultSetMetaData rsmd = resultSet.getMetaData();
	    	
	    	int cols = rsmd.getColumnCount();
	    	
	    	for (int i = 1; i <= cols; i++)
	    	{
	    		// Values are read by name, so result columns with the same name share one key in
	    		// the bean.
	    		String sCol = rsmd.getColumnName(i);
	    		
	    		bnRow.put(sCol, resultSet.getObject(sCol));
	    	}
	    	
	    	return bnRow;
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    /**
     * Sets the distinct flag.
     * 
     * @param pbDistinct indicates whether data should be fetched distinct or not
     */
    public void setDistinct(boolean pbDistinct)
    {
    	bDistinct = pbDistinct;
    }
    
    /**
     * Gets the distinct flag.
     * 
     * @return true if data should be fetched distinct, false if not
     */
    public boolean isDistinct()
    {
    	return bDistinct;
    }
    
	/**
	 * Sets the columns to fetch. The given columns will be fetched and delivered later on.
	 * 
	 * @param psColumns the names of the columns to deliver
	 */
    public void setQueryColumns(String... psColumns)
    {
    	// Passing null restores SELECT *.
    	sQueryColumns = psColumns;
    }
    
    /**
     * Gets the columns to fetch.
     * 
     * @return the columns to fetch
     */
    public String[] getQueryColumns()
    {
    	return sQueryColumns;
    }
    
	/**
	 * Sets the the source for the data. The value of this property is a string, which will be used 
	 * as source for the data, whatever it could be. Since it is the best way to get the most flexible
	 * approach it should be formatted as the underlying database driver expects it.
	 * 
	 * @param psFrom the the source for the data
	 */
    public void setFrom(String psFrom)
    {
    	sFrom = psFrom;
    }
    
    /**
     * Gets the the source for the data. 
     * 
     * @return the source for the data
     */
    public String getFrom()
    {
    	return sFrom;
    }
    
    /**
     * Adds a where condition.
     * 
     * @param pWhere a where condition
     */
    public void addWhereCondition(Where pWhere)
    {
    	if (liWhere == null)
    	{
    		// Insertion order decides both the AND order and the parameter order.
    		liWhere = new ArrayUtil();
    	}
    	
    	liWhere.add(pWhere);
    }
    
    /**
     * Removes a where condition.
     * 
     * @param pWhere a where condition
     */
    public void removeWhereCondition(Where pWhere)
    {
    	if (liWhere == null)
    	{
    		return;
    	}
    	
    	liWhere.remove(pWhere);
    	
    	if (liWhere.isEmpty())
    	{
    		// Resetting to null makes initialize omit WHERE rather than emit an empty clause.
    		liWhere = null;
    	}
    }
    
    /**
     * Gets the where conditions.
     * 
     * @return the where conditions or <code>null</code> if there are none
     */
    public List<Where> getWhere()
    {
    	return liWhere;
    }
    
    /**
     * Adds a sort definition.
     * 
     * @param pSort a sort definition
     */
    public void addSortDefinition(Sort pSort)
    {
    	if (liSort == null)
    	{
    		liSort = new ArrayUtil();
    	}
    	
    	liSort.add(pSort);
    }
    
    /**
     * Removes a sort definition.
     * 
     * @param pSort a sort definition
     */
    public void removeSortDefinition(Sort pSort)
    {
    	if (liSort == null)
    	{
    		return;
    	}
    	
    	liSort.remove(pSort);
    	
    	if (liSort.isEmpty())
    	{
    		// Resetting to null makes initialize omit ORDER BY.
    		liSort = null;
    	}
    }
    
    /**
     * Gets the sort definitions.
     * 
     * @return the sort definitions or <code>null</code> if there are none
     */
    public List<Sort> getSortDefinition()
    {
    	return liSort;
    }
}
