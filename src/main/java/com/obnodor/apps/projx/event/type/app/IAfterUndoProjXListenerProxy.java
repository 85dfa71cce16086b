package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IAfterUndoProjXListener} implementation.
 *
 * @see IAfterUndoProjXListener
 * @see AbstractListenerProxy
 */
public class IAfterUndoProjXListenerProxy extends AbstractListenerProxy implements IAfterUndoProjXListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IAfterUndoProjXListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the afterUndo method of the {@link IAfterUndoProjXListener} implementation.
	 * @param pProjX The ProjX app instance.
	 *
	 * @throws Throwable If a function doesn't work properly
	 * 
	 * @see IAfterUndoProjXListener#afterUndo(ProjX)
	 */
	public void afterUndo(ProjX pProjX) throws Throwable
	{
		// The string "afterUndo" is not checked by the compiler; renaming the interface method
		// without updating it here still compiles but leaves the proxy naming a method that no
		// longer exists.
		dispatch(method("afterUndo", new Class[]{ProjX.class}), new Object[]{pProjX});
	}
}
