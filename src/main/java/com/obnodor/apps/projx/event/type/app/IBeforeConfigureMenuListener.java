package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.Menu;
import com.obnodor.apps.projx.ProjX;

/**
 * ProjX specific listener interface.
 */
public interface IBeforeConfigureMenuListener
{	
	/**
	 * Gets called before the menu is being configured.
	 * @param pProjX The ProjX app instance.
	 * @param pMenu The menu instance.
	 * 
	 * @throws Throwable If a function doesn't work properly
	 */
	public void beforeConfigureMenu(ProjX pProjX, Menu pMenu) throws Throwable;
}
