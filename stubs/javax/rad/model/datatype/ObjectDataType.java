// Stand-in for the framework's ObjectDataType: a column holding any object.
package javax.rad.model.datatype;

/**
 * A data type for any object.
 */
public class ObjectDataType extends DataType
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getTypeClass()
	{
		return Object.class;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object convertToTypeClass(Object pValue)
	{
		return pValue;
	}
}	// ObjectDataType
