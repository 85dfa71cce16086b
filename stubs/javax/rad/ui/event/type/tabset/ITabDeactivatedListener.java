// Stand-in for the framework's ITabDeactivatedListener: receives UITabsetEvent events (tab deactivation).
package javax.rad.ui.event.type.tabset;

import javax.rad.ui.event.UITabsetEvent;

/**
 * Listener for tab deactivation events.
 */
public interface ITabDeactivatedListener
{
	/**
	 * Invoked on the event.
	 * 
	 * @param pEvent the event
	 * @throws Throwable if the listener fails
	 */
	public void tabDeactivated(UITabsetEvent pEvent) throws Throwable;
}	// ITabDeactivatedListener
