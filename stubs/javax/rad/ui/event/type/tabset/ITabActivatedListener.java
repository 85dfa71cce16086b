// Stand-in for the framework's ITabActivatedListener: receives UITabsetEvent events (tab activation).
package javax.rad.ui.event.type.tabset;

import javax.rad.ui.event.UITabsetEvent;

/**
 * Listener for tab activation events.
 */
public interface ITabActivatedListener
{
	/**
	 * Invoked on the event.
	 * 
	 * @param pEvent the event
	 * @throws Throwable if the listener fails
	 */
	public void tabActivated(UITabsetEvent pEvent) throws Throwable;
}	// ITabActivatedListener
