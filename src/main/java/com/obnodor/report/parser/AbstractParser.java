package com.obnodor.report.parser;

import com.obnodor.report.AbstractNode;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.DateUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.xml.XmlNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;

/**
 * The parser parses a filled report and compares it to the template. The result of the compare gives us the data for the xml databook.
 */
public abstract class AbstractParser
{

	/** the default date format */
	public static final DateUtil DEFAULT_DATE_FORMAT = new DateUtil("yyyy-MM-dd HH:mm:ss");

	/** Hash of all registered parser. */
	private static Hashtable<String, Class<? extends AbstractParser>> htRegisteredParser = new Hashtable<String, Class<? extends AbstractParser>>();

    /** the logger*/
    private ILogger logger = null;
	
	/**
	 * Both xls and xlsx map to XlsParser; registering the same key again later replaces the entry.
	 */
	static
	{
		registerParserClass("xml", XmlParser.class);
		registerParserClass("xls", XlsParser.class);
		registerParserClass("xlsx", XlsParser.class);
	}	// <static>
	
	/**
	 * Register a parser class for a file extension. Could be an extension or a filename.
	 * @param pFileExtension the file extension or filename
	 * @param pCls the parser class
	 */
	public static void registerParserClass(String pFileExtension, Class<? extends AbstractParser> pCls)
	{
		// The argument may be a file name or a bare type: when no extension can be taken from it,
		// the whole value is the key. Keys are stored lower-case, so lookup ignores case.
		String fileExt = FileUtil.getExtension(pFileExtension);
		
		if (fileExt == null)
		{
			fileExt = pFileExtension;
		}
		
		htRegisteredParser.put(fileExt.toLowerCase(), pCls);
	}	// registerParserClass

	/**
	 * Find a parser for a filetype.
	 * @param pFileTypeOrName file type or file name
	 * @return the parser
	 */
	public static AbstractParser getParser(String pFileTypeOrName)
	{
		Class<? extends AbstractParser> cls = getParserClass(pFileTypeOrName);
		
		try
		{
			// Each call builds a new instance, so a registered class needs an accessible
			// no-argument constructor; reflection failures are rethrown unchecked.
			return cls.newInstance();
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}	// getParser

	/**
	 * Gets the parser class for a file type or file name.
	 * @param pFileTypeOrName file type or file name
	 * @return the parser class
	 */
	private static Class<? extends AbstractParser> getParserClass(String pFileTypeOrName)
	{
		String fileExt = FileUtil.getExtension(pFileTypeOrName);
		
		if (fileExt == null)
		{
			fileExt = pFileTypeOrName;
		}
		
		fileExt = fileExt.toLowerCase();
		
		for (String fileType : htRegisteredParser.keySet())
		{
			if (fileType.equals(fileExt))
			{
				return htRegisteredParser.get(fileType);
			}
		}
		
		// An unregistered type fails here instead of returning null.
		throw new RuntimeException("No parser found for file type '" + pFileTypeOrName + "'");
		
	}	// getParserClass
	
	/**
	 * Compares a template with a worked on report and generates from the result a databook used to fill up reports
	 * with the same template.
	 * 
	 * @param pTemplate the template stream (report before filling)
	 * @param pData     the data source stream (report after filling)
	 * @return the xml databook
	 * @throws Exception 
	 */
	public abstract XmlNode compare(InputStream pTemplate, InputStream pData) throws Exception;

	/**
	 * Gets the data book by its name.
	 * 
	 * @param pParent the parent
	 * @param pName   the name
	 * @param pForm   is this a form?
	 * @return the data book
	 */
	protected XmlNode getDataBook(XmlNode pParent, AbstractNode.Name pName, boolean pForm)
	{
		XmlNode result = null;
		
		List<XmlNode> lstDataBooks = pParent.getNodes("/databook");
		// Without a name no lookup is done, so an unnamed databook is always created anew. The
		// index found by name picks from lstDataBooks, so both must count the databook children
		// alike.
		int           idx          = pName == null ? -1 : pParent.indexOf("/databook/name", pName.getName());
		
		if (idx < 0)
		{
			result = new XmlNode("databook");
			
			result.add(new XmlNode((short)2, "name", pName == null ? null : pName.getName()));
			if (pForm)
			{
				result.add(new XmlNode((short)2, "type", "form"));
			}
			pParent.add(result);
		}
		else
		{
			result = lstDataBooks.get(idx);
		}
		
		return result;
	}	// getDataBook
	
	/**
	 * Gets the data row. Looks at the row position and if it doesn't exists it creates it.
	 * 
	 * @param pParent the parent
	 * @param pRow    the row number
	 * @return the data row
	 */
	protected XmlNode getDataRow(XmlNode pParent, int pRow)
	{
		XmlNode result = null;
		
		List<XmlNode> lstDataRows = pParent.getNodes("/datarow");
		
		// A null list counts as no rows.
		int size   = lstDataRows == null ? 0 : lstDataRows.size();
		
		if (pRow < size)
		{
			result = lstDataRows.get(pRow);
		}
		else
		{
			// Missing rows are appended as empty datarows up to pRow and the last one is returned;
			// with one row present, asking for row 3 appends rows 1, 2 and 3.
			while (size <= pRow)
			{
				result = new XmlNode("datarow");
				pParent.add(result);
				size++;
			}
		}

		return result;
	}	// getDataRow

	
	/**
	 * Compares a template with a worked on report as file and generates from the result a databook used to fill up reports
	 * with the same template.
	 * 
	 * @param pTemplateFile the template report file (report before filling)
	 * @param pDataFile     the data source report file (report after filling)
	 * @return the xml databook
	 * @throws Exception 
	 */
	public XmlNode compare(File pTemplateFile, File pDataFile) throws Exception
	{
		InputStream isTemplate = null;
		InputStream isData     = null;
		
		// Both streams are closed in finally even if opening the second one fails; close errors
		// are swallowed so they never replace the result or the compare exception.
		try
		{
			isTemplate = new FileInputStream(pTemplateFile);
			isData     = new FileInputStream(pDataFile);
			
			return compare(isTemplate, isData);
		}
		finally
		{
			if (isTemplate != null)
			{
				try
				{
					isTemplate.close();
				}
				catch (Exception ex)
				{
					// We do nothing here
				}
			}
			if (isData != null)
			{
				try
				{
					isData.close();
				}
				catch (Exception ex)
				{
					// We do nothing here
				}
			}
		}
	}	// compare

	/**
	 * Adds an exception log to the result.
	 * 
	 * @param pParent  the parent
	 * @param pMessage the logged exception
	 */
	public void addExceptionLog(XmlNode pParent, String pMessage)
	{
		pParent.insertNode("/result/exceptions/message", pMessage);
	}	// addExceptionLog

	/**
	 * Logs a message for debug.
	 * 
	 * @param pMessage the message
	 */
    protected void debug(Object... pMessage)
    {
        // The logger is created on first use for the runtime class, so messages are logged under
        // the concrete parser.
        if (logger == null)
        {
            logger = LoggerFactory.getInstance(getClass());
        }
        
        logger.debug(pMessage);
    }   // debug

    /**
     * Logs a message for info.
     * 
     * @param pMessage the message
     */
    protected void info(Object... pMessage)
    {
        if (logger == null)
        {
            logger = LoggerFactory.getInstance(getClass());
        }
        
        logger.info(pMessage);
    }   // info
    
    /**
     * Logs a message for error.
     * 
     * @param pMessage the message
     */
    protected void error(Object... pMessage)
    {
        if (logger == null)
        {
            logger = LoggerFactory.getInstance(getClass());
        }
        
        logger.error(pMessage);
    }   // error
	
}	// AbstractParser
