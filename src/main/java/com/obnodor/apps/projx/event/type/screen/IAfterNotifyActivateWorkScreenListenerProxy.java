/*
 * Forwards each afterNotifyActivate call, with its work screen, to the invocation handler supplied
 * at construction, so one handler can serve the listener reflectively.
 */
package com.obnodor.apps.projx.event.type.screen;

import com.obnodor.apps.projx.screens.DataSourceWorkScreen;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IAfterNotifyActivateWorkScreenListenerProxy extends AbstractListenerProxy
													     implements IAfterNotifyActivateWorkScreenListener
{
    public IAfterNotifyActivateWorkScreenListenerProxy(InvocationHandler pInvocationHandler)
    {
        super(pInvocationHandler);
    }

    public void afterNotifyActivate(DataSourceWorkScreen pWorkScreen) throws Throwable
    {
        // The method name and parameter class must stay in step with the interface.
        dispatch(method("afterNotifyActivate", new Class[]{DataSourceWorkScreen.class}), new Object[]{pWorkScreen});
    }
}
