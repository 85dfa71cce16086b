// Stand-in for the framework's XmlNode: a node of an XML tree (document, element or attribute) with path access.
package com.obnodor.util.xml;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A node of an XML tree. The document node (from {@link #createXmlDeclaration()} or {@link XmlWorker#read})
 * holds the root element; elements (type 1) hold attributes (type 2) and elements. Paths like
 * <code>/result/exceptions/message</code> run over the sub nodes by name, attributes and elements alike;
 * <code>license(1)</code> picks the second of the nodes named license (indexes count from 0, as
 * {@link #indexOf(String, String)} returns them).
 */
public class XmlNode implements Cloneable
{
	/** the type of the document node. */
	private static final short TYPE_DOCUMENT = 0;

	/** the type of an element. */
	private static final short TYPE_ELEMENT = 1;

	/** the type of an attribute. */
	private static final short TYPE_ATTRIBUTE = 2;

	/** the node type. */
	private short type;

	/** the name. */
	private String name;

	/** the value. */
	private String value;

	/** the parent node. */
	private XmlNode parent;

	/** the sub nodes in order. */
	private List<XmlNode> subNodes = new ArrayList<XmlNode>();

	/** the line of the node in the read document. */
	private int lineNumber = -1;

	/** the column of the node in the read document. */
	private int columnNumber = -1;

	/**
	 * Creates an element without a value.
	 * 
	 * @param pName the name
	 */
	public XmlNode(String pName)
	{
		this(TYPE_ELEMENT, pName, null);
	}

	/**
	 * Creates a node.
	 * 
	 * @param pType 1 for an element, 2 for an attribute
	 * @param pName the name
	 * @param pValue the value or <code>null</code>
	 */
	public XmlNode(short pType, String pName, String pValue)
	{
		type = pType;
		name = pName;
		value = pValue;
	}

	/**
	 * Creates a document node that is written with the XML declaration.
	 * 
	 * @return the document node
	 */
	public static XmlNode createXmlDeclaration()
	{
		return new XmlNode(TYPE_DOCUMENT, null, null);
	}

	/**
	 * Escapes a text for XML content: &amp;, &lt;, &gt; and &quot; become entities.
	 * 
	 * @param pText the text
	 * @return the escaped text or <code>null</code> for <code>null</code>
	 */
	public static String getXmlValue(String pText)
	{
		if (pText == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(pText.length());
		for (int i = 0; i < pText.length(); i++)
		{
			char ch = pText.charAt(i);
			switch (ch)
			{
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				default:
					sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Gets the node type.
	 * 
	 * @return 1 for an element, 2 for an attribute, 0 for the document
	 */
	public short getType()
	{
		return type;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name, <code>null</code> for the document
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Gets the value: the attribute value or the element's text.
	 * 
	 * @return the value or <code>null</code>
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * Sets the value.
	 * 
	 * @param pValue the value
	 */
	public void setValue(String pValue)
	{
		value = pValue;
	}

	/**
	 * Gets the parent node.
	 * 
	 * @return the parent or <code>null</code>
	 */
	public XmlNode getParent()
	{
		return parent;
	}

	/**
	 * Gets the line where the node starts in the read document.
	 * 
	 * @return the line or -1
	 */
	public int getLineNumber()
	{
		return lineNumber;
	}

	/**
	 * Gets the column where the node starts in the read document.
	 * 
	 * @return the column or -1
	 */
	public int getColumnNumber()
	{
		return columnNumber;
	}

	/**
	 * Sets the position in the read document.
	 * 
	 * @param pLine the line
	 * @param pColumn the column
	 */
	void setPosition(int pLine, int pColumn)
	{
		lineNumber = pLine;
		columnNumber = pColumn;
	}

	/**
	 * Gets all sub nodes, attributes and elements, in order.
	 * 
	 * @return the sub nodes, empty if there are none
	 */
	public List<XmlNode> getSubNodes()
	{
		return new ArrayList<XmlNode>(subNodes);
	}

	/**
	 * Adds a sub node at the end; a node that hangs elsewhere is moved.
	 * 
	 * @param pNode the node
	 */
	public void add(XmlNode pNode)
	{
		if (pNode.parent != null)
		{
			pNode.parent.remove(pNode);
		}
		pNode.parent = this;
		subNodes.add(pNode);
	}

	/**
	 * Removes a sub node.
	 * 
	 * @param pNode the node
	 */
	public void remove(XmlNode pNode)
	{
		for (int i = 0; i < subNodes.size(); i++)
		{
			if (subNodes.get(i) == pNode)
			{
				subNodes.remove(i);
				pNode.parent = null;
				return;
			}
		}
	}

	/**
	 * Gets all nodes at a path.
	 * 
	 * @param pPath the path, e.g. <code>/result/databook</code> or <code>/license/embedded/license(1)</code>
	 * @return the nodes, or <code>null</code> if there are none
	 */
	public List<XmlNode> getNodes(String pPath)
	{
		List<XmlNode> current = new ArrayList<XmlNode>();
		current.add(this);
		for (String segment : pPath.split("/"))
		{
			if (segment.length() > 0)
			{
				String segName = segment;
				int index = -1;
				int open = segment.indexOf('(');
				if (open > 0 && segment.endsWith(")"))
				{
					segName = segment.substring(0, open);
					index = Integer.parseInt(segment.substring(open + 1, segment.length() - 1).trim());
				}
				List<XmlNode> next = new ArrayList<XmlNode>();
				for (XmlNode node : current)
				{
					List<XmlNode> matches = new ArrayList<XmlNode>();
					for (XmlNode sub : node.subNodes)
					{
						if (segName.equals(sub.name))
						{
							matches.add(sub);
						}
					}
					if (index < 0)
					{
						next.addAll(matches);
					}
					else if (index < matches.size())
					{
						next.add(matches.get(index));
					}
				}
				current = next;
			}
		}
		return current.isEmpty() ? null : current;
	}

	/**
	 * Gets the first node at a path.
	 * 
	 * @param pPath the path
	 * @return the node or <code>null</code>
	 */
	public XmlNode getNode(String pPath)
	{
		List<XmlNode> nodes = getNodes(pPath);
		return nodes == null ? null : nodes.get(0);
	}

	/**
	 * Gets the value of the first node at a path.
	 * 
	 * @param pPath the path
	 * @return the value or <code>null</code>
	 */
	public String getNodeValue(String pPath)
	{
		XmlNode node = getNode(pPath);
		return node == null ? null : node.value;
	}

	/**
	 * Inserts an element at a path: missing elements on the way are created, the last one always is new.
	 * 
	 * @param pPath the path, e.g. <code>/result/exceptions/message</code>
	 * @param pValue the value of the new element
	 */
	public void insertNode(String pPath, String pValue)
	{
		String[] segments = pPath.replaceFirst("^/+", "").split("/");
		XmlNode node = this;
		for (int i = 0; i < segments.length - 1; i++)
		{
			XmlNode sub = node.getNode("/" + segments[i]);
			if (sub == null)
			{
				sub = new XmlNode(segments[i]);
				node.add(sub);
			}
			node = sub;
		}
		node.add(new XmlNode(TYPE_ELEMENT, segments[segments.length - 1], pValue));
	}

	/**
	 * Removes the first node at a path.
	 * 
	 * @param pPath the path
	 * @return the removed node or <code>null</code> if there is none
	 */
	public XmlNode removeNode(String pPath)
	{
		XmlNode node = getNode(pPath);
		if (node != null)
		{
			node.parent.remove(node);
		}
		return node;
	}

	/**
	 * Gets the index of the node, among the nodes at the path without its last part, whose sub node of the last
	 * part has the value. E.g. <code>indexOf("/column/name", "ID")</code> is the index of the column named ID in
	 * <code>getNodes("/column")</code>.
	 * 
	 * @param pPath the path
	 * @param pValue the value
	 * @return the index or -1
	 */
	public int indexOf(String pPath, String pValue)
	{
		int last = pPath.lastIndexOf('/');
		List<XmlNode> nodes = getNodes(last < 0 ? "" : pPath.substring(0, last));
		if (nodes != null)
		{
			for (int i = 0; i < nodes.size(); i++)
			{
				if (Objects.equals(nodes.get(i).getNodeValue(pPath.substring(last + 1)), pValue))
				{
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Creates a deep copy without a parent.
	 * 
	 * @return the copy
	 * @throws CloneNotSupportedException never
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		XmlNode copy = (XmlNode)super.clone();
		copy.parent = null;
		copy.subNodes = new ArrayList<XmlNode>();
		for (XmlNode sub : subNodes)
		{
			copy.add((XmlNode)sub.clone());
		}
		return copy;
	}

	/**
	 * Gets the node as XML text; the document node starts with the XML declaration.
	 * 
	 * @return the XML text
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		if (type == TYPE_ATTRIBUTE)
		{
			sb.append(name).append("=\"").append(getXmlValue(value)).append('"');
		}
		else if (type == TYPE_DOCUMENT)
		{
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			for (XmlNode sub : subNodes)
			{
				sub.write(sb, "");
			}
		}
		else
		{
			write(sb, "");
		}
		return sb.toString();
	}

	/**
	 * Writes an element with its attributes and elements, indented.
	 * 
	 * @param pOut the output
	 * @param pIndent the indent of this element
	 */
	private void write(StringBuilder pOut, String pIndent)
	{
		pOut.append(pIndent).append('<').append(name);
		List<XmlNode> elements = new ArrayList<XmlNode>();
		for (XmlNode sub : subNodes)
		{
			if (sub.type == TYPE_ATTRIBUTE)
			{
				if (sub.value != null)
				{
					pOut.append(' ').append(sub);
				}
			}
			else
			{
				elements.add(sub);
			}
		}
		if (elements.isEmpty())
		{
			if (value == null)
			{
				pOut.append("/>\n");
			}
			else
			{
				pOut.append('>').append(getXmlValue(value)).append("</").append(name).append(">\n");
			}
		}
		else
		{
			pOut.append(">\n");
			if (value != null)
			{
				pOut.append(pIndent).append('\t').append(getXmlValue(value)).append('\n');
			}
			for (XmlNode element : elements)
			{
				element.write(pOut, pIndent + "\t");
			}
			pOut.append(pIndent).append("</").append(name).append(">\n");
		}
	}
}	// XmlNode
