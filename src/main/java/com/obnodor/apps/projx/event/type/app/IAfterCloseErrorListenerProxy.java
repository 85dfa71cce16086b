/*
 * A reflective proxy for IAfterCloseErrorListener that routes afterCloseError through the
 * inherited lookup and dispatch.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IAfterCloseErrorListenerProxy extends AbstractListenerProxy implements IAfterCloseErrorListener
{
	public IAfterCloseErrorListenerProxy(InvocationHandler pInvoc)
	{
		super(pInvoc);
	}

	public void afterCloseError(ProjX pProjX) throws Throwable
	{
		// The string must equal the interface method name, because the lookup goes by name and
		// Class array.
		Method method = this.method("afterCloseError", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}
}
