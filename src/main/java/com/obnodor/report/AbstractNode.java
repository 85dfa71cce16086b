package com.obnodor.report;

import com.obnodor.util.ArrayUtil;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * The <code>AbstractNode</code> is the base of report data nodes. A node has values and, under loop names,
 * sub nodes whose records the loops run over.
 * <p>
 * A template tag reads <code>[name!id.key:TYPE(parameter)]</code>; all parts but the key are optional:
 * <ul>
 *   <li><code>[key]</code> is the node's own value,</li>
 *   <li><code>[name.key]</code> is the own value if the node is a record of the loop <code>name</code>, else
 *       the value of the first record of the sub node <code>name</code>, else the value the parent node gives
 *       for the tag; the top node answers for a name it does not know, as the form the tags name,</li>
 *   <li><code>[name!1.key]</code> is the value of the record with index 1 (counted from 0) of the sub node,</li>
 *   <li><code>:CHECKBOX(selected,deselected)</code> makes a {@link CheckBox} of the value, selected if it is
 *       <code>true</code> or the text of the selected value (default <code>Y</code>); the type parameter of
 *       <code>DATE</code> or <code>NUMBER</code> is the format the text workers use.</li>
 * </ul>
 * A loop reads <code>[LOOP@name]...[LOOP@name]</code>, or <code>[LOOP@name!1]</code> for one record; a record
 * identifier that is no number only tells loops of the same name apart.
 */
public abstract class AbstractNode implements INode
{
	/** the loop name this node hangs under in its parent. */
	private String sName;

	/** the node in whose context this node is read. */
	private INode nodeParent;

	/** the sub nodes by loop name. */
	private Hashtable<String, AbstractDataNode> htNodes = new Hashtable<String, AbstractDataNode>();

	/**
	 * Gets the own value of a key.
	 * 
	 * @param pKey the key
	 * @return the value or <code>null</code>
	 */
	protected abstract Object getValue(String pKey);

	/**
	 * {@inheritDoc}
	 */
	public Object get(String pField)
	{
		Tag tag = new Tag(pField);
		Name name = tag.getName();

		Object oValue;

		if (name.getName() == null || (name.getRecordIdentifier() == null && name.getName().equals(getName())))
		{
			oValue = getValue(tag.getKey());
		}
		else
		{
			AbstractDataNode node = getSubNode(name.getName());

			if (node != null)
			{
				List<INode> liRecords = getRecords(node, name);

				oValue = liRecords.isEmpty() ? null : ((AbstractNode)liRecords.get(0)).getValue(tag.getKey());
			}
			else if (getParent() != null)
			{
				return getParent().get(pField);
			}
			else
			{
				oValue = getValue(tag.getKey());
			}
		}

		if ("CHECKBOX".equals(tag.getType()) && oValue != null && !(oValue instanceof CheckBox))
		{
			String sSelected = "Y";

			if (tag.getTypeParameter() != null)
			{
				String sParameter = tag.getTypeParameter().split(",")[0].trim();

				if (sParameter.length() > 0)
				{
					sSelected = sParameter;
				}
			}

			oValue = new CheckBox(oValue instanceof Boolean ? ((Boolean)oValue).booleanValue() : sSelected.equals(oValue.toString()));
		}

		return oValue;
	}

	/**
	 * {@inheritDoc}
	 */
	public Enumeration<INode> getNodes(String pLoopName)
	{
		Name name = new Name(pLoopName);

		AbstractDataNode node = getSubNode(name.getName());

		if (node == null)
		{
			return null;
		}

		return Collections.enumeration(getRecords(node, name));
	}

	/**
	 * Adds a sub node: the loops with its name run over its records, read with the record of this node as
	 * parent.
	 * 
	 * @param pName the loop name
	 * @param pNode the sub node
	 */
	public void add(String pName, AbstractDataNode pNode)
	{
		((AbstractNode)pNode).sName = pName;

		htNodes.put(pName, pNode);
	}

	/**
	 * Gets the loop name this node hangs under in its parent.
	 * 
	 * @return the name or <code>null</code>
	 */
	public String getName()
	{
		return sName;
	}

	/**
	 * Gets the node in whose context this node is read.
	 * 
	 * @return the parent or <code>null</code>
	 */
	public INode getParent()
	{
		return nodeParent;
	}

	/**
	 * Sets the node in whose context this node is read.
	 * 
	 * @param pParent the parent
	 */
	protected void setParent(INode pParent)
	{
		nodeParent = pParent;
	}

	/**
	 * Gets a sub node.
	 * 
	 * @param pName the loop name
	 * @return the sub node or <code>null</code>
	 */
	protected AbstractDataNode getSubNode(String pName)
	{
		return pName == null ? null : htNodes.get(pName);
	}

	/**
	 * Gets the records of a sub node that a loop name selects.
	 * 
	 * @param pNode the sub node
	 * @param pName the loop name, with a record index or not
	 * @return the records
	 */
	private List<INode> getRecords(AbstractDataNode pNode, Name pName)
	{
		List<INode> liRecords = pNode.fetch(this);

		if (pName.getRecordIdentifier() != null)
		{
			try
			{
				int iIndex = Integer.parseInt(pName.getRecordIdentifier());

				liRecords = iIndex >= 0 && iIndex < liRecords.size() ? liRecords.subList(iIndex, iIndex + 1) : new ArrayUtil<INode>();
			}
			catch (NumberFormatException e)
			{
				// no index, only a label: all records
			}
		}

		return liRecords;
	}

	//****************************************************************************************************************
	// Subclass definition
	//****************************************************************************************************************

	/**
	 * The <code>Name</code> is a loop name with an optional record identifier: <code>name!id</code>.
	 */
	public static class Name
	{
		/** the name. */
		private String sName;

		/** the record identifier. */
		private String sRecordIdentifier;

		/**
		 * Creates a name from its text.
		 * 
		 * @param pName the text, e.g. <code>items</code> or <code>items!1</code>
		 */
		public Name(String pName)
		{
			if (pName != null)
			{
				int iPos = pName.indexOf('!');

				if (iPos < 0)
				{
					sName = pName.trim();
				}
				else
				{
					sName = pName.substring(0, iPos).trim();
					sRecordIdentifier = pName.substring(iPos + 1).trim();
				}
			}
		}

		/**
		 * Gets the name.
		 * 
		 * @return the name or <code>null</code>
		 */
		public String getName()
		{
			return sName;
		}

		/**
		 * Gets the record identifier.
		 * 
		 * @return the identifier or <code>null</code> if there is none
		 */
		public String getRecordIdentifier()
		{
			return sRecordIdentifier;
		}

	}	// Name

	/**
	 * The <code>Tag</code> is the text of a template tag: <code>name!id.key:TYPE(parameter)</code>.
	 */
	public static class Tag
	{
		/** the name, with a <code>null</code> name if there is none. */
		private Name name;

		/** the key. */
		private String sKey;

		/** the type. */
		private String sType;

		/** the type parameter. */
		private String sTypeParameter;

		/**
		 * Creates a tag from its text.
		 * 
		 * @param pTag the text without brackets
		 */
		public Tag(String pTag)
		{
			String sField = pTag;

			int iPos = pTag.indexOf(':');

			if (iPos >= 0)
			{
				sField = pTag.substring(0, iPos);
				sType = pTag.substring(iPos + 1).trim();

				int iOpen = sType.indexOf('(');
				int iClose = sType.lastIndexOf(')');

				if (iOpen >= 0 && iClose > iOpen)
				{
					sTypeParameter = sType.substring(iOpen + 1, iClose);
					sType = sType.substring(0, iOpen).trim();
				}
			}

			iPos = sField.indexOf('.');

			if (iPos < 0)
			{
				name = new Name(null);
				sKey = sField.trim();
			}
			else
			{
				name = new Name(sField.substring(0, iPos));
				sKey = sField.substring(iPos + 1).trim();
			}
		}

		/**
		 * Gets the name.
		 * 
		 * @return the name; its name is <code>null</code> if the tag has none
		 */
		public Name getName()
		{
			return name;
		}

		/**
		 * Gets the key.
		 * 
		 * @return the key
		 */
		public String getKey()
		{
			return sKey;
		}

		/**
		 * Gets the type, e.g. <code>DATE</code>, <code>NUMBER</code> or <code>CHECKBOX</code>.
		 * 
		 * @return the type or <code>null</code>
		 */
		public String getType()
		{
			return sType;
		}

		/**
		 * Gets the type parameter: the format, or for <code>CHECKBOX</code> <code>selected,deselected</code>.
		 * 
		 * @return the parameter or <code>null</code>
		 */
		public String getTypeParameter()
		{
			return sTypeParameter;
		}

	}	// Tag

}	// AbstractNode
