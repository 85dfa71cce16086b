package com.obnodor.report.persist.jdbc;

/**
 * A {@link Sort} correspond to a sql order by entry. 
 *  
 */
public class Sort
{
	/** The sort order. */
	public enum SortOrder 
	{
		/** Ascending - corresponds to sql ASC */
		Ascending,
		
		/** Descending - corresponds to sql DESC */
		Descending
	}
	
	/** The column. */
	private String  sColumn;
	
	/** The sort order. */
	private SortOrder soOrder;
	
	/**
	 * Creates a new {@link Sort}. 
	 * 
	 * @param psColumn the column to order
	 */
	public Sort(String psColumn)
	{
		// The default order is ascending, so ORDER BY always gets an explicit " ASC".
		this(psColumn, SortOrder.Ascending);
	}
	
	/**
	 * Creates a new {@link Sort}. 
	 * 
	 * @param psColumn the column to order
	 * @param poOrder the order
	 */
	public Sort(String psColumn, SortOrder poOrder)
	{
		sColumn = psColumn;
		// The order must not be null: SqlNode switches on it while building ORDER BY, and a switch
		// on a null enum throws.
		soOrder = poOrder;
	}

	/**
	 * The column used for sorting data.
	 * 
	 * @return the column
	 */
	public String getColumn()
	{
		return sColumn;
	}
	
	/**
	 * The order for sorting of data.
	 * 
	 * @return the order
	 */
	public SortOrder getOrder()
	{
		return soOrder;
	}
	
}
