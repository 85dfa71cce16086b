package com.obnodor.apps.vaadin.web;

import javax.rad.application.IApplication;

/**
 * The default menu of the web application in the mode <code>corporation</code>
 * (<code>Application.mode</code>): the web menu.
 */
public class WebMenuCorporation extends WebMenu
{
	/**
	 * Creates the menu of an application.
	 * 
	 * @param pApplication the application
	 */
	public WebMenuCorporation(IApplication pApplication)
	{
		super(pApplication);
	}
	
}	// WebMenuCorporation
