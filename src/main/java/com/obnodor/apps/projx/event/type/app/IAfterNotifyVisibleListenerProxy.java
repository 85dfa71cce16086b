/*
 * A reflective proxy for IAfterNotifyVisibleListener that routes afterNotifyVisible through the
 * inherited lookup and dispatch.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IAfterNotifyVisibleListenerProxy extends AbstractListenerProxy implements IAfterNotifyVisibleListener
{
	public IAfterNotifyVisibleListenerProxy(InvocationHandler pInvoc)
	{
		super(pInvoc);
	}

	public void afterNotifyVisible(ProjX pProjX) throws Throwable
	{
		// The name and the single ProjX parameter type must match the interface method for the
		// lookup to succeed.
		Method method = this.method("afterNotifyVisible", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}
}
