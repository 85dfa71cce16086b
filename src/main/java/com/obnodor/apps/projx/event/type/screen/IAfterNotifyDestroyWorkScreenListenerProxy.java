/*
 * Forwards each afterNotifyDestroy call, with its work screen, to the invocation handler given at
 * construction, so one handler can serve the listener reflectively.
 */
package com.obnodor.apps.projx.event.type.screen;

import com.obnodor.apps.projx.screens.DataSourceWorkScreen;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IAfterNotifyDestroyWorkScreenListenerProxy extends AbstractListenerProxy
													    implements IAfterNotifyDestroyWorkScreenListener
{
    public IAfterNotifyDestroyWorkScreenListenerProxy(InvocationHandler pInvocationHandler)
    {
        super(pInvocationHandler);
    }

    public void afterNotifyDestroy(DataSourceWorkScreen pWorkScreen) throws Throwable
    {
        // The method name and parameter class must match the interface exactly.
        dispatch(method("afterNotifyDestroy", new Class[]{DataSourceWorkScreen.class}), new Object[]{pWorkScreen});
    }
}
