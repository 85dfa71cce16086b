/*
 * Declares one callback, afterLoginVisible, which takes ProjX, ILogin and a wrapper Boolean.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ILogin;
import com.obnodor.apps.projx.ProjX;

public interface IAfterLoginVisibleListener
{
	public void afterLoginVisible(ProjX pProjX, ILogin pLogin, Boolean pVisible) throws Throwable;
}
