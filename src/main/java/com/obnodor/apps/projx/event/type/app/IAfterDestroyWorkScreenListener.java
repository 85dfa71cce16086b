/*
 * Declares one callback, afterDestroyWorkScreen, which takes a WorkScreenEvent and may throw any
 * Throwable.
 */
package com.obnodor.apps.projx.event.type.app;

public interface IAfterDestroyWorkScreenListener
{
	public void afterDestroyWorkScreen(WorkScreenEvent pWorkScreenEvent) throws Throwable;
}
