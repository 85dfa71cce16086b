package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.Menu;
import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeConfigureMenuListener} implementation.
 *
 * @see IBeforeConfigureMenuListener
 * @see AbstractListenerProxy
 */
public class IBeforeConfigureMenuListenerProxy extends AbstractListenerProxy implements IBeforeConfigureMenuListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeConfigureMenuListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the beforeConfigureMenu method of the {@link IBeforeConfigureMenuListener} implementation.
	 * @param pProjX The ProjX app instance.
	 * @param pMenu The menu instance.
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeConfigureMenuListener#beforeConfigureMenu(ProjX, Menu)
	 */
	public void beforeConfigureMenu(ProjX pProjX, Menu pMenu) throws Throwable
	{
		// pProjX sits at index 0 and pMenu at index 1, matching ProjX.class and Menu.class;
		// swapping one array without the other names a signature the interface does not declare.
		dispatch(method("beforeConfigureMenu", new Class[]{ProjX.class, Menu.class}), new Object[]{pProjX, pMenu});
	}
}
