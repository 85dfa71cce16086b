// Stand-in for the framework's SilentAbortException: aborts an action without showing an error.
package javax.rad.util;

/**
 * Aborts the current action; exception handlers don't show it.
 */
public class SilentAbortException extends RuntimeException
{
	/**
	 * Creates the exception.
	 */
	public SilentAbortException()
	{
	}

	/**
	 * Creates the exception with a message.
	 * 
	 * @param pMessage the message
	 */
	public SilentAbortException(String pMessage)
	{
		super(pMessage);
	}
}	// SilentAbortException
