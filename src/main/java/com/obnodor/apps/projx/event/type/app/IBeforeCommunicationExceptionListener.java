package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import javax.rad.remote.CommunicationException;

/**
 * ProjX specific listener interface.
 */
public interface IBeforeCommunicationExceptionListener
{	
	/**
	 * Gets called before an exception through communication has been thrown.
	 * @param pProjX The ProjX app instance.
	 * @param pThrowable The {@link CommunicationException} instance.
	 * 
	 * @throws Throwable If a function doesn't work properly
	 */
	public void beforeCommunicationException(ProjX pProjX, CommunicationException pThrowable) throws Throwable;
}
