/*
 * Forwards each vetoOpenWorkScreen call, with its work-screen event, to the invocation handler
 * supplied at construction.
 */
package com.obnodor.apps.projx.event.type.app;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IVetoOpenWorkScreenListenerProxy extends AbstractListenerProxy
                                               implements IVetoOpenWorkScreenListener
{
    public IVetoOpenWorkScreenListenerProxy(InvocationHandler pInvocationHandler)
    {
        super(pInvocationHandler);
    }

    /**
     * Declares only Exception, matching its interface, whereas the other proxies in this package
     * declare Throwable.
     */
    public void vetoOpenWorkScreen(WorkScreenEvent pWorkScreenEvent) throws Exception
    {
        dispatch(method("vetoOpenWorkScreen", new Class[]{WorkScreenEvent.class}), new Object[]{pWorkScreenEvent});
    }
}
