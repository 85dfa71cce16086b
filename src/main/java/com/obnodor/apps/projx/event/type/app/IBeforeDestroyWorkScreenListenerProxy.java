package com.obnodor.apps.projx.event.type.app;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeDestroyWorkScreenListener} implementation.
 *
 * @see IBeforeDestroyWorkScreenListener
 * @see AbstractListenerProxy
 */
public class IBeforeDestroyWorkScreenListenerProxy extends AbstractListenerProxy implements IBeforeDestroyWorkScreenListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeDestroyWorkScreenListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatch the beforeDestroyWorkScreen method of the {@link IBeforeDestroyWorkScreenListener} implementation.
	 * @param pWorkScreenEvent Instance of the {@link WorkScreenEvent}
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeDestroyWorkScreenListener#beforeDestroyWorkScreen(WorkScreenEvent)
	 */
	public void beforeDestroyWorkScreen(WorkScreenEvent pWorkScreenEvent) throws Throwable
	{
		// Types come from the literal WorkScreenEvent.class, not from the event's runtime class,
		// so a subclass instance or a null event still names
		// beforeDestroyWorkScreen(WorkScreenEvent). Failures from dispatch propagate unchanged to
		// the caller.
		dispatch(method("beforeDestroyWorkScreen", new Class[]{WorkScreenEvent.class}), new Object[]{pWorkScreenEvent});
	}
}
