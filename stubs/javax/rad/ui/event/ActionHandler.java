// Stand-in for the framework's ActionHandler: the listeners of an action event.
package javax.rad.ui.event;

import javax.rad.util.RuntimeEventHandler;

/**
 * Handler of {@link IActionListener}s.
 */
public class ActionHandler extends RuntimeEventHandler<IActionListener>
{
	/**
	 * Creates a handler.
	 */
	public ActionHandler()
	{
		super(IActionListener.class);
	}
}	// ActionHandler
