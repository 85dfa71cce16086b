package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

/**
 * ProjX specific listener interface.
 */
public interface IAfterSaveProjXListener
{
	/**
	 * Gets called after the save process.
	 * @param pProjX The projX app instance.
	 * 
	 * @throws Throwable If a function doesn't work properly
	 */
	public void afterSave(ProjX pProjX) throws Throwable;
}
