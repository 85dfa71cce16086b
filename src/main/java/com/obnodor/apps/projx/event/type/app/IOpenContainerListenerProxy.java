/*
 * Bridges the open-container listener interface to a reflective dispatcher: each openContainer
 * call is handed, with all three arguments, to the invocation handler given at construction.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;

import javax.rad.application.IContent;
import javax.rad.ui.IContainer;
import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IOpenContainerListenerProxy extends AbstractListenerProxy
										 implements IOpenContainerListener
{
    public IOpenContainerListenerProxy(InvocationHandler pInvocationHandler)
    {
        super(pInvocationHandler);
    }

    public void openContainer(ProjX pApplication, IContainer pDefaultContainer, IContent pContent) throws Throwable
    {
        // The Object array must list the arguments in the same order as the Class array.
        dispatch(method("openContainer", new Class[]{ProjX.class, IContainer.class, IContent.class}), new Object[]{pApplication, pDefaultContainer, pContent});
    }
}
