package com.obnodor.report;

import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;

import java.awt.Color;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The <code>AbstractWorker</code> fills a template document with the data of an {@link INode} tree: load the
 * template, fill in the data, save the document. Parts it cannot fill are marked with the colors
 * {@link #COL_MISSING} (a loop without its closing tag), {@link #COL_UNDEFINEDLOOP} (a loop the data does not
 * know) and, if {@link #isHighlightNull()}, {@link #COL_NOVALUE} (a field without value).
 */
public abstract class AbstractWorker
{
	/** the color of a loop without its closing tag. */
	public static final Color COL_MISSING = new Color(255, 0, 0);

	/** the color of a field without value. */
	public static final Color COL_NOVALUE = new Color(255, 255, 0);

	/** the color of a loop the data does not know. */
	public static final Color COL_UNDEFINEDLOOP = new Color(51, 204, 204);

	/** whether fields without value are marked. */
	private boolean bHighlightNull;

	/** the logger. */
	private ILogger logger;

	/**
	 * Loads the template.
	 * 
	 * @param pStream the template
	 * @throws Exception if the template cannot be read
	 */
	public abstract void loadDocument(InputStream pStream) throws Exception;

	/**
	 * Fills the data into the loaded template.
	 * 
	 * @param pRoot the root of the data
	 */
	public abstract void fillInData(INode pRoot);

	/**
	 * Saves the filled document.
	 * 
	 * @param pStream the output
	 * @throws Exception if writing fails
	 */
	public abstract void saveDocument(OutputStream pStream) throws Exception;

	/**
	 * Sets whether fields without value are marked with {@link #COL_NOVALUE}.
	 * 
	 * @param pHighlightNull <code>true</code> to mark them
	 */
	public void setHighlightNull(boolean pHighlightNull)
	{
		bHighlightNull = pHighlightNull;
	}

	/**
	 * Gets whether fields without value are marked with {@link #COL_NOVALUE}.
	 * 
	 * @return <code>true</code> if they are marked
	 */
	public boolean isHighlightNull()
	{
		return bHighlightNull;
	}

	/**
	 * Logs on debug level.
	 * 
	 * @param pInfo the message parts
	 */
	protected void debug(Object... pInfo)
	{
		getLogger().debug(pInfo);
	}

	/**
	 * Logs on error level.
	 * 
	 * @param pInfo the message parts
	 */
	protected void error(Object... pInfo)
	{
		getLogger().error(pInfo);
	}

	/**
	 * Gets the logger.
	 * 
	 * @return the logger
	 */
	private ILogger getLogger()
	{
		if (logger == null)
		{
			logger = LoggerFactory.getInstance(getClass());
		}

		return logger;
	}

}	// AbstractWorker
