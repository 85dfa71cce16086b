// Stand-in for the framework's IActionListener: receives action events.
package javax.rad.ui.event;

/**
 * Listener for actions.
 */
public interface IActionListener
{
	/**
	 * Invoked when an action happens.
	 * 
	 * @param pActionEvent the event
	 * @throws Throwable if the action fails
	 */
	public void action(UIActionEvent pActionEvent) throws Throwable;
}	// IActionListener
