package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

/**
 * ProjX specific listener interface.
 */
public interface IBeforeNotifyVisibleListener
{	
	/**
	 * Gets called before the ProjX app will be notified to be visible.
	 * @param pProjX The projX app instance.
	 * 
	 * @throws Throwable If a function doesn't work properly
	 */
	public void beforeNotifyVisible(ProjX pProjX) throws Throwable;
}
