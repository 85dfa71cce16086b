/*
 * A reflective proxy for IAfterRedoProjXListener that routes afterRedo through the inherited
 * lookup and dispatch.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IAfterRedoProjXListenerProxy extends AbstractListenerProxy implements IAfterRedoProjXListener
{
	public IAfterRedoProjXListenerProxy(InvocationHandler pInvoc)
	{
		super(pInvoc);
	}

	public void afterRedo(ProjX pProjX) throws Throwable
	{
		// The lookup uses the name afterRedo and the ProjX parameter type, repeated on every call.
		Method method = this.method("afterRedo", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}
}
