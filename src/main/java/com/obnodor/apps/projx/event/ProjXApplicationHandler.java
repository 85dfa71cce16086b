/*
 * A generic runtime event handler for listener type L that passes an empty Class array to its
 * superclass.
 */
package com.obnodor.apps.projx.event;

import javax.rad.util.RuntimeEventHandler;

public class ProjXApplicationHandler<L> extends RuntimeEventHandler<L>
{
	public ProjXApplicationHandler(Class<L> pListenerClass)
	{
		super(pListenerClass, new Class<?>[] {});
	}
}
