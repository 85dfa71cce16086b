/*
 * Routes each beforeUndo call, with its application argument, to the invocation handler supplied
 * at construction instead of calling a listener directly.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IBeforeUndoProjXListenerProxy extends AbstractListenerProxy 
									  	   implements IBeforeUndoProjXListener
{
    public IBeforeUndoProjXListenerProxy(InvocationHandler pInvocationHandler)
    {
        super(pInvocationHandler);
    }

    public void beforeUndo(ProjX pApplication) throws Throwable
    {
        // The method name and the Class array must match the interface signature.
        dispatch(method("beforeUndo", new Class[]{ProjX.class}), new Object[]{pApplication});
    }
}
