/*
 * Declares one callback, afterConfigureMenu, which takes ProjX and Menu and may throw any
 * Throwable.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.Menu;
import com.obnodor.apps.projx.ProjX;

public interface IAfterConfigureMenuListener
{
	public void afterConfigureMenu(ProjX pProjX, Menu pMenu) throws Throwable;
}
