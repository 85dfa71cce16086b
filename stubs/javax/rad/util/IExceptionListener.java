// Stand-in for the framework's exception listener: receives the exceptions that ExceptionHandler shows.
package javax.rad.util;

/**
 * Receives exceptions to show.
 */
public interface IExceptionListener
{
	/**
	 * Handles an exception.
	 * 
	 * @param pThrowable the exception
	 */
	public void handleException(Throwable pThrowable);
}	// IExceptionListener
