// Stand-in for the framework's RuntimeEventHandler: an event handler whose dispatch throws only unchecked exceptions.
package javax.rad.util;

/**
 * An event handler that wraps checked exceptions of listeners in a RuntimeException.
 * 
 * @param <L> the listener type
 */
public class RuntimeEventHandler<L> extends EventHandler<L>
{
	/**
	 * Creates a handler for a listener type.
	 * 
	 * @param pListenerType the listener type
	 * @param pParameterTypes the parameter types of the dispatched method; empty for the type's only method
	 */
	public RuntimeEventHandler(Class<L> pListenerType, Class<?>... pParameterTypes)
	{
		super(pListenerType, pParameterTypes);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object dispatchEvent(Object... pArguments)
	{
		try
		{
			return super.dispatchEvent(pArguments);
		}
		catch (RuntimeException | Error e)
		{
			throw e;
		}
		catch (Throwable th)
		{
			throw new RuntimeException(th);
		}
	}
}	// RuntimeEventHandler
