package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

/**
 * ProjX specific listener interface.
 */
public interface IBeforeOpenErrorListener
{	
	/**
	 * Gets called before an error will be opened.
	 * @param pProjX The projX app instance.
	 * @param pError The error instance of "com.obnodor.rad.application".
	 * 
	 * @throws Throwable If a function doesn't work properly
	 */
	public void beforeOpenError(ProjX pProjX, com.obnodor.rad.application.Error pError) throws Throwable;
}
