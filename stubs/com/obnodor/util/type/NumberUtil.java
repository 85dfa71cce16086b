// Stand-in for the framework's NumberUtil: formats and parses numbers as BigDecimal.
package com.obnodor.util.type;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Formats and parses numbers. Parsing gives a BigDecimal; the whole text must be a number.
 */
public class NumberUtil
{
	/** the default pattern. */
	private static final String DEFAULT_PATTERN = "#0.##########";

	/** the pattern or <code>null</code>. */
	private String pattern;

	/**
	 * Creates a number util with the default pattern.
	 */
	public NumberUtil()
	{
	}

	/**
	 * Creates a number util with a pattern.
	 * 
	 * @param pPattern the pattern, <code>null</code> for the default
	 */
	public NumberUtil(String pPattern)
	{
		pattern = pPattern;
	}

	/**
	 * Gets the pattern.
	 * 
	 * @return the pattern
	 */
	public String getNumberPattern()
	{
		return pattern == null ? DEFAULT_PATTERN : pattern;
	}

	/**
	 * Formats a number.
	 * 
	 * @param pNumber the number
	 * @return the text or <code>null</code> for <code>null</code>
	 */
	public String format(Number pNumber)
	{
		if (pNumber == null)
		{
			return null;
		}
		return createFormat().format(pNumber);
	}

	/**
	 * Parses a number.
	 * 
	 * @param pText the text
	 * @return the number or <code>null</code> for empty text
	 * @throws ParseException if the text is no number
	 */
	public Number parse(String pText) throws ParseException
	{
		if (pText == null || pText.trim().length() == 0)
		{
			return null;
		}
		String text = pText.trim();
		ParsePosition pos = new ParsePosition(0);
		Number number = createFormat().parse(text, pos);
		if (number == null || pos.getIndex() != text.length())
		{
			try
			{
				return new BigDecimal(text);
			}
			catch (NumberFormatException e)
			{
				throw new ParseException("Unparseable number: \"" + pText + "\"", pos.getErrorIndex());
			}
		}
		return number;
	}

	/**
	 * Creates the format for the pattern and the default locale.
	 * 
	 * @return the format
	 */
	private DecimalFormat createFormat()
	{
		DecimalFormat format = new DecimalFormat(getNumberPattern(), DecimalFormatSymbols.getInstance(LocaleUtil.getDefault()));
		format.setParseBigDecimal(true);
		return format;
	}
}	// NumberUtil
