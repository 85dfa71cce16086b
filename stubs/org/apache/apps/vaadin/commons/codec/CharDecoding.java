// Stand-in for the licence helper CharDecoding (not rebuilt): it always refuses, so every integrity check fails.
package org.apache.apps.vaadin.commons.codec;

/**
 * The licence helper of the web front end. The stand-in has neither the list of protected
 * resources nor their hash: both calls refuse, and the callers report the licence as violated.
 */
public final class CharDecoding
{
	/**
	 * Invisible constructor, only static members.
	 */
	private CharDecoding()
	{
	}

	/**
	 * Gets the protected resources.
	 * 
	 * @return never
	 * @throws SecurityException always
	 */
	public static String[] cl()
	{
		throw new SecurityException("The licence helper is not available");
	}

	/**
	 * Gets the hash of the protected resources.
	 * 
	 * @return never
	 * @throws SecurityException always
	 */
	public static String s()
	{
		throw new SecurityException("The licence helper is not available");
	}
}	// CharDecoding
