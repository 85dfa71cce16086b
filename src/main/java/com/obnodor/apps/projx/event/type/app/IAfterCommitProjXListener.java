/*
 * Declares one callback, afterCommit, which takes ProjX and may throw any Throwable.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

public interface IAfterCommitProjXListener
{
	public void afterCommit(ProjX pProjX) throws Throwable;
}
