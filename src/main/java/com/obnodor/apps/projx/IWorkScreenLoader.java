package com.obnodor.apps.projx;

import java.util.Map;

import javax.rad.application.IApplication;
import javax.rad.application.IWorkScreen;
import javax.rad.remote.AbstractConnection;

/**
 * Loads the work screens of a {@link ProjX} application instead of ProjX itself, e.g. from another
 * class loader ({@link ProjX#setWorkScreenLoader(IWorkScreenLoader)}).
 */
public interface IWorkScreenLoader
{
	/**
	 * Creates a work screen.
	 * 
	 * @param pApplication the application
	 * @param pWorkScreenName the class name of the screen
	 * @param pConnection the connection of the screen
	 * @param pParameter the parameters of the screen, or <code>null</code>
	 * @return the screen
	 * @throws Throwable if it can't be created
	 */
	public IWorkScreen loadWorkScreen(IApplication pApplication, String pWorkScreenName, AbstractConnection pConnection, Map<String, Object> pParameter) throws Throwable;

	/**
	 * Gets the class loader of the work screens.
	 * 
	 * @param pApplication the application
	 * @return the class loader
	 */
	public ClassLoader getWorkScreenClassLoader(IApplication pApplication);
}	// IWorkScreenLoader
