// Stand-in for the framework's IWindowClosingListener: receives UIWindowEvent events (window closing).
package javax.rad.ui.event.type.window;

import javax.rad.ui.event.UIWindowEvent;

/**
 * Listener for window closing events.
 */
public interface IWindowClosingListener
{
	/**
	 * Invoked on the event.
	 * 
	 * @param pEvent the event
	 * @throws Throwable if the listener fails
	 */
	public void windowClosing(UIWindowEvent pEvent) throws Throwable;
}	// IWindowClosingListener
