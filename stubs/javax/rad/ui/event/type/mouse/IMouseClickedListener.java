// Stand-in for the framework's IMouseClickedListener: receives UIMouseEvent events (mouse click).
package javax.rad.ui.event.type.mouse;

import javax.rad.ui.event.UIMouseEvent;

/**
 * Listener for mouse click events.
 */
public interface IMouseClickedListener
{
	/**
	 * Invoked on the event.
	 * 
	 * @param pEvent the event
	 * @throws Throwable if the listener fails
	 */
	public void mouseClicked(UIMouseEvent pEvent) throws Throwable;
}	// IMouseClickedListener
