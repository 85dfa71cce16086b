// Stand-in for the framework's ICloseable: something that can be closed.
package com.obnodor.util;

/**
 * An object that holds resources until it is closed.
 */
public interface ICloseable
{
	/**
	 * Closes the object.
	 * 
	 * @throws Throwable if closing fails
	 */
	public void close() throws Throwable;
}	// ICloseable
