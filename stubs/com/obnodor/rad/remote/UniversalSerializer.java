// Stand-in for the framework's UniversalSerializer: reads a value from a data stream.
package com.obnodor.rad.remote;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads values written to a data stream. The stand-in knows one kind of value: a text in the
 * stream's UTF form (<code>DataOutputStream.writeUTF</code>).
 */
public class UniversalSerializer
{
	/**
	 * Reads a value.
	 * 
	 * @param pStream the stream
	 * @return the text read
	 * @throws IOException if the stream holds no such text
	 */
	public Object read(DataInputStream pStream) throws IOException
	{
		return pStream.readUTF();
	}
}	// UniversalSerializer
