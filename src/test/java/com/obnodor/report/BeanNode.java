package com.obnodor.report;

import java.util.ArrayList;
import java.util.List;

import javax.rad.type.bean.Bean;
import javax.rad.type.bean.IBean;

/**
 * A data node over rows given in the test.
 */
public class BeanNode extends AbstractDataNode
{
	/** the rows. */
	private List<IBean> rows = new ArrayList<IBean>();

	/** the current row. */
	private int index;

	/**
	 * Adds a row.
	 * 
	 * @param pNamesAndValues names and values, alternating
	 * @return this node
	 */
	public BeanNode row(Object... pNamesAndValues)
	{
		Bean bean = new Bean();
		for (int i = 0; i < pNamesAndValues.length; i += 2)
		{
			bean.put((String)pNamesAndValues[i], pNamesAndValues[i + 1]);
		}
		rows.add(bean);
		return this;
	}

	@Override
	protected boolean initialize()
	{
		index = -1;
		return true;
	}

	@Override
	protected void reset()
	{
	}

	@Override
	protected boolean next()
	{
		return ++index < rows.size();
	}

	@Override
	protected IBean getRow()
	{
		return rows.get(index);
	}
}	// BeanNode
