package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

/**
 * ProjX specific listener interface.
 */
public interface IBeforeCommitProjXListener
{
	/**
	 * Gets called, before transaction shall be committed.
	 * @param pProjX The projX app instance.
	 * 
	 * @throws Throwable If a function doesn't work properly
	 */
	public void beforeCommit(ProjX pProjX) throws Throwable;
}
