// Stand-in for the framework's StringDataType: text with an optional maximum size.
package javax.rad.model.datatype;

import javax.rad.model.ModelException;
import javax.rad.model.ui.ICellEditor;
import javax.rad.util.ITranslator;

/**
 * A data type for text.
 */
public class StringDataType extends DataType
{
	/** the maximum size. */
	private int size = Integer.MAX_VALUE;

	/** the translator of shown values. */
	private ITranslator translator;

	/**
	 * Creates a text type without size limit.
	 */
	public StringDataType()
	{
	}

	/**
	 * Creates a text type with a maximum size.
	 * 
	 * @param pSize the maximum number of characters
	 */
	public StringDataType(int pSize)
	{
		size = pSize;
	}

	/**
	 * Creates a text type without size limit and with a cell editor.
	 * 
	 * @param pCellEditor the cell editor
	 */
	public StringDataType(ICellEditor pCellEditor)
	{
		setCellEditor(pCellEditor);
	}

	/**
	 * Gets the translator that controls use to show the values translated.
	 * 
	 * @return the translator, or <code>null</code> to show the values as they are
	 */
	public ITranslator getTranslator()
	{
		return translator;
	}

	/**
	 * Sets the translator that controls use to show the values translated.
	 * 
	 * @param pTranslator the translator
	 */
	public void setTranslator(ITranslator pTranslator)
	{
		translator = pTranslator;
	}

	/**
	 * Gets the maximum size.
	 * 
	 * @return the maximum number of characters
	 */
	public int getSize()
	{
		return size;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getTypeClass()
	{
		return String.class;
	}

	/**
	 * Converts a value to text; bytes (e.g. a file's content) are read as UTF-8.
	 * 
	 * @param pValue the value
	 * @return the text, <code>null</code> for <code>null</code>
	 */
	@Override
	public Object convertToTypeClass(Object pValue)
	{
		if (pValue == null)
		{
			return null;
		}
		if (pValue instanceof byte[])
		{
			return new String((byte[])pValue, java.nio.charset.StandardCharsets.UTF_8);
		}
		return pValue instanceof String ? pValue : convertToString(pValue);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object convertAndCheckToTypeClass(Object pValue) throws ModelException
	{
		String value = (String)convertToTypeClass(pValue);
		if (value != null && value.length() > size)
		{
			throw new ModelException("Text '" + value + "' is longer than " + size + " characters!");
		}
		return value;
	}
}	// StringDataType
