/*
 * Callback interface receiving the data-source work screen after its activate notification.
 */
package com.obnodor.apps.projx.event.type.screen;

import com.obnodor.apps.projx.screens.DataSourceWorkScreen;

public interface IAfterNotifyActivateWorkScreenListener
{
	public void afterNotifyActivate(DataSourceWorkScreen pWorkScreen) throws Throwable;
}
