// Stand-in for the framework's zones: the base of the server and application zones, a directory with its config.xml.
package com.obnodor.rad.server.config;

import java.io.File;

import javax.rad.server.IConfiguration;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A directory whose <code>config.xml</code> holds its settings.
 */
public abstract class Zone implements IConfiguration
{
	/** the directory. */
	private File directory;

	/** the root element of config.xml. */
	private Element root;

	/**
	 * Reads the zone's config.xml.
	 * 
	 * @param pDirectory the directory
	 * @throws IllegalArgumentException if config.xml is missing or can't be read
	 */
	protected Zone(File pDirectory)
	{
		directory = pDirectory;

		File file = new File(pDirectory, "config.xml");

		try
		{
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Can't read " + file.getAbsolutePath(), e);
		}
	}

	/**
	 * Gets the directory.
	 * 
	 * @return the directory
	 */
	public File getDirectory()
	{
		return directory;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getProperty(String pPath)
	{
		String[] names = pPath.substring(pPath.startsWith("/") ? 1 : 0).split("/");

		if (!root.getTagName().equals(names[0]))
		{
			return null;
		}

		Element elem = root;

		for (int i = 1; i < names.length && elem != null; i++)
		{
			Element found = null;

			for (Node child = elem.getFirstChild(); child != null && found == null; child = child.getNextSibling())
			{
				if (child instanceof Element && ((Element)child).getTagName().equals(names[i]))
				{
					found = (Element)child;
				}
			}

			elem = found;
		}

		return elem == null ? null : elem.getTextContent().trim();
	}
}	// Zone
