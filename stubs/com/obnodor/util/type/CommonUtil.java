// Stand-in for the framework's CommonUtil: null-safe equality, defaults and quiet closing.
package com.obnodor.util.type;

import java.lang.reflect.Method;

/**
 * Common helpers.
 */
public final class CommonUtil
{
	/**
	 * Invisible constructor, only static members.
	 */
	private CommonUtil()
	{
	}

	/**
	 * Compares two objects, <code>null</code> safe.
	 * 
	 * @param pFirst the first object
	 * @param pSecond the second object
	 * @return <code>true</code> if both are equal or both are <code>null</code>
	 */
	public static boolean equals(Object pFirst, Object pSecond)
	{
		return pFirst == null ? pSecond == null : pFirst.equals(pSecond);
	}

	/**
	 * Gets a value or a default for <code>null</code>.
	 * 
	 * @param <T> the type
	 * @param pValue the value
	 * @param pDefault the default
	 * @return the value, or the default if the value is <code>null</code>
	 */
	public static <T> T nvl(T pValue, T pDefault)
	{
		return pValue == null ? pDefault : pValue;
	}

	/**
	 * Closes objects with a <code>close</code> method and ignores every error.
	 * 
	 * @param pObjects the objects, <code>null</code> is ignored
	 */
	public static void close(Object... pObjects)
	{
		for (Object obj : pObjects)
		{
			if (obj != null)
			{
				try
				{
					if (obj instanceof AutoCloseable)
					{
						((AutoCloseable)obj).close();
					}
					else
					{
						Method met = obj.getClass().getMethod("close");
						met.invoke(obj);
					}
				}
				catch (Throwable th)
				{
					// closing quietly
				}
			}
		}
	}
}	// CommonUtil
