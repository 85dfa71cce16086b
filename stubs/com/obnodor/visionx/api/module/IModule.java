// Stand-in for the designer host's IModule: a plug-in module that the designer installs and uninstalls.
package com.obnodor.visionx.api.module;

/**
 * A module of the designer.
 */
public interface IModule
{
	/**
	 * Installs the module.
	 * 
	 * @param pContext the context of the designer
	 * @throws Exception if the installation fails
	 */
	public void install(IModuleContext pContext) throws Exception;

	/**
	 * Uninstalls the module.
	 * 
	 * @param pContext the context of the designer
	 * @throws Exception if the uninstallation fails
	 */
	public void uninstall(IModuleContext pContext) throws Exception;
}	// IModule
