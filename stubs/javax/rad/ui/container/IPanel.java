// Stand-in for the framework's IPanel: a plain container.
package javax.rad.ui.container;

import javax.rad.ui.IContainer;
import javax.rad.ui.event.type.mouse.IMousePressedListener;
import javax.rad.util.RuntimeEventHandler;

/**
 * A panel.
 */
public interface IPanel extends IContainer
{
	/**
	 * Gets the handler of the mouse pressed event.
	 * 
	 * @return the handler
	 */
	public RuntimeEventHandler<IMousePressedListener> eventMousePressed();
}	// IPanel
