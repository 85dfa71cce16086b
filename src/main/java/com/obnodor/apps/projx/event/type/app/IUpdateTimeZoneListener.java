/*
 * Callback interface taking the application whenever its time zone is updated.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

public interface IUpdateTimeZoneListener
{
	public void updateTimeZone(ProjX pApplication) throws Throwable;
}
