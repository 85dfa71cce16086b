/*
 * Callback interface receiving the data-source work screen after it saves.
 */
package com.obnodor.apps.projx.event.type.screen;

import com.obnodor.apps.projx.screens.DataSourceWorkScreen;

public interface IAfterSaveWorkScreenListener
{
	public void afterSave(DataSourceWorkScreen pWorkScreen) throws Throwable;
}
