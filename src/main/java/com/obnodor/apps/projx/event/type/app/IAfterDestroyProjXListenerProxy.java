/*
 * A reflective proxy for IAfterDestroyProjXListener that routes afterDestroy through the inherited
 * lookup and dispatch.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IAfterDestroyProjXListenerProxy extends AbstractListenerProxy implements IAfterDestroyProjXListener
{
	public IAfterDestroyProjXListenerProxy(InvocationHandler pInvoc)
	{
		super(pInvoc);
	}

	public void afterDestroy(ProjX pProjX) throws Throwable
	{
		// The lookup uses the name afterDestroy and the single parameter type ProjX, then
		// dispatches with that instance.
		Method method = this.method("afterDestroy", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}
}
