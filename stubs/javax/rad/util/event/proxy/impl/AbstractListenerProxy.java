// Stand-in for the framework's AbstractListenerProxy: base of the listener proxy classes, forwarding calls to an invocation handler.
package javax.rad.util.event.proxy.impl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Base of a listener proxy: each listener method looks up its Method and dispatches its arguments
 * to the invocation handler.
 */
public abstract class AbstractListenerProxy
{
	/** the invocation handler. */
	private InvocationHandler invocationHandler;

	/**
	 * Creates a proxy.
	 * 
	 * @param pInvocationHandler the invocation handler
	 */
	protected AbstractListenerProxy(InvocationHandler pInvocationHandler)
	{
		invocationHandler = pInvocationHandler;
	}

	/**
	 * Gets a method of this proxy by name and parameter types.
	 * 
	 * @param pName the method name
	 * @param pParameterTypes the parameter types
	 * @return the method
	 */
	protected Method method(String pName, Class<?>[] pParameterTypes)
	{
		try
		{
			return getClass().getMethod(pName, pParameterTypes);
		}
		catch (NoSuchMethodException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Dispatches a call to the invocation handler.
	 * 
	 * @param pMethod the method
	 * @param pArguments the arguments
	 * @return the result
	 * @throws Exception what the handler throws (a throwable that is neither exception nor error, wrapped)
	 */
	protected Object dispatch(Method pMethod, Object[] pArguments) throws Exception
	{
		try
		{
			return invocationHandler.invoke(this, pMethod, pArguments);
		}
		catch (Exception | Error e)
		{
			throw e;
		}
		catch (Throwable th)
		{
			throw new Exception(th);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + invocationHandler + "]";
	}
}	// AbstractListenerProxy
