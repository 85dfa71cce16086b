// Stand-in for the framework's DataSourceException: a storage failed.
package javax.rad.persist;

/**
 * Thrown when a storage can't read or write its data.
 */
public class DataSourceException extends Exception
{
	/**
	 * Creates a new instance.
	 * 
	 * @param pMessage the message
	 */
	public DataSourceException(String pMessage)
	{
		super(pMessage);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param pMessage the message
	 * @param pCause the cause
	 */
	public DataSourceException(String pMessage, Throwable pCause)
	{
		super(pMessage, pCause);
	}
}	// DataSourceException
