package com.obnodor.apps.vaadin.portlet;

import java.util.Map;

import javax.rad.application.IWorkScreenApplication;
import javax.rad.application.genui.RemoteWorkScreen;
import javax.rad.remote.AbstractConnection;

/**
 * A second screen for the portlet tests, without data.
 */
public class NotesWorkScreen extends RemoteWorkScreen
{
	/**
	 * Creates the screen.
	 * 
	 * @param pApplication the application
	 * @param pConnection the connection
	 * @param pParameter the parameters
	 */
	public NotesWorkScreen(IWorkScreenApplication pApplication, AbstractConnection pConnection, Map<String, Object> pParameter)
	{
		super(pApplication, pConnection, pParameter);
	}

	/**
	 * Saves nothing.
	 */
	public void save()
	{
	}

	/**
	 * Reloads nothing.
	 */
	public void reload()
	{
	}
}	// NotesWorkScreen
