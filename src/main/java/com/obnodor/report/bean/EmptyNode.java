package com.obnodor.report.bean;

import com.obnodor.report.INode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The <code>EmptyNode</code> is a record without data: every field is empty text, and every loop runs over
 * the same number of empty records.
 */
public class EmptyNode implements INode
{
	/** the number of empty records of every loop. */
	private int iRecordCount;

	/**
	 * Creates an empty node.
	 * 
	 * @param pRecordCount the number of empty records of every loop
	 */
	public EmptyNode(int pRecordCount)
	{
		iRecordCount = pRecordCount;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object get(String pField)
	{
		return "";
	}

	/**
	 * {@inheritDoc}
	 */
	public Enumeration<INode> getNodes(String pLoopName)
	{
		Vector<INode> records = new Vector<INode>();

		for (int i = 0; i < iRecordCount; i++)
		{
			records.add(new EmptyNode(0));
		}

		return records.elements();
	}

}	// EmptyNode
