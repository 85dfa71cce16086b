package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

/**
 * ProjX specific listener interface.
 */
public interface IBeforeLogoutProjXListener
{
	/**
	 * Gets called before a logout from the ProjX app will be executed.
	 * @param pProjX The projX app instance.
	 * 
	 * @throws Throwable If a function doesn't work properly
	 */
	public void beforeLogout(ProjX pProjX) throws Throwable;
}
