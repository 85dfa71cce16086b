package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import javax.rad.remote.AbstractConnection;

/**
 * ProjX specific listener interface.
 */
public interface IBeforeOpenConnectionListener
{	
	/**
	 * Gets called before a connection of the ProjX app will be opened.
	 * @param pProjX The projX app instance.
	 * @param pConnection The {@link AbstractConnection} instance.
	 * 
	 * @throws Throwable If a function doesn't work properly
	 */
	public void beforeOpenConnection(ProjX pProjX, AbstractConnection pConnection) throws Throwable;
}
