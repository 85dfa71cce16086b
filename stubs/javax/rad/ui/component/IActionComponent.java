// Stand-in for the framework's IActionComponent: a component that fires actions.
package javax.rad.ui.component;

import javax.rad.ui.IComponent;
import javax.rad.ui.event.ActionHandler;

/**
 * A component with actions.
 */
public interface IActionComponent extends IComponent
{
	/**
	 * Gets the handler of the action event.
	 * 
	 * @return the handler
	 */
	public ActionHandler eventAction();

	/**
	 * Gets the action command.
	 * 
	 * @return the command
	 */
	public String getActionCommand();

	/**
	 * Sets the action command.
	 * 
	 * @param pActionCommand the command
	 */
	public void setActionCommand(String pActionCommand);
}	// IActionComponent
