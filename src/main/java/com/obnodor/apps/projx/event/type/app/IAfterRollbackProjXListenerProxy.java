package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IAfterRollbackProjXListener} implementation.
 *
 * @see IAfterRollbackProjXListener
 * @see AbstractListenerProxy
 */
public class IAfterRollbackProjXListenerProxy extends AbstractListenerProxy implements IAfterRollbackProjXListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IAfterRollbackProjXListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the afterRollback method of the {@link IAfterRollbackProjXListener} implementation.
	 * @param pProjX The ProjX app instance.
	 *
	 * @throws Throwable If function afterRollback doesn't work properly
	 *
	 * @see IAfterRollbackProjXListener#afterRollback(ProjX)
	 */
	public void afterRollback(ProjX pProjX) throws Throwable
	{
		// The literal "afterRollback" and the Class array are not checked by the compiler, so they
		// must be kept equal to the interface method's name and parameter list whenever that
		// method changes.
		dispatch(method("afterRollback", new Class[]{ProjX.class}), new Object[]{pProjX});
	}
}
