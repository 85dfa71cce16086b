// Stand-in for the framework's UIEvent: the base of the UI events.
package javax.rad.ui.event;

import javax.rad.ui.IComponent;

/**
 * A UI event with its source, id, time and modifier keys.
 */
public class UIEvent
{
	/** the source. */
	private IComponent source;

	/** the event id. */
	private int id;

	/** the time in milliseconds. */
	private long when;

	/** the modifier keys. */
	private int modifiers;

	/**
	 * Creates an event.
	 * 
	 * @param pSource the source
	 * @param pId the event id
	 * @param pWhen the time in milliseconds
	 * @param pModifiers the modifier keys
	 */
	public UIEvent(IComponent pSource, int pId, long pWhen, int pModifiers)
	{
		source = pSource;
		id = pId;
		when = pWhen;
		modifiers = pModifiers;
	}

	/**
	 * Gets the source.
	 * 
	 * @return the source
	 */
	public IComponent getSource()
	{
		return source;
	}

	/**
	 * Gets the event id.
	 * 
	 * @return the id
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * Gets the time.
	 * 
	 * @return the time in milliseconds
	 */
	public long getWhen()
	{
		return when;
	}

	/**
	 * Gets the modifier keys.
	 * 
	 * @return the modifiers
	 */
	public int getModifiers()
	{
		return modifiers;
	}
}	// UIEvent
