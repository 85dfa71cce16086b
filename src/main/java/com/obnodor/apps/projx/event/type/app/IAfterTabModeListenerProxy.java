package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IAfterTabModeListener} implementation.
 *
 * @see IAfterTabModeListener
 * @see AbstractListenerProxy
 */
public class IAfterTabModeListenerProxy extends AbstractListenerProxy implements IAfterTabModeListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IAfterTabModeListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the afterTabMode method of the {@link IAfterTabModeListener} implementation.
	 * @param pProjX The ProjX app instance.
	 * @param pIsTabMode Is the new tab mode of the current tab mode change = true, otherwise = false.
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IAfterTabModeListener#afterTabMode(ProjX, boolean)
	 */
	public void afterTabMode(ProjX pProjX, boolean pIsTabMode) throws Throwable
	{
		// boolean.class names the primitive parameter declared by the interface, not Boolean;
		// pIsTabMode itself is autoboxed into the Object array, whose order must match the Class
		// array element by element.
		dispatch(method("afterTabMode", new Class[]{ProjX.class, boolean.class}), new Object[]{pProjX, pIsTabMode});
	}
}
