package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

/**
 * ProjX specific listener interface.
 */
public interface IBeforeRedoProjXListener
{	
	/**
	 * Gets called before a redo.
	 * @param pProjX The projX app instance.
	 * 
	 * @throws Throwable If a function doesn't work properly
	 */
	public void beforeRedo(ProjX pProjX) throws Throwable;
}
