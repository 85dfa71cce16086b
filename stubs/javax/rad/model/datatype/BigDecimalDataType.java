// Stand-in for the framework's BigDecimalDataType: decimal numbers.
package javax.rad.model.datatype;

import java.math.BigDecimal;

import javax.rad.model.ModelException;

import com.obnodor.util.type.NumberUtil;

/**
 * A data type for decimal numbers.
 */
public class BigDecimalDataType extends DataType
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getTypeClass()
	{
		return BigDecimal.class;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object convertToTypeClass(Object pValue) throws ModelException
	{
		if (pValue == null || pValue instanceof BigDecimal)
		{
			return pValue;
		}
		if (pValue instanceof Number)
		{
			return new BigDecimal(pValue.toString());
		}
		if (pValue instanceof String)
		{
			String text = ((String)pValue).trim();
			if (text.length() == 0)
			{
				return null;
			}
			try
			{
				return new BigDecimal(text);
			}
			catch (NumberFormatException e)
			{
				try
				{
					Number number = new NumberUtil().parse(text);
					return number instanceof BigDecimal ? number : new BigDecimal(number.toString());
				}
				catch (Exception ex)
				{
					throw new ModelException("'" + pValue + "' is no number!", ex);
				}
			}
		}
		throw new ModelException("Conversion of " + pValue.getClass().getName() + " to BigDecimal is not supported!");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String convertToString(Object pValue)
	{
		return pValue instanceof BigDecimal ? ((BigDecimal)pValue).toPlainString() : super.convertToString(pValue);
	}
}	// BigDecimalDataType
