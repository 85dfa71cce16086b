/*
 * Forwards each afterNotifyVisible call, with its work screen, to the invocation handler supplied
 * at construction, letting one handler serve the listener reflectively.
 */
package com.obnodor.apps.projx.event.type.screen;

import com.obnodor.apps.projx.screens.DataSourceWorkScreen;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IAfterNotifyVisibleWorkScreenListenerProxy extends AbstractListenerProxy
													    implements IAfterNotifyVisibleWorkScreenListener
{
    public IAfterNotifyVisibleWorkScreenListenerProxy(InvocationHandler pInvocationHandler)
    {
        super(pInvocationHandler);
    }

    public void afterNotifyVisible(DataSourceWorkScreen pWorkScreen) throws Throwable
    {
        // The string name and the Class array must follow any change to the interface.
        dispatch(method("afterNotifyVisible", new Class[]{DataSourceWorkScreen.class}), new Object[]{pWorkScreen});
    }
}
