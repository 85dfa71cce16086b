// Stand-in for the framework's ITabMovedListener: receives UITabsetEvent events (tab move).
package javax.rad.ui.event.type.tabset;

import javax.rad.ui.event.UITabsetEvent;

/**
 * Listener for tab move events.
 */
public interface ITabMovedListener
{
	/**
	 * Invoked on the event.
	 * 
	 * @param pEvent the event
	 * @throws Throwable if the listener fails
	 */
	public void tabMoved(UITabsetEvent pEvent) throws Throwable;
}	// ITabMovedListener
