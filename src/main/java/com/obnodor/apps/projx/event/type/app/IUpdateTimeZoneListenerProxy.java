/*
 * Passes each updateTimeZone call, with its application argument, on to the invocation handler
 * held by the base proxy.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IUpdateTimeZoneListenerProxy extends AbstractListenerProxy
										  implements IUpdateTimeZoneListener
{
    public IUpdateTimeZoneListenerProxy(InvocationHandler pInvocationHandler)
    {
        super(pInvocationHandler);
    }

    public void updateTimeZone(ProjX pApplication) throws Throwable
    {
        // The name and parameter types here must stay identical to the interface declaration.
        dispatch(method("updateTimeZone", new Class[]{ProjX.class}), new Object[]{pApplication});
    }
}
