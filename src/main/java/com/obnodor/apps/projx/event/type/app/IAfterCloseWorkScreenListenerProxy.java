/*
 * A reflective proxy for IAfterCloseWorkScreenListener, passing the InvocationHandler to
 * AbstractListenerProxy.
 */
package com.obnodor.apps.projx.event.type.app;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IAfterCloseWorkScreenListenerProxy extends AbstractListenerProxy implements IAfterCloseWorkScreenListener
{
	public IAfterCloseWorkScreenListenerProxy(InvocationHandler pInvoc)
	{
		super(pInvoc);
	}

	public void afterCloseWorkScreen(WorkScreenEvent pWorkScreenEvent) throws Throwable
	{
		// The method is looked up by name with WorkScreenEvent as its single parameter type, then
		// dispatched with the event.
		Method method = this.method("afterCloseWorkScreen", new Class<?>[] {WorkScreenEvent.class});
		this.dispatch(method, new Object[] {pWorkScreenEvent});
	}
}
