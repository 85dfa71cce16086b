// Stand-in for the framework's UIComponentEvent: a change of a component, e.g. its size.
package javax.rad.ui.event;

import javax.rad.ui.IComponent;

/**
 * A component event.
 */
public class UIComponentEvent extends UIEvent
{
	/** the id of a size change. */
	public static final int COMPONENT_RESIZED = 101;

	/**
	 * Creates a component event.
	 * 
	 * @param pSource the source
	 * @param pId the event id
	 * @param pWhen the time in milliseconds
	 * @param pModifiers the modifier keys
	 */
	public UIComponentEvent(IComponent pSource, int pId, long pWhen, int pModifiers)
	{
		super(pSource, pId, pWhen, pModifiers);
	}
}	// UIComponentEvent
