// Stand-in for the framework's DateUtil: formats and parses dates with a pattern or common defaults.
package com.obnodor.util.type;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Formats and parses dates. Without a pattern, parsing tries the locale's date and date-time
 * formats and the ISO forms.
 */
public class DateUtil
{
	/** the default pattern. */
	private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** the pattern or <code>null</code>. */
	private String pattern;

	/**
	 * Creates a date util with the default patterns.
	 */
	public DateUtil()
	{
	}

	/**
	 * Creates a date util with a pattern.
	 * 
	 * @param pPattern the pattern, <code>null</code> for the defaults
	 */
	public DateUtil(String pPattern)
	{
		pattern = pPattern;
	}

	/**
	 * Gets the pattern used for formatting.
	 * 
	 * @return the pattern
	 */
	public String getDatePattern()
	{
		return pattern == null ? DEFAULT_PATTERN : pattern;
	}

	/**
	 * Formats a date.
	 * 
	 * @param pDate the date
	 * @return the text or <code>null</code> for <code>null</code>
	 */
	public String format(Date pDate)
	{
		if (pDate == null)
		{
			return null;
		}
		return new SimpleDateFormat(getDatePattern(), LocaleUtil.getDefault()).format(pDate);
	}

	/**
	 * Parses a date. The whole text must match.
	 * 
	 * @param pText the text
	 * @return the date or <code>null</code> for empty text
	 * @throws ParseException if no pattern matches
	 */
	public Date parse(String pText) throws ParseException
	{
		if (pText == null || pText.trim().length() == 0)
		{
			return null;
		}
		List<DateFormat> formats = new ArrayList<DateFormat>();
		if (pattern != null)
		{
			formats.add(new SimpleDateFormat(pattern, LocaleUtil.getDefault()));
		}
		else
		{
			formats.add(new SimpleDateFormat(DEFAULT_PATTERN));
			formats.add(new SimpleDateFormat("yyyy-MM-dd"));
			for (int style : new int[] {DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG})
			{
				formats.add(DateFormat.getDateTimeInstance(style, DateFormat.SHORT, LocaleUtil.getDefault()));
				formats.add(DateFormat.getDateTimeInstance(style, DateFormat.MEDIUM, LocaleUtil.getDefault()));
				formats.add(DateFormat.getDateInstance(style, LocaleUtil.getDefault()));
			}
		}
		String text = pText.trim();
		for (DateFormat format : formats)
		{
			format.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = format.parse(text, pos);
			if (date != null && pos.getIndex() == text.length())
			{
				return date;
			}
		}
		throw new ParseException("Unparseable date: \"" + pText + "\"", 0);
	}
}	// DateUtil
