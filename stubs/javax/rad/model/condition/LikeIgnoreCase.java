// Stand-in for the framework's LikeIgnoreCase condition: a wildcard match that ignores case.
package javax.rad.model.condition;

import java.util.Locale;

import javax.rad.model.IDataRow;

import com.obnodor.util.type.StringUtil;

/**
 * The text of a column matches a pattern with the wildcards <code>*</code> and <code>?</code>, ignoring case.
 */
public class LikeIgnoreCase extends CompareCondition
{
	/**
	 * Creates the condition.
	 * 
	 * @param pColumnName the column name
	 * @param pPattern the pattern
	 */
	public LikeIgnoreCase(String pColumnName, Object pPattern)
	{
		super(pColumnName, pPattern);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isFulfilled(IDataRow pDataRow, Object pColumnValue, Object pValue)
	{
		if (pValue == null)
		{
			return true;
		}
		return pColumnValue != null
			   && StringUtil.like(pColumnValue.toString().toLowerCase(Locale.ROOT), pValue.toString().toLowerCase(Locale.ROOT));
	}
}	// LikeIgnoreCase
