// Stand-in for the framework's UIWindowEvent: a window is activated, deactivated or closing.
package javax.rad.ui.event;

import javax.rad.ui.IComponent;

/**
 * A window event.
 */
public class UIWindowEvent extends UIComponentEvent
{
	/** the id of a closing window. */
	public static final int WINDOW_CLOSING = 201;

	/** the id of an activated window. */
	public static final int WINDOW_ACTIVATED = 205;

	/** the id of a deactivated window. */
	public static final int WINDOW_DEACTIVATED = 206;

	/**
	 * Creates a window event.
	 * 
	 * @param pSource the source
	 * @param pId the event id
	 * @param pWhen the time in milliseconds
	 * @param pModifiers the modifier keys
	 */
	public UIWindowEvent(IComponent pSource, int pId, long pWhen, int pModifiers)
	{
		super(pSource, pId, pWhen, pModifiers);
	}
}	// UIWindowEvent
