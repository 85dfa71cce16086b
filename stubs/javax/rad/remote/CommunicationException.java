// Stand-in for the framework's CommunicationException: the connection to the server failed.
package javax.rad.remote;

/**
 * Thrown when the server can't be reached.
 */
public class CommunicationException extends Exception
{
	/**
	 * Creates a new instance.
	 * 
	 * @param pMessage the message
	 */
	public CommunicationException(String pMessage)
	{
		super(pMessage);
	}
}	// CommunicationException
