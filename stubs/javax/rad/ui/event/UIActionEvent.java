// Stand-in for the framework's UIActionEvent: an action of a button, menu item or other component.
package javax.rad.ui.event;

import javax.rad.ui.IComponent;

/**
 * An action event with its action command.
 */
public class UIActionEvent extends UIEvent
{
	/** the id of a performed action. */
	public static final int ACTION_PERFORMED = 1001;

	/** the action command. */
	private String actionCommand;

	/**
	 * Creates an action event.
	 * 
	 * @param pSource the source
	 * @param pId the event id
	 * @param pWhen the time in milliseconds
	 * @param pModifiers the modifier keys
	 * @param pActionCommand the action command
	 */
	public UIActionEvent(IComponent pSource, int pId, long pWhen, int pModifiers, String pActionCommand)
	{
		super(pSource, pId, pWhen, pModifiers);
		actionCommand = pActionCommand;
	}

	/**
	 * Gets the action command.
	 * 
	 * @return the command
	 */
	public String getActionCommand()
	{
		return actionCommand;
	}
}	// UIActionEvent
