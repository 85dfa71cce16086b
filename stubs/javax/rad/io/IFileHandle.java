// Stand-in for the framework's IFileHandle: a file that goes between client and server.
package javax.rad.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * A file: its name and content.
 */
public interface IFileHandle
{
	/**
	 * Gets the file name.
	 * 
	 * @return the name
	 */
	public String getFileName();

	/**
	 * Gets the content.
	 * 
	 * @return a new stream of the content
	 * @throws IOException if the content can't be read
	 */
	public InputStream getInputStream() throws IOException;
}	// IFileHandle
