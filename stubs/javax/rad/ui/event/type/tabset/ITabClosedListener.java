// Stand-in for the framework's ITabClosedListener: receives UITabsetEvent events (tab closing).
package javax.rad.ui.event.type.tabset;

import javax.rad.ui.event.UITabsetEvent;

/**
 * Listener for tab closing events.
 */
public interface ITabClosedListener
{
	/**
	 * Invoked on the event.
	 * 
	 * @param pEvent the event
	 * @throws Throwable if the listener fails
	 */
	public void tabClosed(UITabsetEvent pEvent) throws Throwable;
}	// ITabClosedListener
