// Stand-in for the framework's SecureHash: a message digest over streams, given as hex text.
package com.obnodor.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes a hash over the content of several streams.
 */
public class SecureHash
{
	/** the digest. */
	private MessageDigest digest;

	/**
	 * Creates a hash with the given algorithm, e.g. SHA-256.
	 * 
	 * @param pAlgorithm the algorithm
	 * @throws NoSuchAlgorithmException if the algorithm is unknown
	 */
	public SecureHash(String pAlgorithm) throws NoSuchAlgorithmException
	{
		digest = MessageDigest.getInstance(pAlgorithm);
	}

	/**
	 * Adds the content of a stream and closes it.
	 * 
	 * @param pStream the stream, <code>null</code> is ignored
	 * @throws IOException if reading fails
	 */
	public void add(InputStream pStream) throws IOException
	{
		if (pStream != null)
		{
			try
			{
				digest.update(pStream.readAllBytes());
			}
			finally
			{
				pStream.close();
			}
		}
	}

	/**
	 * Gets the hash of all added content as lower-case hex text.
	 * 
	 * @return the hash
	 */
	public String getHash()
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest())
		{
			sb.append(String.format("%02x", Integer.valueOf(b & 0xff)));
		}
		return sb.toString();
	}
}	// SecureHash
