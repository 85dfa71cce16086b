package com.obnodor.apps.projx.event;

import javax.rad.util.RuntimeEventHandler;

/**
 * Event handler of the work screen listener types (<code>event.type.screen</code>).
 * 
 * @param <L> the listener type
 */
public class DataSourceWorkScreenHandler<L> extends RuntimeEventHandler<L>
{
	/**
	 * Creates a handler for a listener type with one method.
	 * 
	 * @param pListenerClass the listener type
	 */
	public DataSourceWorkScreenHandler(Class<L> pListenerClass)
	{
		super(pListenerClass);
	}
}	// DataSourceWorkScreenHandler
