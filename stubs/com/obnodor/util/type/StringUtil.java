// Stand-in for the framework's StringUtil: text helpers.
package com.obnodor.util.type;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.obnodor.util.ArrayUtil;

/**
 * Text helpers.
 */
public final class StringUtil
{
	/**
	 * Invisible constructor, only static members.
	 */
	private StringUtil()
	{
	}

	/**
	 * Tells whether a text is <code>null</code>, empty or only whitespace.
	 * 
	 * @param pText the text
	 * @return <code>true</code> if empty
	 */
	public static boolean isEmpty(String pText)
	{
		return pText == null || pText.trim().length() == 0;
	}

	/**
	 * Matches a text against a pattern with the wildcards <code>*</code> (any text) and <code>?</code> (one character).
	 * 
	 * @param pText the text
	 * @param pPattern the pattern
	 * @return <code>true</code> if the text matches
	 */
	public static boolean like(String pText, String pPattern)
	{
		if (pText == null || pPattern == null)
		{
			return false;
		}
		StringBuilder regex = new StringBuilder();
		for (char ch : pPattern.toCharArray())
		{
			if (ch == '*')
			{
				regex.append(".*");
			}
			else if (ch == '?')
			{
				regex.append('.');
			}
			else
			{
				regex.append(Pattern.quote(String.valueOf(ch)));
			}
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(pText).matches();
	}

	/**
	 * Replaces every occurrence of a text.
	 * 
	 * @param pText the text, may be <code>null</code>
	 * @param pOld the text to replace
	 * @param pNew the replacement
	 * @return the new text
	 */
	public static String replace(String pText, String pOld, String pNew)
	{
		return pText == null ? null : pText.replace(pOld, pNew);
	}

	/**
	 * Splits a text at a delimiter.
	 * 
	 * @param pText the text, may be <code>null</code>
	 * @param pDelimiter the delimiter
	 * @param pTrim <code>true</code> to trim each part
	 * @return the parts, empty for <code>null</code>
	 */
	public static ArrayUtil<String> separateList(String pText, String pDelimiter, boolean pTrim)
	{
		ArrayUtil<String> result = new ArrayUtil<String>();
		if (pText != null)
		{
			int start = 0;
			int index;
			while ((index = pText.indexOf(pDelimiter, start)) >= 0)
			{
				result.add(pTrim ? pText.substring(start, index).trim() : pText.substring(start, index));
				start = index + pDelimiter.length();
			}
			result.add(pTrim ? pText.substring(start).trim() : pText.substring(start));
		}
		return result;
	}

	/**
	 * Gets the parts of a text that stand between a start and an end delimiter.
	 * 
	 * @param pText the text
	 * @param pStart the start delimiter
	 * @param pEnd the end delimiter
	 * @param pIncludeDelimiters <code>true</code> to keep the delimiters in each part
	 * @return the parts
	 */
	public static ArrayUtil<String> separate(String pText, String pStart, String pEnd, boolean pIncludeDelimiters)
	{
		ArrayUtil<String> result = new ArrayUtil<String>();
		if (pText != null)
		{
			int start = pText.indexOf(pStart);
			while (start >= 0)
			{
				int end = pText.indexOf(pEnd, start + pStart.length());
				if (end < 0)
				{
					break;
				}
				result.add(pIncludeDelimiters ? pText.substring(start, end + pEnd.length()) : pText.substring(start + pStart.length(), end));
				start = pText.indexOf(pStart, end + pEnd.length());
			}
		}
		return result;
	}

	/**
	 * Formats every word with an upper-case first letter and lower-case rest; underscores become spaces.
	 * 
	 * @param pText the text
	 * @return the formatted text
	 */
	public static String formatInitCap(String pText)
	{
		if (pText == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder();
		boolean wordStart = true;
		for (char ch : pText.replace('_', ' ').toCharArray())
		{
			sb.append(wordStart ? Character.toUpperCase(ch) : Character.toLowerCase(ch));
			wordStart = Character.isWhitespace(ch);
		}
		return sb.toString();
	}

	/**
	 * Converts a member name to a text, e.g. "firstName" to "First Name".
	 * 
	 * @param pName the member name
	 * @return the text
	 */
	public static String convertMemberNameToText(String pName)
	{
		if (pName == null || pName.length() == 0)
		{
			return pName;
		}
		StringBuilder sb = new StringBuilder();
		char[] chars = pName.replace('_', ' ').toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			if (i > 0 && Character.isUpperCase(chars[i]) && Character.isLowerCase(chars[i - 1]))
			{
				sb.append(' ');
			}
			sb.append(i == 0 ? Character.toUpperCase(chars[i]) : chars[i]);
		}
		return sb.toString();
	}

	/**
	 * Shortens every word of a text to a maximum length.
	 * 
	 * @param pText the text
	 * @param pLength the maximum length of a word
	 * @return the shortened words, separated by a space
	 */
	public static String getShortenedWords(String pText, int pLength)
	{
		if (pText == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String word : pText.trim().split("\\s+"))
		{
			if (sb.length() > 0)
			{
				sb.append(' ');
			}
			sb.append(word.length() > pLength ? word.substring(0, pLength) : word);
		}
		return sb.toString();
	}

	/**
	 * Gets the text of an object; arrays are listed in brackets.
	 * 
	 * @param pObject the object
	 * @return the text, or <code>null</code> for <code>null</code>
	 */
	public static String toString(Object pObject)
	{
		if (pObject == null)
		{
			return null;
		}
		if (pObject.getClass().isArray())
		{
			StringBuilder sb = new StringBuilder("[");
			for (int i = 0, length = Array.getLength(pObject); i < length; i++)
			{
				if (i > 0)
				{
					sb.append(", ");
				}
				sb.append(toString(Array.get(pObject, i)));
			}
			return sb.append(']').toString();
		}
		return pObject.toString();
	}
}	// StringUtil
