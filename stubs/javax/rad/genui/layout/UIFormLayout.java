// Stand-in for the framework's UIFormLayout: a generic form layout of anchors.
package javax.rad.genui.layout;

import javax.rad.genui.UIFactoryManager;
import javax.rad.genui.UILayout;
import javax.rad.ui.layout.IFormLayout;

/**
 * A form layout. The aligned constraints name how a component sits in its cells; without a layout
 * engine they are the constraints of the cells.
 */
public class UIFormLayout extends UILayout<IFormLayout, IFormLayout.IConstraints> implements IFormLayout
{
	/**
	 * Creates a form layout.
	 */
	public UIFormLayout()
	{
		super(UIFactoryManager.getFactory().createFormLayout());
	}

	/**
	 * {@inheritDoc}
	 */
	public IAnchor getLeftAnchor()
	{
		return uiResource.getLeftAnchor();
	}

	/**
	 * {@inheritDoc}
	 */
	public IAnchor getRightAnchor()
	{
		return uiResource.getRightAnchor();
	}

	/**
	 * {@inheritDoc}
	 */
	public IAnchor getTopAnchor()
	{
		return uiResource.getTopAnchor();
	}

	/**
	 * {@inheritDoc}
	 */
	public IAnchor getBottomAnchor()
	{
		return uiResource.getBottomAnchor();
	}

	/**
	 * {@inheritDoc}
	 */
	public IAnchor getColumnLeftAnchor(int pColumn)
	{
		return uiResource.getColumnLeftAnchor(pColumn);
	}

	/**
	 * {@inheritDoc}
	 */
	public IAnchor getColumnRightAnchor(int pColumn)
	{
		return uiResource.getColumnRightAnchor(pColumn);
	}

	/**
	 * {@inheritDoc}
	 */
	public IAnchor getRowTopAnchor(int pRow)
	{
		return uiResource.getRowTopAnchor(pRow);
	}

	/**
	 * {@inheritDoc}
	 */
	public IAnchor getRowBottomAnchor(int pRow)
	{
		return uiResource.getRowBottomAnchor(pRow);
	}

	/**
	 * {@inheritDoc}
	 */
	public IConstraints getConstraints(int pColumn, int pRow)
	{
		return uiResource.getConstraints(pColumn, pRow);
	}

	/**
	 * {@inheritDoc}
	 */
	public IConstraints getConstraints(int pBeginColumn, int pBeginRow, int pEndColumn, int pEndRow)
	{
		return uiResource.getConstraints(pBeginColumn, pBeginRow, pEndColumn, pEndRow);
	}

	/**
	 * {@inheritDoc}
	 */
	public IConstraints getConstraints(IAnchor pTopAnchor, IAnchor pLeftAnchor, IAnchor pBottomAnchor, IAnchor pRightAnchor)
	{
		return uiResource.getConstraints(pTopAnchor, pLeftAnchor, pBottomAnchor, pRightAnchor);
	}

	/**
	 * Creates the constraints of cells for a component at their left.
	 * 
	 * @param pBeginColumn the first column
	 * @param pBeginRow the first row
	 * @param pEndColumn the last column
	 * @param pEndRow the last row
	 * @return the constraints
	 */
	public IConstraints getLeftAlignedConstraints(int pBeginColumn, int pBeginRow, int pEndColumn, int pEndRow)
	{
		return getConstraints(pBeginColumn, pBeginRow, pEndColumn, pEndRow);
	}

	/**
	 * Creates the constraints of cells for a component at their right.
	 * 
	 * @param pBeginColumn the first column
	 * @param pBeginRow the first row
	 * @param pEndColumn the last column
	 * @param pEndRow the last row
	 * @return the constraints
	 */
	public IConstraints getRightAlignedConstraints(int pBeginColumn, int pBeginRow, int pEndColumn, int pEndRow)
	{
		return getConstraints(pBeginColumn, pBeginRow, pEndColumn, pEndRow);
	}

	/**
	 * Creates the constraints of cells for a component at their top.
	 * 
	 * @param pBeginColumn the first column
	 * @param pBeginRow the first row
	 * @param pEndColumn the last column
	 * @param pEndRow the last row
	 * @return the constraints
	 */
	public IConstraints getTopAlignedConstraints(int pBeginColumn, int pBeginRow, int pEndColumn, int pEndRow)
	{
		return getConstraints(pBeginColumn, pBeginRow, pEndColumn, pEndRow);
	}

	/**
	 * Creates the constraints of cells for a component at their bottom.
	 * 
	 * @param pBeginColumn the first column
	 * @param pBeginRow the first row
	 * @param pEndColumn the last column
	 * @param pEndRow the last row
	 * @return the constraints
	 */
	public IConstraints getBottomAlignedConstraints(int pBeginColumn, int pBeginRow, int pEndColumn, int pEndRow)
	{
		return getConstraints(pBeginColumn, pBeginRow, pEndColumn, pEndRow);
	}

	/**
	 * Creates the constraints of cells for a component in their center.
	 * 
	 * @param pBeginColumn the first column
	 * @param pBeginRow the first row
	 * @param pEndColumn the last column
	 * @param pEndRow the last row
	 * @return the constraints
	 */
	public IConstraints getCenterConstraints(int pBeginColumn, int pBeginRow, int pEndColumn, int pEndRow)
	{
		return getConstraints(pBeginColumn, pBeginRow, pEndColumn, pEndRow);
	}

	/**
	 * Creates the constraints of cells for a component in their horizontal center.
	 * 
	 * @param pBeginColumn the first column
	 * @param pBeginRow the first row
	 * @param pEndColumn the last column
	 * @param pEndRow the last row
	 * @return the constraints
	 */
	public IConstraints getHCenterConstraints(int pBeginColumn, int pBeginRow, int pEndColumn, int pEndRow)
	{
		return getConstraints(pBeginColumn, pBeginRow, pEndColumn, pEndRow);
	}

	/**
	 * Creates the constraints of cells for a component in their vertical center.
	 * 
	 * @param pBeginColumn the first column
	 * @param pBeginRow the first row
	 * @param pEndColumn the last column
	 * @param pEndRow the last row
	 * @return the constraints
	 */
	public IConstraints getVCenterConstraints(int pBeginColumn, int pBeginRow, int pEndColumn, int pEndRow)
	{
		return getConstraints(pBeginColumn, pBeginRow, pEndColumn, pEndRow);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAnchorConfiguration(String pConfiguration)
	{
		uiResource.setAnchorConfiguration(pConfiguration);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getHorizontalGap()
	{
		return uiResource.getHorizontalGap();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setHorizontalGap(int pGap)
	{
		uiResource.setHorizontalGap(pGap);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getVerticalGap()
	{
		return uiResource.getVerticalGap();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVerticalGap(int pGap)
	{
		uiResource.setVerticalGap(pGap);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getHorizontalAlignment()
	{
		return uiResource.getHorizontalAlignment();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setHorizontalAlignment(int pAlignment)
	{
		uiResource.setHorizontalAlignment(pAlignment);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getVerticalAlignment()
	{
		return uiResource.getVerticalAlignment();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVerticalAlignment(int pAlignment)
	{
		uiResource.setVerticalAlignment(pAlignment);
	}
}	// UIFormLayout
