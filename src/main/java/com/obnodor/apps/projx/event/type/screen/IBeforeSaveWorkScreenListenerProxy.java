/*
 * Forwards each beforeSave call, with its work screen, to the invocation handler supplied at
 * construction, letting that handler serve the listener reflectively.
 */
package com.obnodor.apps.projx.event.type.screen;

import com.obnodor.apps.projx.screens.DataSourceWorkScreen;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IBeforeSaveWorkScreenListenerProxy extends AbstractListenerProxy 
									            implements IBeforeSaveWorkScreenListener
{
    public IBeforeSaveWorkScreenListenerProxy(InvocationHandler pInvocationHandler)
    {
        super(pInvocationHandler);
    }

    public void beforeSave(DataSourceWorkScreen pWorkScreen) throws Throwable
    {
        // The method name and Class array must follow any interface change.
        dispatch(method("beforeSave", new Class[]{DataSourceWorkScreen.class}), new Object[]{pWorkScreen});
    }
}
