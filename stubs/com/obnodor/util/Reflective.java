// Stand-in for the framework's Reflective: calls, constructs and sets by name through reflection.
package com.obnodor.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection helpers.
 */
public final class Reflective
{
	/**
	 * Invisible constructor, only static members.
	 */
	private Reflective()
	{
	}

	/**
	 * Creates an instance of a class by name.
	 * 
	 * @param pClassName the class name
	 * @param pArgs the constructor arguments
	 * @return the new instance
	 * @throws Throwable if the class or a fitting constructor is missing, or the constructor fails
	 */
	public static Object construct(String pClassName, Object... pArgs) throws Throwable
	{
		Class<?> clazz = Class.forName(pClassName, true, Thread.currentThread().getContextClassLoader());
		for (Constructor<?> con : clazz.getConstructors())
		{
			if (fits(con.getParameterTypes(), pArgs))
			{
				try
				{
					return con.newInstance(pArgs);
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
			}
		}
		throw new NoSuchMethodException(pClassName + ".<init>");
	}

	/**
	 * Calls a public method by name.
	 * 
	 * @param pObject the object
	 * @param pMethodName the method name
	 * @param pArgs the arguments
	 * @return the result
	 * @throws Throwable if the method is missing or fails
	 */
	public static Object call(Object pObject, String pMethodName, Object... pArgs) throws Throwable
	{
		for (Method met : pObject.getClass().getMethods())
		{
			if (met.getName().equals(pMethodName) && fits(met.getParameterTypes(), pArgs))
			{
				try
				{
					return met.invoke(pObject, pArgs);
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
			}
		}
		throw new NoSuchMethodException(pObject.getClass().getName() + "." + pMethodName);
	}

	/**
	 * Sets a property through its setter, e.g. "text" through <code>setText</code>.
	 * 
	 * @param pObject the object
	 * @param pProperty the property name
	 * @param pValue the value
	 * @throws Throwable if the setter is missing or fails
	 */
	public static void set(Object pObject, String pProperty, Object pValue) throws Throwable
	{
		call(pObject, "set" + Character.toUpperCase(pProperty.charAt(0)) + pProperty.substring(1), pValue);
	}

	/**
	 * Gets the public methods without parameters whose return type is the given type.
	 * 
	 * @param pClass the class to search
	 * @param pReturnType the return type
	 * @param pSubTypes <code>true</code> to accept sub types of the return type too
	 * @return the methods
	 */
	public static Method[] getMethodsByReturnValue(Class<?> pClass, Class<?> pReturnType, boolean pSubTypes)
	{
		List<Method> result = new ArrayList<Method>();
		for (Method met : pClass.getMethods())
		{
			if (met.getParameterCount() == 0
				&& (met.getReturnType() == pReturnType || (pSubTypes && pReturnType.isAssignableFrom(met.getReturnType()))))
			{
				result.add(met);
			}
		}
		return result.toArray(new Method[result.size()]);
	}

	/**
	 * Tells whether arguments fit parameter types.
	 * 
	 * @param pTypes the parameter types
	 * @param pArgs the arguments
	 * @return <code>true</code> if they fit
	 */
	private static boolean fits(Class<?>[] pTypes, Object[] pArgs)
	{
		int count = pArgs == null ? 0 : pArgs.length;
		if (pTypes.length != count)
		{
			return false;
		}
		for (int i = 0; i < count; i++)
		{
			if (pArgs[i] != null && !wrap(pTypes[i]).isInstance(pArgs[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Gets the wrapper class of a primitive type.
	 * 
	 * @param pType the type
	 * @return the wrapper or the type itself
	 */
	public static Class<?> wrap(Class<?> pType)
	{
		if (!pType.isPrimitive())
		{
			return pType;
		}
		if (pType == int.class)
		{
			return Integer.class;
		}
		if (pType == boolean.class)
		{
			return Boolean.class;
		}
		if (pType == long.class)
		{
			return Long.class;
		}
		if (pType == double.class)
		{
			return Double.class;
		}
		if (pType == float.class)
		{
			return Float.class;
		}
		if (pType == short.class)
		{
			return Short.class;
		}
		if (pType == byte.class)
		{
			return Byte.class;
		}
		return Character.class;
	}
}	// Reflective
