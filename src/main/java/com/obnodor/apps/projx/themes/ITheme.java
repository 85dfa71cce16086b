package com.obnodor.apps.projx.themes;

import javax.rad.application.genui.Application;

/**
 * An image theme: maps the image names of the application to image resources. ProjX applies the
 * theme named by the launcher parameter <code>Application.theme.classname</code>.
 */
public interface ITheme
{
	/**
	 * Applies the theme.
	 * 
	 * @param pApplication the application
	 */
	public void apply(Application pApplication);
}	// ITheme
