// Stand-in for the framework's DataType: converts and compares the values of a column.
package javax.rad.model.datatype;

import javax.rad.model.ModelException;
import javax.rad.model.ui.ICellEditor;

/**
 * The data type of a column.
 */
public abstract class DataType
{
	/** the cell editor. */
	private ICellEditor cellEditor;

	/**
	 * Gets the editor the controls use for the values.
	 * 
	 * @return the cell editor, or <code>null</code> for the controls' default
	 */
	public ICellEditor getCellEditor()
	{
		return cellEditor;
	}

	/**
	 * Sets the editor the controls use for the values.
	 * 
	 * @param pCellEditor the cell editor
	 */
	public void setCellEditor(ICellEditor pCellEditor)
	{
		cellEditor = pCellEditor;
	}

	/**
	 * Gets the class of the values.
	 * 
	 * @return the class
	 */
	public abstract Class<?> getTypeClass();

	/**
	 * Converts a value to the type class.
	 * 
	 * @param pValue the value
	 * @return the converted value, <code>null</code> for <code>null</code>
	 * @throws ModelException if the value can't be converted
	 */
	public abstract Object convertToTypeClass(Object pValue) throws ModelException;

	/**
	 * Converts a value to the type class and checks the type's limits.
	 * 
	 * @param pValue the value
	 * @return the converted value
	 * @throws ModelException if the value can't be converted or breaks a limit
	 */
	public Object convertAndCheckToTypeClass(Object pValue) throws ModelException
	{
		return convertToTypeClass(pValue);
	}

	/**
	 * Converts a value to text.
	 * 
	 * @param pValue the value
	 * @return the text, <code>null</code> for <code>null</code>
	 */
	public String convertToString(Object pValue)
	{
		return pValue == null ? null : pValue.toString();
	}

	/**
	 * Compares two values; <code>null</code> sorts first.
	 * 
	 * @param pFirst the first value
	 * @param pSecond the second value
	 * @return the comparison result
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public int compareTo(Object pFirst, Object pSecond)
	{
		if (pFirst == pSecond)
		{
			return 0;
		}
		if (pFirst == null)
		{
			return -1;
		}
		if (pSecond == null)
		{
			return 1;
		}
		try
		{
			Object first = convertToTypeClass(pFirst);
			Object second = convertToTypeClass(pSecond);
			if (first instanceof Comparable && first.getClass().isInstance(second))
			{
				return ((Comparable)first).compareTo(second);
			}
		}
		catch (ModelException e)
		{
			// compared as text below
		}
		return pFirst.toString().compareTo(pSecond.toString());
	}
}	// DataType
