package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.remote.MasterConnection;
import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IAutoLoginExceptionListener} implementation.
 *
 * @see IAutoLoginExceptionListener
 * @see AbstractListenerProxy
 */
public class IAutoLoginExceptionListenerProxy extends AbstractListenerProxy implements IAutoLoginExceptionListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IAutoLoginExceptionListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the autoLoginException method of the {@link IAutoLoginExceptionListener} implementation.
	 * @param pProjX The ProjX app instance.
	 * @param pConnection The {@link MasterConnection} instance.
	 * @param pThrowable The {@link Throwable} instance.
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IAutoLoginExceptionListener#autoLoginException(ProjX, MasterConnection, Throwable)
	**/
	public void autoLoginException(ProjX pProjX, MasterConnection pConnection, Throwable pThrowable) throws Throwable
	{
		// Throwable.class and MasterConnection.class are the declared parameter types, not the
		// runtime classes of the arguments, so a subclass instance or null passed here still names
		// the same interface signature. Keep the three types and three values in identical order.
		dispatch(method("autoLoginException", new Class[]{ProjX.class, MasterConnection.class, 
				Throwable.class}), new Object[]{pProjX, pConnection, pThrowable});
	}
}
