package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeNotifyVisibleListener} implementation.
 *
 * @see IBeforeNotifyVisibleListener
 * @see AbstractListenerProxy
 */
public class IBeforeNotifyVisibleListenerProxy extends AbstractListenerProxy implements IBeforeNotifyVisibleListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeNotifyVisibleListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the beforeNotifyVisible method of the {@link IBeforeNotifyVisibleListener} implementation.
	 * @param pProjX The ProjX app instance.
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeNotifyVisibleListener#beforeNotifyVisible(ProjX)
	 */
	public void beforeNotifyVisible(ProjX pProjX) throws Throwable
	{
		// Declared types are given explicitly, so a null pProjX does not prevent naming
		// beforeNotifyVisible(ProjX); this method adds no handling of its own and lets anything
		// thrown by dispatch propagate.
		dispatch(method("beforeNotifyVisible", new Class[]{ProjX.class}), new Object[]{pProjX});
	}
}
