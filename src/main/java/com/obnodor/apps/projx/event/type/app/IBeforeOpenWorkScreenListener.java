package com.obnodor.apps.projx.event.type.app;

/**
 * ProjX specific listener interface.
 */
public interface IBeforeOpenWorkScreenListener
{	
	/**
	 * Gets called before a work screen will be opened.
	 * @param pWorkScreenEvent Instance of the {@link WorkScreenEvent} class.
	 *
	 * @throws Throwable If a function doesn't work properly
	 */
	public void beforeOpenWorkScreen(WorkScreenEvent pWorkScreenEvent) throws Throwable;
}
