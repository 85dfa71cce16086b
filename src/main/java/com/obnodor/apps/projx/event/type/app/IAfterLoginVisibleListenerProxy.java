/*
 * A reflective proxy for IAfterLoginVisibleListener that routes afterLoginVisible through the
 * inherited lookup and dispatch.
 */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ILogin;
import com.obnodor.apps.projx.ProjX;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

public class IAfterLoginVisibleListenerProxy extends AbstractListenerProxy implements IAfterLoginVisibleListener
{
	public IAfterLoginVisibleListenerProxy(InvocationHandler pInvoc)
	{
		super(pInvoc);
	}

	public void afterLoginVisible(ProjX pProjX, ILogin pLogin, Boolean pVisible) throws Throwable
	{
		// Boolean.class is used because the parameter is the wrapper type; Boolean.TYPE would look
		// for a primitive boolean signature instead.
		Method method = this.method("afterLoginVisible", new Class<?>[] {ProjX.class, ILogin.class, Boolean.class});
		this.dispatch(method, new Object[] {pProjX, pLogin, pVisible});
	}
}
