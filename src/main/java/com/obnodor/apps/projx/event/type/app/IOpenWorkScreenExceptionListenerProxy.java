/*
 * Forwards each openWorkScreenException call, carrying its exception event, to the invocation
 * handler supplied when the proxy is built.
 */
package com.obnodor.apps.projx.event.type.app;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IOpenWorkScreenExceptionListenerProxy extends AbstractListenerProxy
                                               implements IOpenWorkScreenExceptionListener
{
    public IOpenWorkScreenExceptionListenerProxy(InvocationHandler pInvocationHandler)
    {
        super(pInvocationHandler);
    }

    public void openWorkScreenException(WorkScreenExceptionEvent pWorkScreenEvent) throws Throwable
    {
        // The parameter type given is the subclass WorkScreenExceptionEvent, not WorkScreenEvent,
        // matching the interface.
        dispatch(method("openWorkScreenException", new Class[]{WorkScreenExceptionEvent.class}), new Object[]{pWorkScreenEvent});
    }
}
