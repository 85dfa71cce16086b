// Stand-in for the framework's ResourceUtil: class path resources through a default or given class loader.
package com.obnodor.util.type;

import java.io.InputStream;

/**
 * Resource helpers.
 */
public final class ResourceUtil
{
	/** the default class loader, or <code>null</code> for the context class loader. */
	private static ClassLoader clDefault;

	/**
	 * Invisible constructor, only static members.
	 */
	private ResourceUtil()
	{
	}

	/**
	 * Sets the default class loader for resources.
	 * 
	 * @param pLoader the class loader, <code>null</code> for the context class loader
	 */
	public static void setDefaultClassLoader(ClassLoader pLoader)
	{
		clDefault = pLoader;
	}

	/**
	 * Gets the class loader for the resources of an object.
	 * 
	 * @param pObject the object, may be <code>null</code>
	 * @return the default class loader if set, else the object's class loader
	 */
	public static ClassLoader getResourceClassLoader(Object pObject)
	{
		if (clDefault != null)
		{
			return clDefault;
		}
		if (pObject != null && pObject.getClass().getClassLoader() != null)
		{
			return pObject.getClass().getClassLoader();
		}
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return loader != null ? loader : ResourceUtil.class.getClassLoader();
	}

	/**
	 * Opens a resource with the default class loader.
	 * 
	 * @param pPath the path, with or without a leading slash
	 * @return the stream, or <code>null</code> if the resource is missing
	 */
	public static InputStream getResourceAsStream(String pPath)
	{
		return getResourceAsStream(getResourceClassLoader(null), pPath);
	}

	/**
	 * Opens a resource.
	 * 
	 * @param pLoader the class loader
	 * @param pPath the path, with or without a leading slash
	 * @return the stream, or <code>null</code> if the resource is missing
	 */
	public static InputStream getResourceAsStream(ClassLoader pLoader, String pPath)
	{
		if (pPath == null)
		{
			return null;
		}
		String path = pPath.startsWith("/") ? pPath.substring(1) : pPath;
		InputStream stream = pLoader != null ? pLoader.getResourceAsStream(path) : null;
		return stream != null ? stream : ResourceUtil.class.getClassLoader().getResourceAsStream(path);
	}
}	// ResourceUtil
