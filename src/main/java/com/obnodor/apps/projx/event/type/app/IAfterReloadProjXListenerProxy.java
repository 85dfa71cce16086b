/*
 * A reflective proxy for IAfterReloadProjXListener that routes afterReload through the inherited
 * lookup and dispatch.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IAfterReloadProjXListenerProxy extends AbstractListenerProxy implements IAfterReloadProjXListener
{
	public IAfterReloadProjXListenerProxy(InvocationHandler pInvoc)
	{
		super(pInvoc);
	}

	public void afterReload(ProjX pProjX) throws Throwable
	{
		// The name string and the ProjX class must match the interface method exactly for the
		// lookup to find it.
		Method method = this.method("afterReload", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}
}
