// Stand-in for the framework's CodecUtil: hex decoding is left out, because its callers decode hidden strings of the code.
package com.obnodor.util.type;

/**
 * Codec helpers. The stand-in decodes nothing: every caller catches the failure and keeps the plain value,
 * or fails its check.
 */
public final class CodecUtil
{
	/**
	 * Invisible constructor, only static members.
	 */
	private CodecUtil()
	{
	}

	/**
	 * Decoding hex text is not offered by the stand-in.
	 * 
	 * @param pHex the hex text
	 * @return never
	 * @throws UnsupportedOperationException always
	 */
	public static byte[] decodeHexAsBytes(String pHex)
	{
		throw new UnsupportedOperationException("Hex decoding is not available in the stand-in");
	}
}	// CodecUtil
