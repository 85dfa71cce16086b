package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeOpenErrorListener} implementation.
 *
 * @see IBeforeOpenErrorListener
 * @see AbstractListenerProxy
 */
public class IBeforeOpenErrorListenerProxy extends AbstractListenerProxy implements IBeforeOpenErrorListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeOpenErrorListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the beforeOpenError method of the {@link IBeforeOpenErrorListener} implementation.
	 * @param pProjX The ProjX app instance.
	 * @param pError The error instance of "com.obnodor.rad.application"
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeOpenErrorListener#beforeOpenError(ProjX, com.obnodor.rad.application.Error)
	 */
	public void beforeOpenError(ProjX pProjX, com.obnodor.rad.application.Error pError) throws Throwable
	{
		// The class is fully qualified because java.lang.Error is imported implicitly; a bare
		// Error.class would name java.lang.Error and not match the interface method's parameter.
		// Keep both arrays in the same order.
		dispatch(method("beforeOpenError", new Class[]{ProjX.class, com.obnodor.rad.application.Error.class}), new Object[]{pProjX, pError});
	}
}
