package com.obnodor.apps.projx.event.type.app;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeCloseWorkScreenListener} implementation.
 *
 * @see IBeforeCloseWorkScreenListener
 * @see AbstractListenerProxy
 */
public class IBeforeCloseWorkScreenListenerProxy extends AbstractListenerProxy implements IBeforeCloseWorkScreenListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeCloseWorkScreenListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the beforeCloseWorkScreen method of the {@link IBeforeCloseWorkScreenListener} implementation.
	 * @param pWorkScreenEvent Instance of the {@link WorkScreenEvent} class.
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeCloseWorkScreenListener#beforeCloseWorkScreen(WorkScreenEvent)
	 */
	public void beforeCloseWorkScreen(WorkScreenEvent pWorkScreenEvent) throws Throwable
	{
		// WorkScreenEvent lives in this package, so it needs no import. The single type and single
		// value must stay paired; a parameter added to the interface has to be appended to both
		// arrays.
		dispatch(method("beforeCloseWorkScreen", new Class[]{WorkScreenEvent.class}), new Object[]{pWorkScreenEvent});
	}
}
