package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import javax.rad.remote.MasterConnection;

/**
 * ProjX specific listener interface.
 */
public interface IAutoLoginExceptionListener
{	
	/**
	 * Gets called when an exception occurred during auto login.
	 * @param pProjX The ProjX app instance.
	 * @param pConnection The {@link MasterConnection} instance.
	 * @param pThrowable The {@link Throwable} instance.
	 * 
	 * @throws Throwable If a function doesn't work properly
	 */
	public void autoLoginException(ProjX pProjX, MasterConnection pConnection, Throwable pThrowable) throws Throwable;
}
