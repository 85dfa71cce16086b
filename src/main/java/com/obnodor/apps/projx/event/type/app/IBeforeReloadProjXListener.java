package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

/**
 * ProjX specific listener interface.
 */
public interface IBeforeReloadProjXListener
{	
	/**
	 * Gets called before the ProjX app will be reloaded.
	 * @param pProjX The projX app instance.
	 * 
	 * @throws Throwable If a function doesn't work properly
	 */
	public void beforeReload(ProjX pProjX) throws Throwable;
}
