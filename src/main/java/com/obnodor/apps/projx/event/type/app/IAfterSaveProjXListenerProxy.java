package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IAfterSaveProjXListener} implementation.
 *
 * @see IAfterSaveProjXListener
 * @see AbstractListenerProxy
 */
public class IAfterSaveProjXListenerProxy extends AbstractListenerProxy implements IAfterSaveProjXListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IAfterSaveProjXListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the afterSave method of the {@link IAfterSaveProjXListener} implementation.
	 * @param pProjX The ProjX app instance.
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IAfterSaveProjXListener#afterSave(ProjX)
	 */
	public void afterSave(ProjX pProjX) throws Throwable
	{
		// Name and types are given as literals rather than taken from the arguments, so a null
		// pProjX still names afterSave(ProjX); nothing here catches, so whatever dispatch throws
		// reaches the caller.
		dispatch(method("afterSave", new Class[]{ProjX.class}), new Object[]{pProjX});
	}
}
