package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.remote.CommunicationException;
import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Proxy of the {@link IBeforeCommunicationExceptionListener} implementation.
 *
 * @see IBeforeCommunicationExceptionListener
 * @see AbstractListenerProxy
 */
public class IBeforeCommunicationExceptionListenerProxy extends AbstractListenerProxy implements IBeforeCommunicationExceptionListener
{
	/**
	 * Creates a new proxy.
	 * 
	 * @param pInvocationHandler The {@link InvocationHandler} instance.
	 */
	public IBeforeCommunicationExceptionListenerProxy(InvocationHandler pInvocationHandler)
	{
		super(pInvocationHandler);
	}
	
	/**
	 * Dispatches the beforeCommunicationException method of the {@link IBeforeCommunicationExceptionListener} implementation.
	 * @param pProjX The ProjX app instance.
	 * @param pThrowable The {@link CommunicationException} instance.
	 *
	 * @throws Throwable If a function doesn't work properly
	 *
	 * @see IBeforeCommunicationExceptionListener#beforeCommunicationException(ProjX, CommunicationException)
	 */
	public void beforeCommunicationException(ProjX pProjX, CommunicationException pThrowable) throws Throwable
	{
		// CommunicationException.class is the declared type; the exception is passed as an
		// ordinary argument, not thrown. Anything thrown by dispatch itself propagates, since this
		// method declares Throwable and catches nothing.
		dispatch(method("beforeCommunicationException", new Class[]{ProjX.class, CommunicationException.class}), new Object[]{pProjX, pThrowable});
	}
}
