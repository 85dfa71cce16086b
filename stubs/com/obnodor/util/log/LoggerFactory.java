// Stand-in for the framework's LoggerFactory: loggers on java.util.logging.
package com.obnodor.util.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates loggers.
 */
public final class LoggerFactory
{
	/**
	 * Invisible constructor, only static members.
	 */
	private LoggerFactory()
	{
	}

	/**
	 * Gets the logger for a class.
	 * 
	 * @param pClass the class
	 * @return the logger
	 */
	public static ILogger getInstance(Class<?> pClass)
	{
		final Logger logger = Logger.getLogger(pClass.getName());

		return new ILogger()
		{
			public void debug(Object... pInfo)
			{
				log(Level.FINE, pInfo);
			}

			public void info(Object... pInfo)
			{
				log(Level.INFO, pInfo);
			}

			public void error(Object... pInfo)
			{
				log(Level.SEVERE, pInfo);
			}

			private void log(Level pLevel, Object... pInfo)
			{
				if (logger.isLoggable(pLevel))
				{
					StringBuilder sb = new StringBuilder();
					Throwable thrown = null;
					for (Object info : pInfo)
					{
						if (info instanceof Throwable && thrown == null)
						{
							thrown = (Throwable)info;
							sb.append(thrown);
						}
						else
						{
							sb.append(info);
						}
					}
					logger.log(pLevel, sb.toString(), thrown);
				}
			}
		};
	}
}	// LoggerFactory
