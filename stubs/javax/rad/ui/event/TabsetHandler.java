// Stand-in for the framework's TabsetHandler: the listeners of a tabset event.
package javax.rad.ui.event;

import javax.rad.util.RuntimeEventHandler;

/**
 * Handler of tabset listeners.
 * 
 * @param <L> the listener type
 */
public class TabsetHandler<L> extends RuntimeEventHandler<L>
{
	/**
	 * Creates a handler.
	 * 
	 * @param pListenerType the listener type
	 */
	public TabsetHandler(Class<L> pListenerType)
	{
		super(pListenerType);
	}
}	// TabsetHandler
