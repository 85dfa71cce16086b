// Stand-in for the framework's IWindowActivatedListener: receives UIWindowEvent events (window activation).
package javax.rad.ui.event.type.window;

import javax.rad.ui.event.UIWindowEvent;

/**
 * Listener for window activation events.
 */
public interface IWindowActivatedListener
{
	/**
	 * Invoked on the event.
	 * 
	 * @param pEvent the event
	 * @throws Throwable if the listener fails
	 */
	public void windowActivated(UIWindowEvent pEvent) throws Throwable;
}	// IWindowActivatedListener
