// Stand-in for the framework's FileUtil: stream content, path parts and deletion.
package com.obnodor.util.type;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers.
 */
public final class FileUtil
{
	/**
	 * Invisible constructor, only static members.
	 */
	private FileUtil()
	{
	}

	/**
	 * Reads a stream to its end and closes it.
	 * 
	 * @param pStream the stream
	 * @return the content
	 * @throws IOException if reading fails
	 */
	public static byte[] getContent(InputStream pStream) throws IOException
	{
		return getContent(pStream, true);
	}

	/**
	 * Reads a stream to its end.
	 * 
	 * @param pStream the stream
	 * @param pAutoClose <code>true</code> to close the stream afterwards
	 * @return the content
	 * @throws IOException if reading fails
	 */
	public static byte[] getContent(InputStream pStream, boolean pAutoClose) throws IOException
	{
		try
		{
			return pStream.readAllBytes();
		}
		finally
		{
			if (pAutoClose)
			{
				pStream.close();
			}
		}
	}

	/**
	 * Gets the directory part of a path, without the trailing separator.
	 * 
	 * @param pPath the path
	 * @return the directory, or <code>null</code> if the path has none
	 */
	public static String getDirectory(String pPath)
	{
		if (pPath == null)
		{
			return null;
		}
		int index = Math.max(pPath.lastIndexOf('/'), pPath.lastIndexOf('\\'));
		return index < 0 ? null : pPath.substring(0, index);
	}

	/**
	 * Gets the extension of a file name, without the dot.
	 * 
	 * @param pName the file name
	 * @return the extension, or <code>null</code> if there is none
	 */
	public static String getExtension(String pName)
	{
		if (pName == null)
		{
			return null;
		}
		int index = pName.lastIndexOf('.');
		if (index < 0 || index < Math.max(pName.lastIndexOf('/'), pName.lastIndexOf('\\')))
		{
			return null;
		}
		return pName.substring(index + 1);
	}

	/**
	 * Removes the extension of a file name.
	 * 
	 * @param pName the file name
	 * @return the name without the extension
	 */
	public static String removeExtension(String pName)
	{
		String ext = getExtension(pName);
		return ext == null ? pName : pName.substring(0, pName.length() - ext.length() - 1);
	}

	/**
	 * Deletes a file or a directory with its content.
	 * 
	 * @param pFile the file
	 * @return <code>true</code> if it was deleted
	 */
	public static boolean delete(File pFile)
	{
		File[] children = pFile.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				delete(child);
			}
		}
		return pFile.delete();
	}
}	// FileUtil
