package com.obnodor.report;

import com.obnodor.util.ArrayUtil;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.rad.type.bean.Bean;
import javax.rad.type.bean.IBean;

/**
 * The <code>AbstractDataNode</code> is a node whose records come from a data source. The records are read
 * whenever a loop asks for them: {@link #reset()}, {@link #initialize()}, then {@link #next()} and
 * {@link #getRow()} for every row, then {@link #reset()} again. While they are read, {@link #getParent()} is
 * the record of the parent node, so that a data source can take its conditions from the parent's values
 * unless a parameter of that name is set.
 * <p>
 * Given to a worker as the root, the node stands for its first record, read once.
 */
public abstract class AbstractDataNode extends AbstractNode
{
	/** the parameters. */
	private HashMap<String, Object> hmpParameters = new HashMap<String, Object>();

	/** the logger. */
	private ILogger logger;

	/** the first record, when the node is read as a record itself. */
	private List<INode> liFirst;

	/**
	 * Prepares reading the rows.
	 * 
	 * @return <code>true</code> if rows can be read, <code>false</code> if there are none
	 * @throws Exception if the data source fails
	 */
	protected abstract boolean initialize() throws Exception;

	/**
	 * Ends reading the rows and frees what {@link #initialize()} took.
	 */
	protected abstract void reset();

	/**
	 * Moves to the next row.
	 * 
	 * @return <code>true</code> if there is one
	 */
	protected abstract boolean next();

	/**
	 * Gets the current row.
	 * 
	 * @return the row
	 */
	protected abstract IBean getRow();

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object getValue(String pKey)
	{
		AbstractNode record = getFirstRecord();

		return record == null ? null : record.getValue(pKey);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Enumeration<INode> getNodes(String pLoopName)
	{
		AbstractNode record = getFirstRecord();

		return record == null ? super.getNodes(pLoopName) : record.getNodes(pLoopName);
	}

	/**
	 * Sets a parameter; it takes the place of the parent's value of that name.
	 * 
	 * @param pName the name
	 * @param pValue the value
	 */
	public void setParameter(String pName, Object pValue)
	{
		hmpParameters.put(pName, pValue);
	}

	/**
	 * Gets whether a parameter is set.
	 * 
	 * @param pName the name
	 * @return <code>true</code> if it is set, also to <code>null</code>
	 */
	public boolean isParameterSet(String pName)
	{
		return hmpParameters.containsKey(pName);
	}

	/**
	 * Gets a parameter.
	 * 
	 * @param pName the name
	 * @return the value or <code>null</code>
	 */
	public Object getParameter(String pName)
	{
		return hmpParameters.get(pName);
	}

	/**
	 * Reads all records.
	 * 
	 * @param pParent the record of the parent node
	 * @return the records
	 */
	List<INode> fetch(INode pParent)
	{
		setParent(pParent);

		List<INode> liRecords = new ArrayUtil<INode>();

		reset();

		try
		{
			if (initialize())
			{
				while (next())
				{
					IBean row = getRow();
					Bean bnCopy = new Bean();

					for (String sName : row.getPropertyNames())
					{
						bnCopy.put(sName, row.get(sName));
					}

					liRecords.add(new Record(this, pParent, bnCopy));
				}
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			reset();
		}

		return liRecords;
	}

	/**
	 * Gets the first record, read once.
	 * 
	 * @return the record or <code>null</code> if there is none
	 */
	private AbstractNode getFirstRecord()
	{
		if (liFirst == null)
		{
			liFirst = fetch(getParent());
		}

		return liFirst.isEmpty() ? null : (AbstractNode)liFirst.get(0);
	}

	/**
	 * Logs on info level.
	 * 
	 * @param pInfo the message parts
	 */
	protected void info(Object... pInfo)
	{
		if (logger == null)
		{
			logger = LoggerFactory.getInstance(getClass());
		}

		logger.info(pInfo);
	}

	//****************************************************************************************************************
	// Subclass definition
	//****************************************************************************************************************

	/**
	 * The <code>Record</code> is one row of a data node, with the sub nodes of its data node.
	 */
	private static final class Record extends AbstractNode
	{
		/** the data node. */
		private AbstractDataNode node;

		/** the values. */
		private IBean bean;

		/**
		 * Creates a record.
		 * 
		 * @param pNode the data node
		 * @param pParent the record of the parent node
		 * @param pBean the values
		 */
		private Record(AbstractDataNode pNode, INode pParent, IBean pBean)
		{
			node = pNode;
			bean = pBean;

			setParent(pParent);
		}

		@Override
		protected Object getValue(String pKey)
		{
			return bean.get(pKey);
		}

		@Override
		public String getName()
		{
			return node.getName();
		}

		@Override
		protected AbstractDataNode getSubNode(String pName)
		{
			return node.getSubNode(pName);
		}

	}	// Record

}	// AbstractDataNode
