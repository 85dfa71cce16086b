/*
 * Callback interface receiving the application, a default container and the content to be placed
 * in it.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import javax.rad.application.IContent;
import javax.rad.ui.IContainer;

public interface IOpenContainerListener
{
	public void openContainer(ProjX pApplication, IContainer pDefaultContainer, IContent pContent) throws Throwable;
}
