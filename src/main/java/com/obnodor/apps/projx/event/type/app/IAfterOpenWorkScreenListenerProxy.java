/*
 * A reflective proxy for IAfterOpenWorkScreenListener, passing the InvocationHandler to
 * AbstractListenerProxy.
 */
package com.obnodor.apps.projx.event.type.app;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IAfterOpenWorkScreenListenerProxy extends AbstractListenerProxy implements IAfterOpenWorkScreenListener
{
	public IAfterOpenWorkScreenListenerProxy(InvocationHandler pInvoc)
	{
		super(pInvoc);
	}

	public void afterOpenWorkScreen(WorkScreenEvent pWorkScreenEvent) throws Throwable
	{
		// The method is found by name with WorkScreenEvent as its single parameter type, then
		// dispatched with the event.
		Method method = this.method("afterOpenWorkScreen", new Class<?>[] {WorkScreenEvent.class});
		this.dispatch(method, new Object[] {pWorkScreenEvent});
	}
}
