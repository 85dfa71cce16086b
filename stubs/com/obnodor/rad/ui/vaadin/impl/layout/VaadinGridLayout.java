// Stand-in for the framework's Vaadin grid layout: rows, columns and cell constraints.
package com.obnodor.rad.ui.vaadin.impl.layout;

import javax.rad.ui.layout.IGridLayout;

/**
 * A grid layout resource.
 */
public class VaadinGridLayout extends VaadinLayout<IGridLayout.IGridConstraints> implements IGridLayout
{
	/** the columns. */
	private int columns = 1;

	/** the rows. */
	private int rows = 1;

	/**
	 * {@inheritDoc}
	 */
	public int getColumns()
	{
		return columns;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setColumns(int pColumns)
	{
		columns = pColumns;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getRows()
	{
		return rows;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setRows(int pRows)
	{
		rows = pRows;
	}

	/**
	 * {@inheritDoc}
	 */
	public IGridConstraints getConstraints(int pGridX, int pGridY, int pGridWidth, int pGridHeight)
	{
		return new IGridConstraints()
		{
			public int getGridX()
			{
				return pGridX;
			}

			public int getGridY()
			{
				return pGridY;
			}

			public int getGridWidth()
			{
				return pGridWidth;
			}

			public int getGridHeight()
			{
				return pGridHeight;
			}
		};
	}
}	// VaadinGridLayout
