package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeLoginProjXListener} implementation.
 *
 * @see IBeforeLoginProjXListener
 * @see AbstractListenerProxy
 */
public class IBeforeLoginProjXListenerProxy extends AbstractListenerProxy implements IBeforeLoginProjXListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeLoginProjXListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the beforeLogin method of the {@link IBeforeLoginProjXListener} implementation.
	 * @param pProjX The projX app instance
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeLoginProjXListener#beforeLogin(ProjX)
	**/
	public void beforeLogin(ProjX pProjX) throws Throwable
	{
		// "beforeLogin" is a plain string that must equal the interface method name; a rename in
		// IBeforeLoginProjXListener is not caught at compile time here. Nothing is caught, so
		// exceptions reach the caller.
		dispatch(method("beforeLogin", new Class[]{ProjX.class}), new Object[]{pProjX});
	}
}
