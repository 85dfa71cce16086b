package com.obnodor.apps.projx.event.type.app;

/**
 * ProjX specific listener interface.
 */
public interface IBeforeCloseWorkScreenListener
{	
	/**
	 * Gets called before a work screen will be closed.
	 * @param pWorkScreenEvent Instance of the {@link WorkScreenEvent} class.
	 *
	 * @throws Throwable If a function doesn't work properly
	 */
	public void beforeCloseWorkScreen(WorkScreenEvent pWorkScreenEvent) throws Throwable;
}
