// Stand-in for the designer host's IModuleContext: what the designer offers a module it (un)installs.
package com.obnodor.visionx.api.module;

import java.util.List;

/**
 * The context of a module; the designer implements it.
 */
public interface IModuleContext
{
	/**
	 * Updates the classpath of the projects with the libraries of a module.
	 * 
	 * @param pLibraries the paths of the libraries
	 */
	public void updateClasspath(List<String> pLibraries);
}	// IModuleContext
