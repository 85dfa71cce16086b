// Stand-in for the framework's XmlWorker: reads XML documents into XmlNode trees.
package com.obnodor.util.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads XML into a document {@link XmlNode}: elements with their attributes first, then their elements;
 * an element's value is its text, trimmed (<code>null</code> when blank). Comments and processing
 * instructions are dropped.
 */
public class XmlWorker
{
	/** whether the read document is validated against its schema or DTD. */
	private boolean bValidation;

	/** whether encrypted values would be decrypted; only stored, the stand-in decrypts nothing. */
	private boolean bAutomaticDecrypt;

	/**
	 * Sets whether read documents are validated against the schema or DTD they name.
	 * 
	 * @param pValidation <code>true</code> to validate
	 */
	public void setValidationEnabled(boolean pValidation)
	{
		bValidation = pValidation;
	}

	/**
	 * Sets whether encrypted values are decrypted. The stand-in only stores the flag.
	 * 
	 * @param pAutomaticDecrypt <code>true</code> to decrypt
	 */
	public void setAutomaticDecrypt(boolean pAutomaticDecrypt)
	{
		bAutomaticDecrypt = pAutomaticDecrypt;
	}

	/**
	 * Reads a file.
	 * 
	 * @param pFile the file
	 * @return the document node
	 * @throws Exception if reading or parsing fails
	 */
	public XmlNode read(File pFile) throws Exception
	{
		try (InputStream in = new FileInputStream(pFile))
		{
			return read(in);
		}
	}

	/**
	 * Reads a stream.
	 * 
	 * @param pStream the stream
	 * @return the document node
	 * @throws Exception if reading or parsing fails
	 */
	public XmlNode read(InputStream pStream) throws Exception
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		if (bValidation)
		{
			factory.setNamespaceAware(true);
			factory.setValidating(true);
			factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
		}
		SAXParser parser = factory.newSAXParser();
		if (bValidation)
		{
			parser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage", XMLConstants.W3C_XML_SCHEMA_NS_URI);
		}

		final XmlNode document = XmlNode.createXmlDeclaration();

		parser.parse(pStream, new DefaultHandler()
		{
			private Deque<XmlNode> stack = new ArrayDeque<XmlNode>();

			private Deque<StringBuilder> texts = new ArrayDeque<StringBuilder>();

			private Locator locator;

			@Override
			public void setDocumentLocator(Locator pLocator)
			{
				locator = pLocator;
			}

			@Override
			public void startElement(String pUri, String pLocalName, String pQName, Attributes pAttributes)
			{
				XmlNode element = new XmlNode(pQName);
				if (locator != null)
				{
					element.setPosition(locator.getLineNumber(), locator.getColumnNumber());
				}
				for (int i = 0; i < pAttributes.getLength(); i++)
				{
					element.add(new XmlNode((short)2, pAttributes.getQName(i), pAttributes.getValue(i)));
				}
				(stack.isEmpty() ? document : stack.peek()).add(element);
				stack.push(element);
				texts.push(new StringBuilder());
			}

			@Override
			public void characters(char[] pChars, int pStart, int pLength)
			{
				if (!texts.isEmpty())
				{
					texts.peek().append(pChars, pStart, pLength);
				}
			}

			@Override
			public void endElement(String pUri, String pLocalName, String pQName)
			{
				String text = texts.pop().toString().trim();
				stack.pop().setValue(text.length() == 0 ? null : text);
			}

			@Override
			public void error(SAXParseException pException) throws SAXParseException
			{
				throw pException;
			}
		});

		return document;
	}
}	// XmlWorker
