package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeRollbackProjXListener} implementation.
 *
 * @see IBeforeRollbackProjXListener
 * @see AbstractListenerProxy
 */
public class IBeforeRollbackProjXListenerProxy extends AbstractListenerProxy implements IBeforeRollbackProjXListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeRollbackProjXListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the beforeRollback method of the {@link IBeforeRollbackProjXListener} implementation.
	 * @param pProjX The ProjX app instance.
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeRollbackProjXListener#beforeRollback(ProjX)
	 */
	public void beforeRollback(ProjX pProjX) throws Throwable
	{
		// Types are literals rather than the arguments' runtime classes, so a null pProjX still
		// names beforeRollback(ProjX). Exceptions thrown by dispatch are not caught here and reach
		// the caller.
		dispatch(method("beforeRollback", new Class[]{ProjX.class}), new Object[]{pProjX});
	}
}
