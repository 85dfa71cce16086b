// Stand-in for the framework's ModelEventHandler: an event handler whose dispatch throws ModelException.
package javax.rad.model.event;

import javax.rad.model.ModelException;
import javax.rad.util.EventHandler;

/**
 * An event handler of the data model: what a listener throws reaches the caller as a
 * ModelException; unchecked exceptions pass unchanged.
 * 
 * @param <L> the listener type
 */
public class ModelEventHandler<L> extends EventHandler<L>
{
	/**
	 * Creates a handler for a listener type.
	 * 
	 * @param pListenerType the listener type
	 * @param pParameterTypes the parameter types of the dispatched method; empty for the type's only method
	 */
	public ModelEventHandler(Class<L> pListenerType, Class<?>... pParameterTypes)
	{
		super(pListenerType, pParameterTypes);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object dispatchEvent(Object... pArguments) throws ModelException
	{
		try
		{
			return super.dispatchEvent(pArguments);
		}
		catch (ModelException | RuntimeException | Error e)
		{
			throw e;
		}
		catch (Throwable th)
		{
			throw new ModelException(String.valueOf(th.getMessage()), th);
		}
	}
}	// ModelEventHandler
