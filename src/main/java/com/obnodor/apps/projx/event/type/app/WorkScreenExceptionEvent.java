/*
 * Adds a Throwable to the work-screen event, so exception listeners receive the screen details and
 * the error together.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.util.Map;

import javax.rad.application.IWorkScreen;
import javax.rad.application.IWorkScreenApplication.Modality;
import javax.rad.remote.AbstractConnection;

public class WorkScreenExceptionEvent extends WorkScreenEvent
{
	private Throwable exception;

	public WorkScreenExceptionEvent(ProjX pApplication,
			String pClassName,
			Modality pModality,
			Map<String, Object> pParameter,
			AbstractConnection pConnection,
			IWorkScreen pScreen,
			Throwable pException)
	{
		// The six shared values go to the superclass; only the exception is stored in this class.
		super(pApplication, pClassName, pModality, pParameter, pConnection, pScreen);
		
		exception = pException;
	}

	public Throwable getException()
	{
		return exception;
	}
}
