// Stand-in for the framework's EventHandler: listeners of one type, bound directly or by target object and method name.
package javax.rad.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import com.obnodor.util.Reflective;

/**
 * Holds the listeners of one listener type and dispatches events to them.
 * <p>
 * A listener is either an implementation of the listener type, or a target object with a method
 * name. The named method may take the listener method's parameters or a leading part of them (none
 * at all, too). For a bound target the handler creates the listener through the class
 * <code>&lt;listener type&gt;Proxy</code> when it exists, else through a dynamic proxy.
 * 
 * @param <L> the listener type
 */
public class EventHandler<L>
{
	/** the listener type. */
	private Class<L> listenerType;

	/** the dispatched listener method. */
	private Method listenerMethod;

	/** the listener entries. */
	private List<Entry> entries = new ArrayList<Entry>();

	/** the default listener, dispatched when no other listener is there. */
	private Entry defaultEntry;

	/** whether events are dispatched. */
	private boolean dispatchEventsEnabled = true;

	/**
	 * Creates a handler for a listener type with one method.
	 * 
	 * @param pListenerType the listener type
	 */
	public EventHandler(Class<L> pListenerType)
	{
		this(pListenerType, new Class<?>[] {});
	}

	/**
	 * Creates a handler for a listener type.
	 * 
	 * @param pListenerType the listener type
	 * @param pParameterTypes the parameter types of the dispatched method; empty for the type's only method
	 */
	public EventHandler(Class<L> pListenerType, Class<?>... pParameterTypes)
	{
		listenerType = pListenerType;

		for (Method met : pListenerType.getMethods())
		{
			if (!met.isDefault() && !Modifier.isStatic(met.getModifiers())
				&& (pParameterTypes.length == 0 || java.util.Arrays.equals(met.getParameterTypes(), pParameterTypes)))
			{
				listenerMethod = met;
				break;
			}
		}
	}

	/**
	 * Gets the listener type.
	 * 
	 * @return the listener type
	 */
	public Class<L> getListenerType()
	{
		return listenerType;
	}

	/**
	 * Adds a listener.
	 * 
	 * @param pListener the listener
	 */
	public void addListener(L pListener)
	{
		entries.add(new Entry(pListener, null, null));
	}

	/**
	 * Adds a listener that calls a method of a target object.
	 * 
	 * @param pTarget the target object
	 * @param pMethodName the method name
	 */
	public void addListener(Object pTarget, String pMethodName)
	{
		addListener(pTarget, pMethodName, -1);
	}

	/**
	 * Adds a listener that calls a method of a target object at a position.
	 * 
	 * @param pTarget the target object
	 * @param pMethodName the method name
	 * @param pIndex the position, or -1 for the end
	 */
	public void addListener(Object pTarget, String pMethodName, int pIndex)
	{
		Entry entry = new Entry(createListener(pTarget, pMethodName), pTarget, pMethodName);
		if (pIndex < 0 || pIndex > entries.size())
		{
			entries.add(entry);
		}
		else
		{
			entries.add(pIndex, entry);
		}
	}

	/**
	 * Sets the default listener: a target method called only when no other listener is added.
	 * 
	 * @param pTarget the target object, <code>null</code> to clear
	 * @param pMethodName the method name
	 */
	public void setDefaultListener(Object pTarget, String pMethodName)
	{
		defaultEntry = pTarget == null ? null : new Entry(createListener(pTarget, pMethodName), pTarget, pMethodName);
	}

	/**
	 * Removes a listener, or every listener bound to a target object.
	 * 
	 * @param pListener the listener or target object
	 */
	public void removeListener(Object pListener)
	{
		entries.removeIf(e -> e.listener == pListener || e.target == pListener);
	}

	/**
	 * Removes the listeners bound to a target object and method.
	 * 
	 * @param pTarget the target object
	 * @param pMethodName the method name
	 */
	public void removeListener(Object pTarget, String pMethodName)
	{
		entries.removeIf(e -> e.target == pTarget && pMethodName.equals(e.method));
	}

	/**
	 * Removes all listeners.
	 */
	public void removeAllListeners()
	{
		entries.clear();
	}

	/**
	 * Gets the listeners.
	 * 
	 * @return an array of the listener type
	 */
	@SuppressWarnings("unchecked")
	public L[] getListeners()
	{
		L[] result = (L[])Array.newInstance(listenerType, entries.size());
		for (int i = 0; i < result.length; i++)
		{
			result[i] = entries.get(i).listener;
		}
		return result;
	}

	/**
	 * Tells whether the given listener or target is added.
	 * 
	 * @param pListener the listener or target object
	 * @return <code>true</code> if it is added
	 */
	public boolean containsListener(Object pListener)
	{
		for (Entry entry : entries)
		{
			if (entry.listener == pListener || entry.target == pListener)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Enables or disables dispatching.
	 * 
	 * @param pEnabled <code>true</code> to dispatch events
	 */
	public void setDispatchEventsEnabled(boolean pEnabled)
	{
		dispatchEventsEnabled = pEnabled;
	}

	/**
	 * Tells whether events are dispatched.
	 * 
	 * @return <code>true</code> if events are dispatched
	 */
	public boolean isDispatchEventsEnabled()
	{
		return dispatchEventsEnabled;
	}

	/**
	 * Tells whether a dispatch would reach a listener.
	 * 
	 * @return <code>true</code> if enabled and a listener is there
	 */
	public boolean isDispatchable()
	{
		return dispatchEventsEnabled && (!entries.isEmpty() || defaultEntry != null);
	}

	/**
	 * Dispatches an event to all listeners, in order.
	 * 
	 * @param pArguments the arguments of the listener method
	 * @return the result of the last listener, or <code>null</code>
	 * @throws Throwable what a listener throws
	 */
	public Object dispatchEvent(Object... pArguments) throws Throwable
	{
		Object result = null;
		if (dispatchEventsEnabled)
		{
			List<Entry> copy = new ArrayList<Entry>(entries);
			if (copy.isEmpty() && defaultEntry != null)
			{
				copy.add(defaultEntry);
			}
			for (Entry entry : copy)
			{
				try
				{
					result = listenerMethod.invoke(entry.listener, pArguments);
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
			}
		}
		return result;
	}

	/**
	 * Creates a listener that calls a method of a target.
	 * 
	 * @param pTarget the target
	 * @param pMethodName the method name
	 * @return the listener
	 */
	@SuppressWarnings("unchecked")
	private L createListener(Object pTarget, String pMethodName)
	{
		if (pTarget == null || pMethodName == null)
		{
			throw new IllegalArgumentException("Target and method name are required");
		}
		findMethod(pTarget.getClass(), pMethodName, listenerMethod.getParameterTypes().length, null);

		InvocationHandler handler = new InvocationHandler()
		{
			public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable
			{
				if (pMethod.getDeclaringClass() == Object.class)
				{
					if ("equals".equals(pMethod.getName()))
					{
						return Boolean.valueOf(pProxy == pArgs[0]);
					}
					if ("hashCode".equals(pMethod.getName()))
					{
						return Integer.valueOf(System.identityHashCode(pProxy));
					}
					return pTarget + "." + pMethodName;
				}
				Object[] args = pArgs == null ? new Object[0] : pArgs;
				Method met = findMethod(pTarget.getClass(), pMethodName, args.length, args);
				Object[] callArgs = new Object[met.getParameterCount()];
				System.arraycopy(args, 0, callArgs, 0, callArgs.length);
				try
				{
					return met.invoke(pTarget, callArgs);
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
			}
		};

		try
		{
			Class<?> proxyClass = Class.forName(listenerType.getName() + "Proxy", true, listenerType.getClassLoader());
			Constructor<?> con = proxyClass.getConstructor(InvocationHandler.class);
			return (L)con.newInstance(handler);
		}
		catch (ClassNotFoundException e)
		{
			return (L)Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] {listenerType}, handler);
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Listener proxy of " + listenerType.getName() + " can't be created", e);
		}
	}

	/**
	 * Finds the method of a target that takes the most of the given arguments.
	 * 
	 * @param pClass the target class
	 * @param pMethodName the method name
	 * @param pMaxParameters the maximum parameter count
	 * @param pArgs the arguments, or <code>null</code> to check only the name and count
	 * @return the method
	 */
	private static Method findMethod(Class<?> pClass, String pMethodName, int pMaxParameters, Object[] pArgs)
	{
		Method found = null;
		for (Class<?> clazz = pClass; clazz != null; clazz = clazz.getSuperclass())
		{
			for (Method met : clazz.getDeclaredMethods())
			{
				if (met.getName().equals(pMethodName) && met.getParameterCount() <= pMaxParameters
					&& (found == null || met.getParameterCount() > found.getParameterCount()) && fits(met, pArgs))
				{
					found = met;
				}
			}
		}
		if (found == null)
		{
			throw new IllegalArgumentException("Method " + pClass.getName() + "." + pMethodName + " not found");
		}
		found.setAccessible(true);
		return found;
	}

	/**
	 * Tells whether the leading arguments fit the parameters of a method.
	 * 
	 * @param pMethod the method
	 * @param pArgs the arguments, or <code>null</code> to accept any
	 * @return <code>true</code> if they fit
	 */
	private static boolean fits(Method pMethod, Object[] pArgs)
	{
		if (pArgs != null)
		{
			Class<?>[] types = pMethod.getParameterTypes();
			for (int i = 0; i < types.length; i++)
			{
				if (pArgs[i] == null ? types[i].isPrimitive() : !Reflective.wrap(types[i]).isInstance(pArgs[i]))
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * A listener with the target and method it is bound to.
	 */
	private final class Entry
	{
		/** the listener. */
		private L listener;

		/** the target or <code>null</code>. */
		private Object target;

		/** the method name or <code>null</code>. */
		private String method;

		/**
		 * Creates an entry.
		 * 
		 * @param pListener the listener
		 * @param pTarget the target
		 * @param pMethod the method name
		 */
		private Entry(L pListener, Object pTarget, String pMethod)
		{
			listener = pListener;
			target = pTarget;
			method = pMethod;
		}
	}
}	// EventHandler
