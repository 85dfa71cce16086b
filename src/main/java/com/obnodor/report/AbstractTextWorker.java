package com.obnodor.report;

import com.obnodor.util.type.DateUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.NumberUtil;
import com.obnodor.util.type.StringUtil;

import java.awt.Color;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;

/**
 * The <code>AbstractTextWorker</code> fills text templates. Every tag <code>[field]</code> is replaced by
 * {@link #formatValue(String, Object)} of its value, with the tag's type parameter as format; the text between
 * two tags <code>[LOOP@name]</code> is repeated for every record of the loop (see {@link AbstractNode} for the
 * tags). Marked parts are wrapped in {@link #writeColorStart(StringBuilder, Color)} and
 * {@link #writeColorEnd(StringBuilder, Color)}.
 */
public abstract class AbstractTextWorker extends AbstractWorker
{
	/** the encoding of template and document. */
	private String sEncoding = "ISO-8859-1";

	/** the document text. */
	private String sDocument;

	/**
	 * Writes the start of a marked part.
	 * 
	 * @param pText the text
	 * @param pColor the mark color
	 */
	protected abstract void writeColorStart(StringBuilder pText, Color pColor);

	/**
	 * Writes the end of a marked part.
	 * 
	 * @param pText the text
	 * @param pColor the mark color
	 */
	protected abstract void writeColorEnd(StringBuilder pText, Color pColor);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadDocument(InputStream pStream) throws Exception
	{
		loadDocument(pStream, null);
	}

	/**
	 * Loads the template text.
	 * 
	 * @param pStream the template
	 * @param pTemplateName the name of the template, for the log
	 * @throws Exception if the template cannot be read
	 */
	public void loadDocument(InputStream pStream, String pTemplateName) throws Exception
	{
		debug("Load template ", pTemplateName);

		sDocument = new String(FileUtil.getContent(pStream, false), sEncoding);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fillInData(INode pRoot)
	{
		sDocument = fill(sDocument, pRoot);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveDocument(OutputStream pStream) throws Exception
	{
		saveDocument(pStream, null);
	}

	/**
	 * Saves the document text.
	 * 
	 * @param pStream the output
	 * @param pName the name of the document, for the log
	 * @throws Exception if writing fails
	 */
	public void saveDocument(OutputStream pStream, String pName) throws Exception
	{
		debug("Save document ", pName);

		pStream.write(sDocument.getBytes(sEncoding));
		pStream.flush();
	}

	/**
	 * Formats a value as text: <code>null</code> as empty text, a date or number with the format (a date
	 * without format as <code>yyyy-MM-dd HH:mm:ss</code>), a check box as the first (selected, default
	 * <code>Y</code>) or second (default <code>N</code>) part of the format <code>selected,deselected</code>.
	 * 
	 * @param pFormat the format, the tag's type parameter, or <code>null</code>
	 * @param pValue the value
	 * @return the text
	 */
	public String formatValue(String pFormat, Object pValue)
	{
		if (pValue == null)
		{
			return "";
		}
		else if (pValue instanceof CheckBox)
		{
			String[] saParameter = pFormat == null ? new String[0] : pFormat.split(",");
			int iIndex = ((CheckBox)pValue).isSelected() ? 0 : 1;

			if (saParameter.length > iIndex && saParameter[iIndex].trim().length() > 0)
			{
				return saParameter[iIndex].trim();
			}

			return iIndex == 0 ? "Y" : "N";
		}
		else if (pValue instanceof Date)
		{
			return new DateUtil(pFormat).format((Date)pValue);
		}
		else if (pValue instanceof Number && pFormat != null)
		{
			return new NumberUtil(pFormat).format((Number)pValue);
		}

		return StringUtil.toString(pValue);
	}

	/**
	 * Sets the encoding of template and document; the default is ISO-8859-1.
	 * 
	 * @param pEncoding the encoding
	 */
	public void setEncoding(String pEncoding)
	{
		sEncoding = pEncoding;
	}

	/**
	 * Gets the document text.
	 * 
	 * @return the text
	 */
	public String getDocument()
	{
		return sDocument;
	}

	/**
	 * Sets the document text.
	 * 
	 * @param pDocument the text
	 */
	public void setDocument(String pDocument)
	{
		sDocument = pDocument;
	}

	/**
	 * Fills a text with the data of a node.
	 * 
	 * @param pText the text
	 * @param pNode the node
	 * @return the filled text
	 */
	private String fill(String pText, INode pNode)
	{
		StringBuilder sbResult = new StringBuilder(pText.length());

		int iPos = 0;
		int iStart = pText.indexOf('[');
		int iEnd = iStart < 0 ? -1 : pText.indexOf(']', iStart + 1);

		while (iEnd >= 0)
		{
			sbResult.append(pText, iPos, iStart);

			String sToken = pText.substring(iStart, iEnd + 1);
			String sTag = sToken.substring(1, sToken.length() - 1);

			iPos = iEnd + 1;

			if (sTag.startsWith("LOOP@"))
			{
				int iClose = pText.indexOf(sToken, iPos);

				if (iClose < 0)
				{
					writeMarked(sbResult, sToken, COL_MISSING);
				}
				else
				{
					String sBody = pText.substring(iPos, iClose);

					Enumeration<INode> enRecords = pNode.getNodes(sTag.substring(5));

					if (enRecords == null)
					{
						writeMarked(sbResult, sToken, COL_UNDEFINEDLOOP);
						sbResult.append(sBody);
						writeMarked(sbResult, sToken, COL_UNDEFINEDLOOP);
					}
					else
					{
						while (enRecords.hasMoreElements())
						{
							sbResult.append(fill(sBody, enRecords.nextElement()));
						}
					}

					iPos = iClose + sToken.length();
				}
			}
			else
			{
				Object oValue = pNode.get(sTag);

				if (oValue == null && isHighlightNull())
				{
					writeMarked(sbResult, sToken, COL_NOVALUE);
				}
				else
				{
					sbResult.append(formatValue(new AbstractNode.Tag(sTag).getTypeParameter(), oValue));
				}
			}

			iStart = pText.indexOf('[', iPos);
			iEnd = iStart < 0 ? -1 : pText.indexOf(']', iStart + 1);
		}

		sbResult.append(pText, iPos, pText.length());

		return sbResult.toString();
	}

	/**
	 * Writes a marked text.
	 * 
	 * @param pText the output
	 * @param pMarked the marked text
	 * @param pColor the mark color
	 */
	private void writeMarked(StringBuilder pText, String pMarked, Color pColor)
	{
		writeColorStart(pText, pColor);
		pText.append(pMarked);
		writeColorEnd(pText, pColor);
	}

}	// AbstractTextWorker
