/*
 * Declares one callback, afterOpenConnection, which takes ProjX and an AbstractConnection.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import javax.rad.remote.AbstractConnection;

public interface IAfterOpenConnectionListener
{
	public void afterOpenConnection(ProjX pProjX, AbstractConnection pConnection) throws Throwable;
}
