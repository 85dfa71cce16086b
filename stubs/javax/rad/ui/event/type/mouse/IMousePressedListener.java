// Stand-in for the framework's IMousePressedListener: receives UIMouseEvent events (mouse press).
package javax.rad.ui.event.type.mouse;

import javax.rad.ui.event.UIMouseEvent;

/**
 * Listener for mouse press events.
 */
public interface IMousePressedListener
{
	/**
	 * Invoked on the event.
	 * 
	 * @param pEvent the event
	 * @throws Throwable if the listener fails
	 */
	public void mousePressed(UIMouseEvent pEvent) throws Throwable;
}	// IMousePressedListener
