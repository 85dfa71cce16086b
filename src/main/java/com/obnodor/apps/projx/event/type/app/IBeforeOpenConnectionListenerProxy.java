package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.remote.AbstractConnection;
import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeOpenConnectionListener} implementation.
 *
 * @see IBeforeOpenConnectionListener
 * @see AbstractListenerProxy
 */
public class IBeforeOpenConnectionListenerProxy extends AbstractListenerProxy implements IBeforeOpenConnectionListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeOpenConnectionListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the beforeOpenConnection method of the {@link IBeforeOpenConnectionListener} implementation.
	 * @param pProjX The ProjX app instance.
	 * @param pConnection The {@link AbstractConnection} instance.
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeOpenConnectionListener#beforeOpenConnection(ProjX, AbstractConnection)
	 */
	public void beforeOpenConnection(ProjX pProjX, AbstractConnection pConnection) throws Throwable
	{
		// AbstractConnection.class is the declared parameter type; a concrete connection subclass
		// passed as pConnection still names the same signature because the types are literals.
		// ProjX and the connection stay in this order in both arrays.
		dispatch(method("beforeOpenConnection", new Class[]{ProjX.class, AbstractConnection.class}), new Object[]{pProjX, pConnection});
	}
}
