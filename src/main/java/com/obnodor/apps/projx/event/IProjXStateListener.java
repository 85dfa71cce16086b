/*
 * Declares twelve lifecycle callbacks, each given the ProjX handler, with no throws clauses, so
 * implementations cannot throw checked exceptions. afterDesktop, afterMenu, afterLogin and
 * afterMaintenance also receive the desktop panel, menu, login or maintenance object.
 */
package com.obnodor.apps.projx.event;

import com.obnodor.apps.projx.ILogin;
import com.obnodor.apps.projx.Maintenance;
import com.obnodor.apps.projx.Menu;
import com.obnodor.apps.projx.ProjX;

import javax.rad.ui.container.IDesktopPanel;

public interface IProjXStateListener
{
	public void initSetup(ProjX pProjXHandler);

	public void beforeInit(ProjX pProjXHandler);

	public void initWorkScreenManager(ProjX pProjXHandler);

	public void afterInit(ProjX pProjXHandler);

	public void beforeDesktop(ProjX pProjXHandler);

	public void afterDesktop(ProjX pProjXHandler, IDesktopPanel pDesktop);

	public void beforeMenu(ProjX pProjXHandler);

	public void afterMenu(ProjX pProjXHandler, Menu pMenu);

	public void beforeLogin(ProjX pProjXHandler);

	public void afterLogin(ProjX pProjXHandler, ILogin pLogin);

	public void beforeMaintenance(ProjX pProjXHandler);

	public void afterMaintenance(ProjX pProjXHandler, Maintenance pMaintenance);

}
