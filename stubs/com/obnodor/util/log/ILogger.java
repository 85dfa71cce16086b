// Stand-in for the framework's ILogger: a logger taking message parts.
package com.obnodor.util.log;

/**
 * A logger. The parts of a message are joined; a Throwable among them is logged with its stack trace.
 */
public interface ILogger
{
	/**
	 * Logs on debug level.
	 * 
	 * @param pInfo the message parts
	 */
	public void debug(Object... pInfo);

	/**
	 * Logs on info level.
	 * 
	 * @param pInfo the message parts
	 */
	public void info(Object... pInfo);

	/**
	 * Logs on error level.
	 * 
	 * @param pInfo the message parts
	 */
	public void error(Object... pInfo);
}	// ILogger
