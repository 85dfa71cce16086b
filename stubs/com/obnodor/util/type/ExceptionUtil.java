// Stand-in for the framework's ExceptionUtil: the root cause of an exception.
package com.obnodor.util.type;

/**
 * Exception helpers.
 */
public final class ExceptionUtil
{
	/**
	 * Invisible constructor, only static members.
	 */
	private ExceptionUtil()
	{
	}

	/**
	 * Gets the innermost cause.
	 * 
	 * @param pThrowable the exception
	 * @return the root cause, or the exception itself if it has no cause
	 */
	public static Throwable getRootCause(Throwable pThrowable)
	{
		Throwable cause = pThrowable;
		while (cause != null && cause.getCause() != null && cause.getCause() != cause)
		{
			cause = cause.getCause();
		}
		return cause;
	}
}	// ExceptionUtil
