// Stand-in for the framework's ColumnDefinition: name, data type and settings of a column.
package javax.rad.model;

import javax.rad.model.datatype.DataType;
import javax.rad.model.datatype.StringDataType;

/**
 * A column of a row definition.
 */
public class ColumnDefinition
{
	/** the name. */
	private String name;

	/** the data type. */
	private DataType dataType;

	/** the label. */
	private String label;

	/** whether the column is read-only. */
	private boolean readOnly;

	/** whether the column may be null. */
	private boolean nullable = true;

	/** the default value. */
	private Object defaultValue;

	/**
	 * Creates a text column.
	 * 
	 * @param pName the name
	 */
	public ColumnDefinition(String pName)
	{
		this(pName, new StringDataType());
	}

	/**
	 * Creates a column.
	 * 
	 * @param pName the name
	 * @param pDataType the data type
	 */
	public ColumnDefinition(String pName, DataType pDataType)
	{
		name = pName;
		dataType = pDataType;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Gets the data type.
	 * 
	 * @return the data type
	 */
	public DataType getDataType()
	{
		return dataType;
	}

	/**
	 * Gets the label; without one, the name.
	 * 
	 * @return the label
	 */
	public String getLabel()
	{
		return label == null ? name : label;
	}

	/**
	 * Sets the label.
	 * 
	 * @param pLabel the label
	 */
	public void setLabel(String pLabel)
	{
		label = pLabel;
	}

	/**
	 * Tells whether the column is read-only.
	 * 
	 * @return <code>true</code> if read-only
	 */
	public boolean isReadOnly()
	{
		return readOnly;
	}

	/**
	 * Sets whether the column is read-only.
	 * 
	 * @param pReadOnly <code>true</code> for read-only
	 */
	public void setReadOnly(boolean pReadOnly)
	{
		readOnly = pReadOnly;
	}

	/**
	 * Tells whether the column may be null.
	 * 
	 * @return <code>true</code> if nullable
	 */
	public boolean isNullable()
	{
		return nullable;
	}

	/**
	 * Sets whether the column may be null.
	 * 
	 * @param pNullable <code>true</code> if nullable
	 */
	public void setNullable(boolean pNullable)
	{
		nullable = pNullable;
	}

	/**
	 * Gets the default value.
	 * 
	 * @return the default value
	 */
	public Object getDefaultValue()
	{
		return defaultValue;
	}

	/**
	 * Sets the default value.
	 * 
	 * @param pDefaultValue the default value
	 */
	public void setDefaultValue(Object pDefaultValue)
	{
		defaultValue = pDefaultValue;
	}
}	// ColumnDefinition
