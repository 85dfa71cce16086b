/*
 * A reflective proxy for IAfterConfigureMenuListener that routes afterConfigureMenu through the
 * inherited lookup and dispatch.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.Menu;
import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IAfterConfigureMenuListenerProxy extends AbstractListenerProxy implements IAfterConfigureMenuListener
{
	public IAfterConfigureMenuListenerProxy(InvocationHandler pInvoc)
	{
		super(pInvoc);
	}

	public void afterConfigureMenu(ProjX pProjX, Menu pMenu) throws Throwable
	{
		// Both parameter types are listed in declared order, so the lookup selects the
		// two-argument signature with ProjX first.
		Method method = this.method("afterConfigureMenu", new Class<?>[] {ProjX.class, Menu.class});
		this.dispatch(method, new Object[] {pProjX, pMenu});
	}
}
