// Stand-in for the framework's IWindowDeactivatedListener: receives UIWindowEvent events (window deactivation).
package javax.rad.ui.event.type.window;

import javax.rad.ui.event.UIWindowEvent;

/**
 * Listener for window deactivation events.
 */
public interface IWindowDeactivatedListener
{
	/**
	 * Invoked on the event.
	 * 
	 * @param pEvent the event
	 * @throws Throwable if the listener fails
	 */
	public void windowDeactivated(UIWindowEvent pEvent) throws Throwable;
}	// IWindowDeactivatedListener
