/*
 * A reflective proxy for IAfterCommunicationExceptionListener that routes its single callback
 * through the inherited lookup and dispatch.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.rad.remote.CommunicationException;
import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IAfterCommunicationExceptionListenerProxy extends AbstractListenerProxy implements IAfterCommunicationExceptionListener
{
	public IAfterCommunicationExceptionListenerProxy(InvocationHandler pInvoc)
	{
		super(pInvoc);
	}

	public void afterCommunicationException(ProjX pProjX, CommunicationException pException) throws Throwable
	{
		// The Class array order, ProjX then CommunicationException, must match both the interface
		// signature and the Object array passed to dispatch.
		Method method = this.method("afterCommunicationException", new Class<?>[] {ProjX.class, CommunicationException.class});
		this.dispatch(method, new Object[] {pProjX, pException});
	}
}
