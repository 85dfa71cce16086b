/*
 * Callback interface taking the application whenever its language is updated.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

public interface IUpdateLanguageListener
{
	public void updateLanguage(ProjX pApplication) throws Throwable;
}
