package com.obnodor.apps.components.event;

/**
 * The listener interface for receiving selectionChanged events. 
 * Classes that are interested in processing a selectionChanged event 
 * implement this interface to get notified about selection changes.
 */
public interface ISelectionChangedListener
{

	/**
	 * Invoked when the selection changes.
	 * 
	 * @param selection the new selection
	 * @throws Throwable in case of any exception
	 */
	public void selectionChanged(Object selection) throws Throwable;
}
