package com.obnodor.apps.projx.event.type.app;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeOpenWorkScreenListener} implementation.
 *
 * @see IBeforeOpenWorkScreenListener
 * @see AbstractListenerProxy
 */
public class IBeforeOpenWorkScreenListenerProxy extends AbstractListenerProxy implements IBeforeOpenWorkScreenListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeOpenWorkScreenListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the beforeOpenWorkScreen method of the {@link IBeforeOpenWorkScreenListener} implementation.
	 * @param pWorkScreenEvent Instance of the {@link WorkScreenEvent} class.
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeOpenWorkScreenListener#beforeOpenWorkScreen(WorkScreenEvent)
	**/
	public void beforeOpenWorkScreen(WorkScreenEvent pWorkScreenEvent) throws Throwable
	{
		// The name literal and WorkScreenEvent.class must follow
		// IBeforeOpenWorkScreenListener#beforeOpenWorkScreen exactly; the compiler checks neither,
		// so a signature change there has to be copied here by hand.
		dispatch(method("beforeOpenWorkScreen", new Class[]{WorkScreenEvent.class}), new Object[]{pWorkScreenEvent});
	}
}
