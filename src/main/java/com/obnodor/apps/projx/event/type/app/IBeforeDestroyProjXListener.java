package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

/**
 * ProjX specific listener interface.
 */
public interface IBeforeDestroyProjXListener
{
	/**
	 * Gets called before the ProjX app will be destroyed.
	 * @param pProjX The projX app instance.
	 * 
	 * @throws Throwable If a function doesn't work properly
	 */
	public void beforeDestroy(ProjX pProjX) throws Throwable;
}
