// Stand-in for the framework's UIKeyEvent: a key press of a component.
package javax.rad.ui.event;

import javax.rad.ui.IComponent;

/**
 * A key event.
 */
public class UIKeyEvent extends UIComponentEvent
{
	/** the key code. */
	private int keyCode;

	/**
	 * Creates a key event.
	 * 
	 * @param pSource the source
	 * @param pId the event id
	 * @param pWhen the time in milliseconds
	 * @param pModifiers the modifier keys
	 * @param pKeyCode the key code
	 */
	public UIKeyEvent(IComponent pSource, int pId, long pWhen, int pModifiers, int pKeyCode)
	{
		super(pSource, pId, pWhen, pModifiers);
		keyCode = pKeyCode;
	}

	/**
	 * Gets the key code.
	 * 
	 * @return the key code
	 */
	public int getKeyCode()
	{
		return keyCode;
	}
}	// UIKeyEvent
