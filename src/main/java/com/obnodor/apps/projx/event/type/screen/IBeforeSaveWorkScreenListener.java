/*
 * Callback interface receiving the data-source work screen before it saves.
 */
package com.obnodor.apps.projx.event.type.screen;

import com.obnodor.apps.projx.screens.DataSourceWorkScreen;

public interface IBeforeSaveWorkScreenListener
{
	public void beforeSave(DataSourceWorkScreen pWorkScreen) throws Throwable;
}
