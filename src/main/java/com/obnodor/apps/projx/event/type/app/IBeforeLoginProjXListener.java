package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

/**
 * ProjX specific listener interface.
 */
public interface IBeforeLoginProjXListener
{
	/**
	 * This method will be executed before the ProjX login process starts.
	 * @param pProjX The projX app instance.
	 * 
	 * @throws Throwable If a function doesn't work properly
	 */
	public void beforeLogin(ProjX pProjX) throws Throwable;
}
