// Stand-in for the framework's UITabsetEvent: a tab is activated, deactivated, closed or moved.
package javax.rad.ui.event;

import javax.rad.ui.IComponent;

/**
 * A tabset event with the old and the new tab index.
 */
public class UITabsetEvent extends UIComponentEvent
{
	/** the id of an activated tab. */
	public static final int TAB_ACTIVATED = 702;

	/** the id of a deactivated tab. */
	public static final int TAB_DEACTIVATED = 703;

	/** the old index. */
	private int oldIndex;

	/** the new index. */
	private int newIndex;

	/**
	 * Creates a tabset event.
	 * 
	 * @param pSource the source
	 * @param pId the event id
	 * @param pWhen the time in milliseconds
	 * @param pModifiers the modifier keys
	 * @param pOldIndex the old index
	 * @param pNewIndex the new index
	 */
	public UITabsetEvent(IComponent pSource, int pId, long pWhen, int pModifiers, int pOldIndex, int pNewIndex)
	{
		super(pSource, pId, pWhen, pModifiers);
		oldIndex = pOldIndex;
		newIndex = pNewIndex;
	}

	/**
	 * Gets the old index.
	 * 
	 * @return the index
	 */
	public int getOldIndex()
	{
		return oldIndex;
	}

	/**
	 * Gets the new index.
	 * 
	 * @return the index
	 */
	public int getNewIndex()
	{
		return newIndex;
	}
}	// UITabsetEvent
