package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeTabModeListener} implementation.
 *
 * @see IBeforeTabModeListener
 * @see AbstractListenerProxy
 */
public class IBeforeTabModeListenerProxy extends AbstractListenerProxy implements IBeforeTabModeListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeTabModeListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the beforeTabMode method of the {@link IBeforeTabModeListener} implementation.
	 * @param pProjX The ProjX app instance.
	 * @param pIsTabMode Is the new tab mode of the current tab mode change = true, otherwise = false.
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeTabModeListener#beforeTabMode(ProjX, boolean)
	 */
	public void beforeTabMode(ProjX pProjX, boolean pIsTabMode) throws Throwable
	{
		// boolean.class is the primitive type the interface declares, not Boolean; pIsTabMode is
		// autoboxed when placed in the Object array. Both arrays keep ProjX first and the flag
		// second.
		dispatch(method("beforeTabMode", new Class[]{ProjX.class, boolean.class}),
				new Object[]{pProjX, pIsTabMode});
	}
}
