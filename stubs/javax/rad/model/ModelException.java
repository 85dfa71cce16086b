// Stand-in for the framework's ModelException: an error of the data model.
package javax.rad.model;

/**
 * An error of the data model.
 */
public class ModelException extends Exception
{
	/**
	 * Creates the exception.
	 * 
	 * @param pMessage the message
	 */
	public ModelException(String pMessage)
	{
		super(pMessage);
	}

	/**
	 * Creates the exception with a cause.
	 * 
	 * @param pMessage the message
	 * @param pCause the cause
	 */
	public ModelException(String pMessage, Throwable pCause)
	{
		super(pMessage, pCause);
	}
}	// ModelException
