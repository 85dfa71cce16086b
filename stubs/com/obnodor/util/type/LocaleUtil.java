// Stand-in for the framework's LocaleUtil: the default locale and its list separator.
package com.obnodor.util.type;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Locale helpers.
 */
public final class LocaleUtil
{
	/**
	 * Invisible constructor, only static members.
	 */
	private LocaleUtil()
	{
	}

	/**
	 * Gets the default locale.
	 * 
	 * @return the locale
	 */
	public static Locale getDefault()
	{
		return Locale.getDefault();
	}

	/**
	 * Gets the list separator of the default locale.
	 * 
	 * @return the separator
	 */
	public static String getListSeparator()
	{
		return getListSeparator(getDefault());
	}

	/**
	 * Gets the list separator of a locale: ";" where the decimal separator is a comma, else ",".
	 * 
	 * @param pLocale the locale
	 * @return the separator
	 */
	public static String getListSeparator(Locale pLocale)
	{
		return DecimalFormatSymbols.getInstance(pLocale).getDecimalSeparator() == ',' ? ";" : ",";
	}
}	// LocaleUtil
