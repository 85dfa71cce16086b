package com.obnodor.apps.projx.event;

import com.obnodor.apps.projx.event.type.app.IAfterCloseErrorListener;
import com.obnodor.apps.projx.event.type.app.IAfterCloseWorkScreenListener;
import com.obnodor.apps.projx.event.type.app.IAfterCommitProjXListener;
import com.obnodor.apps.projx.event.type.app.IAfterCommunicationExceptionListener;
import com.obnodor.apps.projx.event.type.app.IAfterConfigureMenuListener;
import com.obnodor.apps.projx.event.type.app.IAfterOpenConnectionListener;
import com.obnodor.apps.projx.event.type.app.IAfterOpenWorkScreenListener;
import com.obnodor.apps.projx.event.type.app.IAfterRedoProjXListener;
import com.obnodor.apps.projx.event.type.app.IAfterReloadProjXListener;
import com.obnodor.apps.projx.event.type.app.IAfterRollbackProjXListener;
import com.obnodor.apps.projx.event.type.app.IAfterSaveProjXListener;
import com.obnodor.apps.projx.event.type.app.IAfterTabModeListener;
import com.obnodor.apps.projx.event.type.app.IAfterUndoProjXListener;
import com.obnodor.apps.projx.event.type.app.IAutoLoginExceptionListener;
import com.obnodor.apps.projx.event.type.app.IBeforeCloseWorkScreenListener;
import com.obnodor.apps.projx.event.type.app.IBeforeCommitProjXListener;
import com.obnodor.apps.projx.event.type.app.IBeforeCommunicationExceptionListener;
import com.obnodor.apps.projx.event.type.app.IBeforeConfigureMenuListener;
import com.obnodor.apps.projx.event.type.app.IBeforeLoginProjXListener;
import com.obnodor.apps.projx.event.type.app.IBeforeLogoutProjXListener;
import com.obnodor.apps.projx.event.type.app.IBeforeOpenConnectionListener;
import com.obnodor.apps.projx.event.type.app.IBeforeOpenErrorListener;
import com.obnodor.apps.projx.event.type.app.IBeforeOpenWorkScreenListener;
import com.obnodor.apps.projx.event.type.app.IBeforeRedoProjXListener;
import com.obnodor.apps.projx.event.type.app.IBeforeReloadProjXListener;
import com.obnodor.apps.projx.event.type.app.IBeforeRollbackProjXListener;
import com.obnodor.apps.projx.event.type.app.IBeforeSaveProjXListener;
import com.obnodor.apps.projx.event.type.app.IBeforeTabModeListener;
import com.obnodor.apps.projx.event.type.app.IBeforeUndoProjXListener;
import com.obnodor.apps.projx.event.type.app.IOpenContainerListener;
import com.obnodor.apps.projx.event.type.app.IUpdateLanguageListener;
import com.obnodor.apps.projx.event.type.app.IVetoOpenWorkScreenListener;

/**
 * The <code>IProjXApplicationListener</code> combines all listeners of the container application.
 * 
 */
public interface IProjXApplicationListener
extends IBeforeSaveProjXListener, IAfterSaveProjXListener, IBeforeCommitProjXListener, IAfterCommitProjXListener,
        IBeforeRollbackProjXListener, IAfterRollbackProjXListener, IBeforeReloadProjXListener, IAfterReloadProjXListener,
        IBeforeUndoProjXListener, IAfterUndoProjXListener, IBeforeRedoProjXListener, IAfterRedoProjXListener,
        IVetoOpenWorkScreenListener, IBeforeOpenWorkScreenListener, IAfterOpenWorkScreenListener,
        IBeforeCloseWorkScreenListener, IAfterCloseWorkScreenListener, IBeforeConfigureMenuListener,
        IAfterConfigureMenuListener, IBeforeOpenConnectionListener, IAfterOpenConnectionListener,
        IAutoLoginExceptionListener, IBeforeTabModeListener, IAfterTabModeListener, IBeforeOpenErrorListener,
        IAfterCloseErrorListener, IUpdateLanguageListener, IBeforeLoginProjXListener, IBeforeLogoutProjXListener,
        IBeforeCommunicationExceptionListener, IAfterCommunicationExceptionListener, IOpenContainerListener
{
}
