package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeReloadProjXListener} implementation.
 *
 * @see IBeforeReloadProjXListener
 * @see AbstractListenerProxy
 */
public class IBeforeReloadProjXListenerProxy extends AbstractListenerProxy implements IBeforeReloadProjXListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeReloadProjXListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the beforeReload method of the {@link IBeforeReloadProjXListener} implementation.
	 * @param pProjX The ProjX app instance.
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeReloadProjXListener#beforeReload(ProjX)
	 */
	public void beforeReload(ProjX pProjX) throws Throwable
	{
		// Each call allocates new Class and Object arrays; the class declares no fields. The name
		// literal must equal the interface method name, which the compiler does not verify.
		dispatch(method("beforeReload", new Class[]{ProjX.class}), new Object[]{pProjX});
	}
}
