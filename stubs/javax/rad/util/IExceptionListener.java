// Stand-in for the framework's exception listener: receives the exceptions that ExceptionHandler shows.
package javax.rad.util;

/**
 * Receives exceptions to show.
 */
public interface IExceptionListener
{
	/**
	 * Shows an exception if it is this listener's.
	 * 
	 * @param pThrowable the exception
	 * @return <code>true</code> if it was shown
	 */
	public boolean handleException(Throwable pThrowable);
}	// IExceptionListener
