package com.obnodor.apps.server.object;

import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;

/**
 * The base of server objects that provide dynamic content, with a logger created on first use.
 */
public abstract class AbstractDynamicObject
{
	/** the logger. */
	private ILogger log;

	/**
	 * Logs an error.
	 * 
	 * @param pInfo the message or exception, and more details
	 */
	protected void error(Object... pInfo)
	{
		getLogger().error(pInfo);
	}

	/**
	 * Logs debug information.
	 * 
	 * @param pInfo the message or exception, and more details
	 */
	protected void debug(Object... pInfo)
	{
		getLogger().debug(pInfo);
	}

	/**
	 * Gets the logger of the object's class.
	 * 
	 * @return the logger
	 */
	private ILogger getLogger()
	{
		if (log == null)
		{
			log = LoggerFactory.getInstance(getClass());
		}

		return log;
	}
}	// AbstractDynamicObject
