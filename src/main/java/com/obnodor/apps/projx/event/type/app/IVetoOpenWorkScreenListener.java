/*
 * Callback interface that receives a work-screen event and declares Exception rather than
 * Throwable.
 */
package com.obnodor.apps.projx.event.type.app;

public interface IVetoOpenWorkScreenListener
{
	public void vetoOpenWorkScreen(WorkScreenEvent pWorkScreenEvent) throws Exception;
}
