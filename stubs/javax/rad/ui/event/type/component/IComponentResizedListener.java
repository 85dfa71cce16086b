// Stand-in for the framework's IComponentResizedListener: receives UIComponentEvent events (size change).
package javax.rad.ui.event.type.component;

import javax.rad.ui.event.UIComponentEvent;

/**
 * Listener for size change events.
 */
public interface IComponentResizedListener
{
	/**
	 * Invoked on the event.
	 * 
	 * @param pEvent the event
	 * @throws Throwable if the listener fails
	 */
	public void componentResized(UIComponentEvent pEvent) throws Throwable;
}	// IComponentResizedListener
