/*
 * Callback interface receiving an exception event for a work screen.
 */
package com.obnodor.apps.projx.event.type.app;

public interface IOpenWorkScreenExceptionListener
{
	public void openWorkScreenException(WorkScreenExceptionEvent pWorkScreenEvent) throws Throwable;
}
