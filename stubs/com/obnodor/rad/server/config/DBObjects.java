// Stand-in for the framework's DBObjects: the names of the tables and columns the server objects use.
package com.obnodor.rad.server.config;

import javax.rad.server.IConfiguration;

/**
 * Maps the logical names of tables and columns to the database's names, through the
 * configuration's <code>/application/dbobjects</code> element: <code>&lt;USERS&gt;</code> for a
 * table, <code>&lt;USERS.USERNAME&gt;</code> for a column, <code>&lt;yes&gt;</code> for the yes
 * value. Names without an entry stay as they are; the yes value is <code>Y</code>.
 */
public final class DBObjects
{
	/**
	 * Invisible constructor, only static members.
	 */
	private DBObjects()
	{
	}

	/**
	 * Gets the name of a table.
	 * 
	 * @param pConfig the configuration, may be <code>null</code>
	 * @param pTable the logical table name
	 * @return the table name in the database
	 */
	public static String getTableName(IConfiguration pConfig, String pTable)
	{
		return get(pConfig, pTable, pTable);
	}

	/**
	 * Gets the name of a column.
	 * 
	 * @param pConfig the configuration, may be <code>null</code>
	 * @param pTable the logical table name
	 * @param pColumn the logical column name
	 * @return the column name in the database
	 */
	public static String getColumnName(IConfiguration pConfig, String pTable, String pColumn)
	{
		return get(pConfig, pTable + "." + pColumn, pColumn);
	}

	/**
	 * Gets the value that stands for yes in flag columns.
	 * 
	 * @param pConfig the configuration, may be <code>null</code>
	 * @return the yes value
	 */
	public static String getYesValue(IConfiguration pConfig)
	{
		return get(pConfig, "yes", "Y");
	}

	/**
	 * Gets a mapped name.
	 * 
	 * @param pConfig the configuration, may be <code>null</code>
	 * @param pKey the element name under dbobjects
	 * @param pDefault the name without an entry
	 * @return the name
	 */
	private static String get(IConfiguration pConfig, String pKey, String pDefault)
	{
		String value = pConfig == null ? null : pConfig.getProperty("/application/dbobjects/" + pKey);

		return value == null || value.length() == 0 ? pDefault : value;
	}
}	// DBObjects
