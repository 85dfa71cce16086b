/*
 * Value holder handed to the veto-open listener and extended by the exception event; all six
 * values are set once in the constructor and have no setters.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.util.Map;

import javax.rad.application.IWorkScreen;
import javax.rad.application.IWorkScreenApplication.Modality;
import javax.rad.remote.AbstractConnection;

public class WorkScreenEvent
{
	private ProjX application;
	
	private String className;
	
	private Modality modality;
	
	/**
	 * The map reference is kept as given and not copied, so later changes to it show through
	 * getParameter.
	 */
	private Map<String, Object> parameter;
	
	private AbstractConnection connection;
	
	private IWorkScreen screen;
	
	/**
	 * No argument is checked; any of them may be null, and the matching getter then returns null.
	 */
	public WorkScreenEvent(ProjX pApplication, 
						   String pClassName, 
						   Modality pModality, 
						   Map<String, Object> pParameter, 
						   AbstractConnection pConnection,
						   IWorkScreen pScreen)
	{
		application = pApplication;
		className = pClassName;
		modality = pModality;
		parameter = pParameter;
		connection = pConnection;
		screen = pScreen;
	}

	public ProjX getApplication()
	{
		return application;
	}
	
	public String getClassName()
	{
		return className;
	}

	public Modality getModality()
	{
		return modality;
	}

	public Map<String, Object> getParameter()
	{
		return parameter;
	}

	public AbstractConnection getConnection()
	{
		return connection;
	}
	
	/**
	 * Returns the stored screen instance, which is null if the constructor received null.
	 */
	public IWorkScreen getWorkScreen()
	{
		return screen;
	}
}
