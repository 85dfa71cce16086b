/*
 * Implements the whole application listener interface by turning each callback into a reflective
 * dispatch. Every method looks up its interface Method by name and exact parameter types through
 * the inherited method helper. It then passes that Method and the arguments, in declared order, to
 * the inherited dispatch. The InvocationHandler given at construction goes to
 * AbstractListenerProxy, and this class keeps no state of its own. The lookup is repeated on every
 * call, so renaming or retyping a callback in IProjXApplicationListener means changing its string
 * and Class array here too.
 */
package com.obnodor.apps.projx.event;

import com.obnodor.apps.projx.ILogin;
import com.obnodor.apps.projx.Menu;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.projx.event.type.app.WorkScreenEvent;
import com.obnodor.apps.projx.event.type.app.WorkScreenExceptionEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.rad.application.IContent;
import javax.rad.remote.AbstractConnection;
import javax.rad.remote.CommunicationException;
import javax.rad.remote.MasterConnection;
import javax.rad.ui.IContainer;
import javax.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * Covers save, commit, rollback, reload, undo and redo pairs, the work screen lifecycle, and menu,
 * connection, tab mode, error, login, visibility and destroy hooks. Every method has the same
 * lookup-then-dispatch shape.
 */
public class IProjXApplicationListenerProxy extends AbstractListenerProxy implements IProjXApplicationListener
{
	/**
	 * pInvoc is passed straight to the superclass; nothing else is set up here.
	 */
	public IProjXApplicationListenerProxy(InvocationHandler pInvoc)
	{
		super(pInvoc);
	}

	public void beforeSave(ProjX pProjX) throws Throwable
	{
		// The name string and the Class array together select the method, so both must match the
		// interface signature exactly. A wrong type would find a different overload or none at
		// all.
		Method method = this.method("beforeSave", new Class<?>[] {ProjX.class});
		// The arguments go in the same order as the Class array above and are wrapped in a new
		// Object array on each call.
		this.dispatch(method, new Object[] {pProjX});
	}

	public void afterSave(ProjX pProjX) throws Throwable
	{
		Method method = this.method("afterSave", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	/**
	 * Each before and after pair is two separate methods with separate lookups; this class does
	 * not link a before call to its after call.
	 */
	public void beforeCommit(ProjX pProjX) throws Throwable
	{
		Method method = this.method("beforeCommit", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	public void afterCommit(ProjX pProjX) throws Throwable
	{
		Method method = this.method("afterCommit", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	public void beforeRollback(ProjX pProjX) throws Throwable
	{
		Method method = this.method("beforeRollback", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	public void afterRollback(ProjX pProjX) throws Throwable
	{
		Method method = this.method("afterRollback", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	public void beforeReload(ProjX pProjX) throws Throwable
	{
		Method method = this.method("beforeReload", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	public void afterReload(ProjX pProjX) throws Throwable
	{
		Method method = this.method("afterReload", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	/**
	 * The undo and redo hooks take only the ProjX instance, like the save, commit, rollback and
	 * reload hooks above.
	 */
	public void beforeUndo(ProjX pProjX) throws Throwable
	{
		Method method = this.method("beforeUndo", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	public void afterUndo(ProjX pProjX) throws Throwable
	{
		Method method = this.method("afterUndo", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	public void beforeRedo(ProjX pProjX) throws Throwable
	{
		Method method = this.method("beforeRedo", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	public void afterRedo(ProjX pProjX) throws Throwable
	{
		Method method = this.method("afterRedo", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	/**
	 * Unlike its neighbours, this method declares only Exception, so its callers need not handle
	 * Throwable. Its body has the same shape as the others.
	 */
	public void vetoOpenWorkScreen(WorkScreenEvent pEvent) throws Exception
	{
		Method method = this.method("vetoOpenWorkScreen", new Class<?>[] {WorkScreenEvent.class});
		this.dispatch(method, new Object[] {pEvent});
	}

	/**
	 * The work screen hooks from here to afterDestroyWorkScreen each take a single WorkScreenEvent
	 * and are looked up by that class.
	 */
	public void beforeOpenWorkScreen(WorkScreenEvent pEvent) throws Throwable
	{
		Method method = this.method("beforeOpenWorkScreen", new Class<?>[] {WorkScreenEvent.class});
		this.dispatch(method, new Object[] {pEvent});
	}

	public void afterOpenWorkScreen(WorkScreenEvent pEvent) throws Throwable
	{
		Method method = this.method("afterOpenWorkScreen", new Class<?>[] {WorkScreenEvent.class});
		this.dispatch(method, new Object[] {pEvent});
	}

	public void beforeCloseWorkScreen(WorkScreenEvent pEvent) throws Throwable
	{
		Method method = this.method("beforeCloseWorkScreen", new Class<?>[] {WorkScreenEvent.class});
		this.dispatch(method, new Object[] {pEvent});
	}

	public void afterCloseWorkScreen(WorkScreenEvent pEvent) throws Throwable
	{
		Method method = this.method("afterCloseWorkScreen", new Class<?>[] {WorkScreenEvent.class});
		this.dispatch(method, new Object[] {pEvent});
	}

	public void beforeDestroyWorkScreen(WorkScreenEvent pEvent) throws Throwable
	{
		Method method = this.method("beforeDestroyWorkScreen", new Class<?>[] {WorkScreenEvent.class});
		this.dispatch(method, new Object[] {pEvent});
	}

	public void afterDestroyWorkScreen(WorkScreenEvent pEvent) throws Throwable
	{
		Method method = this.method("afterDestroyWorkScreen", new Class<?>[] {WorkScreenEvent.class});
		this.dispatch(method, new Object[] {pEvent});
	}

	/**
	 * This is a two-argument hook, and its Class array lists ProjX then Menu to match the order of
	 * the Object array.
	 */
	public void beforeConfigureMenu(ProjX pProjX, Menu pMenu) throws Throwable
	{
		Method method = this.method("beforeConfigureMenu", new Class<?>[] {ProjX.class, Menu.class});
		this.dispatch(method, new Object[] {pProjX, pMenu});
	}

	public void afterConfigureMenu(ProjX pProjX, Menu pMenu) throws Throwable
	{
		Method method = this.method("afterConfigureMenu", new Class<?>[] {ProjX.class, Menu.class});
		this.dispatch(method, new Object[] {pProjX, pMenu});
	}

	/**
	 * The declared parameter type is AbstractConnection, so the lookup uses that class even when a
	 * subclass instance is passed in.
	 */
	public void beforeOpenConnection(ProjX pProjX, AbstractConnection pConnection) throws Throwable
	{
		Method method = this.method("beforeOpenConnection", new Class<?>[] {ProjX.class, AbstractConnection.class});
		this.dispatch(method, new Object[] {pProjX, pConnection});
	}

	public void afterOpenConnection(ProjX pProjX, AbstractConnection pConnection) throws Throwable
	{
		Method method = this.method("afterOpenConnection", new Class<?>[] {ProjX.class, AbstractConnection.class});
		this.dispatch(method, new Object[] {pProjX, pConnection});
	}

	/**
	 * The signature uses MasterConnection rather than AbstractConnection. The Throwable is passed
	 * to dispatch as an ordinary argument; this method does not throw it.
	 */
	public void autoLoginException(ProjX pProjX, MasterConnection pConnection, Throwable pException) throws Throwable
	{
		Method method = this.method("autoLoginException", new Class<?>[] {ProjX.class, MasterConnection.class, Throwable.class});
		this.dispatch(method, new Object[] {pProjX, pConnection, pException});
	}

	public void beforeTabMode(ProjX pProjX, boolean pTabMode) throws Throwable
	{
		// Boolean.TYPE is the primitive boolean class, which matches the boolean parameter. The
		// value is autoboxed when it is placed in the Object array.
		Method method = this.method("beforeTabMode", new Class<?>[] {ProjX.class, Boolean.TYPE});
		this.dispatch(method, new Object[] {pProjX, pTabMode});
	}

	public void afterTabMode(ProjX pProjX, boolean pTabMode) throws Throwable
	{
		Method method = this.method("afterTabMode", new Class<?>[] {ProjX.class, Boolean.TYPE});
		this.dispatch(method, new Object[] {pProjX, pTabMode});
	}

	/**
	 * The Error type is written fully qualified because the simple name Error would resolve to
	 * java.lang.Error.
	 */
	public void beforeOpenError(ProjX pProjX, com.obnodor.rad.application.Error pError) throws Throwable
	{
		Method method = this.method("beforeOpenError", new Class<?>[] {ProjX.class, com.obnodor.rad.application.Error.class});
		this.dispatch(method, new Object[] {pProjX, pError});
	}

	public void afterCloseError(ProjX pProjX) throws Throwable
	{
		Method method = this.method("afterCloseError", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	/**
	 * updateLanguage has no before or after partner, but it is dispatched the same way as the
	 * rest.
	 */
	public void updateLanguage(ProjX pProjX) throws Throwable
	{
		Method method = this.method("updateLanguage", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	public void beforeLogin(ProjX pProjX) throws Throwable
	{
		Method method = this.method("beforeLogin", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	public void beforeLogout(ProjX pProjX) throws Throwable
	{
		Method method = this.method("beforeLogout", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	/**
	 * As with autoLoginException, the CommunicationException is forwarded as data and is not
	 * rethrown by this method.
	 */
	public void beforeCommunicationException(ProjX pProjX, CommunicationException pException) throws Throwable
	{
		Method method = this.method("beforeCommunicationException", new Class<?>[] {ProjX.class, CommunicationException.class});
		this.dispatch(method, new Object[] {pProjX, pException});
	}

	public void afterCommunicationException(ProjX pProjX, CommunicationException pException) throws Throwable
	{
		Method method = this.method("afterCommunicationException", new Class<?>[] {ProjX.class, CommunicationException.class});
		this.dispatch(method, new Object[] {pProjX, pException});
	}

	/**
	 * This hook has three arguments, looked up as ProjX, IContainer and IContent in that order.
	 */
	public void openContainer(ProjX pProjX, IContainer pContainer, IContent pContent) throws Throwable
	{
		Method method = this.method("openContainer", new Class<?>[] {ProjX.class, IContainer.class, IContent.class});
		this.dispatch(method, new Object[] {pProjX, pContainer, pContent});
	}

	/**
	 * WorkScreenExceptionEvent is a different type from WorkScreenEvent, so the lookup must name
	 * this class.
	 */
	public void openWorkScreenException(WorkScreenExceptionEvent pEvent) throws Throwable
	{
		Method method = this.method("openWorkScreenException", new Class<?>[] {WorkScreenExceptionEvent.class});
		this.dispatch(method, new Object[] {pEvent});
	}

	public void beforeNotifyVisible(ProjX pProjX) throws Throwable
	{
		Method method = this.method("beforeNotifyVisible", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	public void afterNotifyVisible(ProjX pProjX) throws Throwable
	{
		Method method = this.method("afterNotifyVisible", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	public void afterLoginVisible(ProjX pProjX, ILogin pLogin, Boolean pVisible) throws Throwable
	{
		// This uses Boolean.class, not Boolean.TYPE, because the parameter is the wrapper type.
		// pVisible may therefore be null, unlike pTabMode above.
		Method method = this.method("afterLoginVisible", new Class<?>[] {ProjX.class, ILogin.class, Boolean.class});
		this.dispatch(method, new Object[] {pProjX, pLogin, pVisible});
	}

	/**
	 * The closing pair dispatches beforeDestroy and afterDestroy with the ProjX instance only.
	 */
	public void beforeDestroy(ProjX pProjX) throws Throwable
	{
		Method method = this.method("beforeDestroy", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}

	public void afterDestroy(ProjX pProjX) throws Throwable
	{
		Method method = this.method("afterDestroy", new Class<?>[] {ProjX.class});
		this.dispatch(method, new Object[] {pProjX});
	}
}
