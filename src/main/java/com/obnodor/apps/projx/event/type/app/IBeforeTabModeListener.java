package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

/**
 * ProjX specific listener interface.
 */
public interface IBeforeTabModeListener 
{	
	/**
	 * Gets called before the change of the current tab mode.
	 * @param pProjX The projX app instance.
	 * @param pIsTabMode Is the new tab mode of the current tab mode change = true, otherwise = false.
	 * 
	 * @throws Throwable If a function doesn't work properly
	 */
	public void beforeTabMode(ProjX pProjX, boolean pIsTabMode) throws Throwable;
}
