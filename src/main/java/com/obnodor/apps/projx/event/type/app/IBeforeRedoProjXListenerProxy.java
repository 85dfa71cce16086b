package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeRedoProjXListener} implementation.
 *
 * @see IBeforeRedoProjXListener
 * @see AbstractListenerProxy
 */
public class IBeforeRedoProjXListenerProxy extends AbstractListenerProxy implements IBeforeRedoProjXListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeRedoProjXListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the beforeRedo method of the {@link IBeforeRedoProjXListener} implementation.
	 * @param pProjX The ProjX app instance.
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeRedoProjXListener#beforeRedo(ProjX)
	 */
	public void beforeRedo(ProjX pProjX) throws Throwable
	{
		// "beforeRedo" and the ProjX.class entry are unchecked literals mirroring the interface
		// method; they and the argument array must change together with
		// IBeforeRedoProjXListener#beforeRedo. Anything dispatch throws propagates.
		dispatch(method("beforeRedo", new Class[]{ProjX.class}), new Object[]{pProjX});
	}
}
