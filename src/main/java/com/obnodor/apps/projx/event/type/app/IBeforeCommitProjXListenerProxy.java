package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeCommitProjXListener} implementation.
 *
 * @see IBeforeCommitProjXListener
 * @see AbstractListenerProxy
 */
public class IBeforeCommitProjXListenerProxy extends AbstractListenerProxy implements IBeforeCommitProjXListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeCommitProjXListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the beforeCommit method of the {@link IBeforeCommitProjXListener} implementation.
	 * @param pProjX The ProjX app instance.
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeCommitProjXListener#beforeCommit(ProjX)
	 */
	public void beforeCommit(ProjX pProjX) throws Throwable
	{
		// Each call builds fresh Class and Object arrays and this class declares no fields. The
		// literal name must match IBeforeCommitProjXListener#beforeCommit, which the compiler does
		// not verify.
		dispatch(method("beforeCommit", new Class[]{ProjX.class}), new Object[]{pProjX});
	}
}
