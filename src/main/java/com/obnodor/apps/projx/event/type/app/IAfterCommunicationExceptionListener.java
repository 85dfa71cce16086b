/*
 * Declares one callback, afterCommunicationException, which takes ProjX and the
 * CommunicationException and may throw any Throwable.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import javax.rad.remote.CommunicationException;

public interface IAfterCommunicationExceptionListener
{
	public void afterCommunicationException(ProjX pProjX, CommunicationException pException) throws Throwable;
}
