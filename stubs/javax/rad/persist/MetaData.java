// Stand-in for the framework's MetaData: the columns of a storage.
package javax.rad.persist;

/**
 * Column names, value types and primary key of a storage.
 */
public class MetaData
{
	/** the column names. */
	private String[] columnNames;

	/** the value types, by column. */
	private Class<?>[] columnTypes;

	/** the primary key columns. */
	private String[] primaryKeyColumnNames;

	/**
	 * Creates a new instance.
	 * 
	 * @param pColumnNames the column names
	 * @param pColumnTypes the value type of each column
	 * @param pPrimaryKeyColumnNames the primary key columns, empty without a key
	 */
	public MetaData(String[] pColumnNames, Class<?>[] pColumnTypes, String[] pPrimaryKeyColumnNames)
	{
		columnNames = pColumnNames;
		columnTypes = pColumnTypes;
		primaryKeyColumnNames = pPrimaryKeyColumnNames;
	}

	/**
	 * Gets the column names.
	 * 
	 * @return the names
	 */
	public String[] getColumnNames()
	{
		return columnNames;
	}

	/**
	 * Gets the value type of each column: String, BigDecimal (every number), java.sql.Timestamp,
	 * byte[], Boolean or another JDBC class.
	 * 
	 * @return the types, in the order of the column names
	 */
	public Class<?>[] getColumnTypes()
	{
		return columnTypes;
	}

	/**
	 * Gets the primary key columns.
	 * 
	 * @return the names, empty without a key
	 */
	public String[] getPrimaryKeyColumnNames()
	{
		return primaryKeyColumnNames;
	}
}	// MetaData
