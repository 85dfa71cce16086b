package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeLogoutProjXListener} implementation.
 *
 * @see IBeforeLogoutProjXListener
 * @see AbstractListenerProxy
 */
public class IBeforeLogoutProjXListenerProxy extends AbstractListenerProxy implements IBeforeLogoutProjXListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeLogoutProjXListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the beforeLogout method of the {@link IBeforeLogoutProjXListener} implementation.
	 * @param pProjX The projX app instance
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeLogoutProjXListener#beforeLogout(ProjX)
	 */
	public void beforeLogout(ProjX pProjX) throws Throwable
	{
		// The Class array and the Object array are parallel: entry 0 of each describes the single
		// ProjX parameter. Changing the interface signature requires editing both arrays and the
		// name literal together.
		dispatch(method("beforeLogout", new Class[]{ProjX.class}), new Object[]{pProjX});
	}
}
