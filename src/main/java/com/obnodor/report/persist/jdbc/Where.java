package com.obnodor.report.persist.jdbc;

/**
 * A {@link Where} describes a sql where statement. 
 *  
 */
public class Where
{
	/** The operator. */
	public enum Operator 
	{
		/** Smaller - corresponds to the sql < operator */
		Smaller,
		
		/** Smaller or equal - corresponds to the sql <= operator */
		SmallerOrEqual,
		
		/** Greater - corresponds to the sql > operator */
		Greater,
		
		/** Greater or equal - corresponds to the sql >= operator */
		GreaterOrEqual,
		
		/** Like - corresponds to the sql like operator */
		Like,
		
		/** Equal - corresponds to the sql = operator */
		Equal
	}
	
	/** The column. */
	private String  sColumn;
	
	/** The value. */
	private Object  value;
	
	/** The operator. */
	private Operator operator;
	
	/**
	 * Creates a new {@link Where}. 
	 * 
	 * @param psColumn the column to compare
	 * @param pValue the value for comparing; may be a list to simulate the IN statement
	 * @param poOperator the operator for comparing
	 */
	public Where(String psColumn, Object pValue, Operator poOperator)
	{
		sColumn  = psColumn;
		// The value may be a DynamicValue resolved when the query is built, or a List or Object[],
		// which with Equal becomes IN. A null becomes IS NULL with Equal; with the other operators
		// it is bound as null.
		value    = pValue;
		// The operator must not be null: SqlNode switches on it and has no case for null.
		operator = poOperator;
	}

	/**
	 * The column for the where condition.
	 * 
	 * @return the column
	 */
	public String getColumn()
	{
		return sColumn;
	}
	
	/**
	 * The value for the where condition.
	 * 
	 * @return the value
	 */
	public Object getValue()
	{
		return value;
	}
	
	/**
	 * The operator for the where condition.
	 * 
	 * @return the operator
	 */
	public Operator getOperator()
	{
		return operator;
	}
}
