// Stand-in for the framework's ExceptionHandler: hands exceptions to the registered listeners, e.g. the application.
package javax.rad.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.obnodor.util.log.LoggerFactory;

/**
 * Central exception handling. The first listener that takes an exception (a launcher takes those of
 * its UI) shows it, else it is logged; a SilentAbortException is not shown.
 */
public final class ExceptionHandler
{
	/** the listeners. */
	private static List<IExceptionListener> listeners = new CopyOnWriteArrayList<IExceptionListener>();

	/**
	 * Invisible constructor, only static members.
	 */
	private ExceptionHandler()
	{
	}

	/**
	 * Adds a listener.
	 * 
	 * @param pListener the listener
	 */
	public static void addExceptionListener(IExceptionListener pListener)
	{
		listeners.add(pListener);
	}

	/**
	 * Removes a listener.
	 * 
	 * @param pListener the listener
	 */
	public static void removeExceptionListener(IExceptionListener pListener)
	{
		listeners.remove(pListener);
	}

	/**
	 * Shows an exception through the first listener that takes it, or logs it when none does.
	 * 
	 * @param pThrowable the exception
	 */
	public static void show(Throwable pThrowable)
	{
		if (pThrowable == null || pThrowable instanceof SilentAbortException)
		{
			return;
		}
		for (IExceptionListener listener : listeners)
		{
			if (listener.handleException(pThrowable))
			{
				return;
			}
		}
		LoggerFactory.getInstance(ExceptionHandler.class).error(pThrowable);
	}

	/**
	 * Raises an exception: it is shown, and a SilentAbortException stays silent.
	 * 
	 * @param pThrowable the exception
	 */
	public static void raise(Throwable pThrowable)
	{
		show(pThrowable);
	}
}	// ExceptionHandler
