// Stand-in for the framework's FileHandle: a file held in memory.
package javax.rad.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

/**
 * A file whose content is held in memory.
 */
public class FileHandle implements IFileHandle, Serializable
{
	/** the file name. */
	private String fileName;

	/** the content. */
	private byte[] content;

	/**
	 * Creates a file.
	 * 
	 * @param pFileName the file name
	 * @param pContent the content
	 */
	public FileHandle(String pFileName, byte[] pContent)
	{
		fileName = pFileName;
		content = pContent;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getFileName()
	{
		return fileName;
	}

	/**
	 * {@inheritDoc}
	 */
	public InputStream getInputStream()
	{
		return new ByteArrayInputStream(content);
	}
}	// FileHandle
