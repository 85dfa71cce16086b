// Stand-in for the framework's UIMouseEvent: a mouse press or click on a component.
package javax.rad.ui.event;

import javax.rad.ui.IComponent;

/**
 * A mouse event.
 */
public class UIMouseEvent extends UIComponentEvent
{
	/** the id of a click. */
	public static final int MOUSE_CLICKED = 500;

	/** the id of a press. */
	public static final int MOUSE_PRESSED = 501;

	/** the number of clicks. */
	private int clickCount;

	/**
	 * Creates a mouse event.
	 * 
	 * @param pSource the source
	 * @param pId the event id
	 * @param pWhen the time in milliseconds
	 * @param pModifiers the modifier keys
	 * @param pClickCount the number of clicks
	 */
	public UIMouseEvent(IComponent pSource, int pId, long pWhen, int pModifiers, int pClickCount)
	{
		super(pSource, pId, pWhen, pModifiers);
		clickCount = pClickCount;
	}

	/**
	 * Gets the number of clicks.
	 * 
	 * @return the count
	 */
	public int getClickCount()
	{
		return clickCount;
	}
}	// UIMouseEvent
