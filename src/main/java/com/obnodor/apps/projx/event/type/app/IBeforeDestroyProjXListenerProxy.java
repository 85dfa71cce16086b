package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeDestroyProjXListener} implementation.
 *
 * @see IBeforeDestroyProjXListener
 * @see AbstractListenerProxy
 */
public class IBeforeDestroyProjXListenerProxy extends AbstractListenerProxy implements IBeforeDestroyProjXListener
{	
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeDestroyProjXListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the beforeDestroy method of the {@link IBeforeDestroyProjXListener} implementation.
	 * @param pProjX The ProjX app instance.
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeDestroyProjXListener#beforeDestroy(ProjX)
	**/
	public void beforeDestroy(ProjX pProjX) throws Throwable
	{
		// The literal "beforeDestroy" and the single-element Class array mirror
		// IBeforeDestroyProjXListener#beforeDestroy(ProjX); the compiler does not tie them
		// together, so any change to that signature must be repeated here.
		dispatch(method("beforeDestroy", new Class[]{ProjX.class}), new Object[]{pProjX});
	}
}
