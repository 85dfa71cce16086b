/*
 * A reflective proxy for IAfterDestroyWorkScreenListener, passing the InvocationHandler to
 * AbstractListenerProxy.
 */
package com.obnodor.apps.projx.event.type.app;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IAfterDestroyWorkScreenListenerProxy extends AbstractListenerProxy implements IAfterDestroyWorkScreenListener
{
	public IAfterDestroyWorkScreenListenerProxy(InvocationHandler pInvoc)
	{
		super(pInvoc);
	}

	public void afterDestroyWorkScreen(WorkScreenEvent pWorkScreenEvent) throws Throwable
	{
		// The method is found by name with WorkScreenEvent as its only parameter type, and the
		// event is wrapped in a one-element Object array.
		Method method = this.method("afterDestroyWorkScreen", new Class<?>[] {WorkScreenEvent.class});
		this.dispatch(method, new Object[] {pWorkScreenEvent});
	}
}
