package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeSaveProjXListener} implementation.
 *
 * @see IBeforeSaveProjXListener
 * @see AbstractListenerProxy
 */
public class IBeforeSaveProjXListenerProxy extends AbstractListenerProxy implements IBeforeSaveProjXListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeSaveProjXListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the beforeSave method of the {@link IBeforeSaveProjXListener} implementation.
	 * @param pProjX The ProjX app instance.
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeSaveProjXListener#beforeSave(ProjX)
	 */
	public void beforeSave(ProjX pProjX) throws Throwable
	{
		// Entry 0 of the Class array describes entry 0 of the Object array; adding a parameter to
		// beforeSave means appending to both and keeping them aligned.
		dispatch(method("beforeSave", new Class[]{ProjX.class}), new Object[]{pProjX});
	}
}
