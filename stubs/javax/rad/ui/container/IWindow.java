// Stand-in for the framework's IWindow: a window with title and window events.
package javax.rad.ui.container;

import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.event.type.window.IWindowActivatedListener;
import javax.rad.ui.event.type.window.IWindowClosingListener;
import javax.rad.ui.event.type.window.IWindowDeactivatedListener;
import javax.rad.util.RuntimeEventHandler;

/**
 * A window.
 */
public interface IWindow extends IContainer
{
	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	public String getTitle();

	/**
	 * Sets the title.
	 * 
	 * @param pTitle the title
	 */
	public void setTitle(String pTitle);

	/**
	 * Sets the size to the preferred size.
	 */
	public void pack();

	/**
	 * Centers the window in the bounds of a component.
	 * 
	 * @param pComponent the component, <code>null</code> for none
	 */
	public void centerRelativeTo(IComponent pComponent);

	/**
	 * Brings the window to the front and activates it.
	 */
	public void toFront();

	/**
	 * Tells whether the window is the active one.
	 * 
	 * @return <code>true</code> if active
	 */
	public boolean isActive();

	/**
	 * Closes and releases the window.
	 */
	public void dispose();

	/**
	 * Gets the handler of the window closing event.
	 * 
	 * @return the handler
	 */
	public RuntimeEventHandler<IWindowClosingListener> eventWindowClosing();

	/**
	 * Gets the handler of the window activated event.
	 * 
	 * @return the handler
	 */
	public RuntimeEventHandler<IWindowActivatedListener> eventWindowActivated();

	/**
	 * Gets the handler of the window deactivated event.
	 * 
	 * @return the handler
	 */
	public RuntimeEventHandler<IWindowDeactivatedListener> eventWindowDeactivated();
}	// IWindow
