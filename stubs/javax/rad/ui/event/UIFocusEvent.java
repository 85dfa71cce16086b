// Stand-in for the framework's UIFocusEvent: a component gained or lost the focus.
package javax.rad.ui.event;

import javax.rad.ui.IComponent;

/**
 * A focus event.
 */
public class UIFocusEvent extends UIComponentEvent
{
	/**
	 * Creates a focus event.
	 * 
	 * @param pSource the source
	 * @param pId the event id
	 * @param pWhen the time in milliseconds
	 * @param pModifiers the modifier keys
	 */
	public UIFocusEvent(IComponent pSource, int pId, long pWhen, int pModifiers)
	{
		super(pSource, pId, pWhen, pModifiers);
	}
}	// UIFocusEvent
