/*
 * A reflective proxy for IAfterOpenConnectionListener that routes afterOpenConnection through the
 * inherited lookup and dispatch.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.rad.remote.AbstractConnection;
import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IAfterOpenConnectionListenerProxy extends AbstractListenerProxy implements IAfterOpenConnectionListener
{
	public IAfterOpenConnectionListenerProxy(InvocationHandler pInvoc)
	{
		super(pInvoc);
	}

	public void afterOpenConnection(ProjX pProjX, AbstractConnection pConnection) throws Throwable
	{
		// The lookup names AbstractConnection, the declared type, so connection subclasses still
		// reach the same method.
		Method method = this.method("afterOpenConnection", new Class<?>[] {ProjX.class, AbstractConnection.class});
		this.dispatch(method, new Object[] {pProjX, pConnection});
	}
}
