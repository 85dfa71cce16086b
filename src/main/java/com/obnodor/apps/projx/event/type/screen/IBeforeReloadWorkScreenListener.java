/*
 * Callback interface receiving the data-source work screen before it reloads.
 */
package com.obnodor.apps.projx.event.type.screen;

import com.obnodor.apps.projx.screens.DataSourceWorkScreen;

public interface IBeforeReloadWorkScreenListener
{
	public void beforeReload(DataSourceWorkScreen pWorkScreen) throws Throwable;
}
