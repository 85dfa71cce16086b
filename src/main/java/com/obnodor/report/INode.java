package com.obnodor.report;

import java.util.Enumeration;

/**
 * The <code>INode</code> is a node of report data: it gives field values and, for every loop name, the nodes
 * of the records the loop runs over.
 */
public interface INode
{
	/**
	 * Gets the value of a field. The field is the text of a template tag without the brackets, e.g.
	 * <code>name</code>, <code>order.number</code>, <code>items!0.name</code> or <code>paid:CHECKBOX(Y,N)</code>.
	 * 
	 * @param pField the field
	 * @return the value or <code>null</code>
	 */
	public Object get(String pField);

	/**
	 * Gets the record nodes of a loop.
	 * 
	 * @param pLoopName the loop name, e.g. <code>items</code> or <code>items!0</code> for one record
	 * @return the record nodes or <code>null</code> if the node knows no loop with that name
	 */
	public Enumeration<INode> getNodes(String pLoopName);

}	// INode
