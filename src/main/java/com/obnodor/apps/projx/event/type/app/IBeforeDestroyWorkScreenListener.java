package com.obnodor.apps.projx.event.type.app;

/**
 * Contains the logic, when a work screen will be destroyed.
 *
 */
public interface IBeforeDestroyWorkScreenListener
{	
	/**
	 * Event is throwed, when a work screen will be destroyed.
	 * @param pWorkScreenEvent Instance of the {@link WorkScreenEvent}
	 *
	 * @throws Throwable If a function doesn't work properly
	 */
	public void beforeDestroyWorkScreen(WorkScreenEvent pWorkScreenEvent) throws Throwable;
}
