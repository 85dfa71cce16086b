// Stand-in for the framework's UIGridLayout: a generic grid layout.
package javax.rad.genui.layout;

import javax.rad.genui.UIFactoryManager;
import javax.rad.genui.UILayout;
import javax.rad.ui.layout.IGridLayout;

/**
 * A grid layout.
 */
public class UIGridLayout extends UILayout<IGridLayout, IGridLayout.IGridConstraints> implements IGridLayout
{
	/**
	 * Creates a grid layout.
	 */
	public UIGridLayout()
	{
		super(UIFactoryManager.getFactory().createGridLayout());
	}

	/**
	 * {@inheritDoc}
	 */
	public int getColumns()
	{
		return uiResource.getColumns();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setColumns(int pColumns)
	{
		uiResource.setColumns(pColumns);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getRows()
	{
		return uiResource.getRows();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setRows(int pRows)
	{
		uiResource.setRows(pRows);
	}

	/**
	 * {@inheritDoc}
	 */
	public IGridConstraints getConstraints(int pGridX, int pGridY, int pGridWidth, int pGridHeight)
	{
		return uiResource.getConstraints(pGridX, pGridY, pGridWidth, pGridHeight);
	}
}	// UIGridLayout
