// Stand-in for the framework's IFormLayout: components placed between anchors of columns and rows.
package javax.rad.ui.layout;

import javax.rad.ui.ILayout;

/**
 * A form layout. Every column and row has two anchors; negative indexes count from the right or
 * bottom (-1 is the last). Each anchor is related to its neighbour anchor and has a position
 * relative to it; auto sized anchors take the size of their components.
 */
public interface IFormLayout extends ILayout<IFormLayout.IConstraints>
{
	/**
	 * Gets the left border anchor.
	 * 
	 * @return the anchor
	 */
	public IAnchor getLeftAnchor();

	/**
	 * Gets the right border anchor.
	 * 
	 * @return the anchor
	 */
	public IAnchor getRightAnchor();

	/**
	 * Gets the top border anchor.
	 * 
	 * @return the anchor
	 */
	public IAnchor getTopAnchor();

	/**
	 * Gets the bottom border anchor.
	 * 
	 * @return the anchor
	 */
	public IAnchor getBottomAnchor();

	/**
	 * Gets the left anchor of a column.
	 * 
	 * @param pColumn the column
	 * @return the anchor
	 */
	public IAnchor getColumnLeftAnchor(int pColumn);

	/**
	 * Gets the right anchor of a column.
	 * 
	 * @param pColumn the column
	 * @return the anchor
	 */
	public IAnchor getColumnRightAnchor(int pColumn);

	/**
	 * Gets the top anchor of a row.
	 * 
	 * @param pRow the row
	 * @return the anchor
	 */
	public IAnchor getRowTopAnchor(int pRow);

	/**
	 * Gets the bottom anchor of a row.
	 * 
	 * @param pRow the row
	 * @return the anchor
	 */
	public IAnchor getRowBottomAnchor(int pRow);

	/**
	 * Creates the constraints of one cell.
	 * 
	 * @param pColumn the column
	 * @param pRow the row
	 * @return the constraints
	 */
	public IConstraints getConstraints(int pColumn, int pRow);

	/**
	 * Creates the constraints of a cell range.
	 * 
	 * @param pBeginColumn the first column
	 * @param pBeginRow the first row
	 * @param pEndColumn the last column
	 * @param pEndRow the last row
	 * @return the constraints
	 */
	public IConstraints getConstraints(int pBeginColumn, int pBeginRow, int pEndColumn, int pEndRow);

	/**
	 * Creates constraints between anchors.
	 * 
	 * @param pTopAnchor the top anchor, <code>null</code> for auto size
	 * @param pLeftAnchor the left anchor, <code>null</code> for auto size
	 * @param pBottomAnchor the bottom anchor, <code>null</code> for auto size
	 * @param pRightAnchor the right anchor, <code>null</code> for auto size
	 * @return the constraints
	 */
	public IConstraints getConstraints(IAnchor pTopAnchor, IAnchor pLeftAnchor, IAnchor pBottomAnchor, IAnchor pRightAnchor);

	/**
	 * Sets anchor positions from a configuration like <code>t1=10,b-2=-10</code>: l, r, t or b
	 * (column left, column right, row top, row bottom), the index, and the position.
	 * 
	 * @param pConfiguration the configuration
	 */
	public void setAnchorConfiguration(String pConfiguration);

	/**
	 * Gets the horizontal gap.
	 * 
	 * @return the gap
	 */
	public int getHorizontalGap();

	/**
	 * Sets the horizontal gap.
	 * 
	 * @param pGap the gap
	 */
	public void setHorizontalGap(int pGap);

	/**
	 * Gets the vertical gap.
	 * 
	 * @return the gap
	 */
	public int getVerticalGap();

	/**
	 * Sets the vertical gap.
	 * 
	 * @param pGap the gap
	 */
	public void setVerticalGap(int pGap);

	/**
	 * Gets the horizontal alignment.
	 * 
	 * @return the alignment
	 */
	public int getHorizontalAlignment();

	/**
	 * Sets the horizontal alignment.
	 * 
	 * @param pAlignment the alignment
	 */
	public void setHorizontalAlignment(int pAlignment);

	/**
	 * Gets the vertical alignment.
	 * 
	 * @return the alignment
	 */
	public int getVerticalAlignment();

	/**
	 * Sets the vertical alignment.
	 * 
	 * @param pAlignment the alignment
	 */
	public void setVerticalAlignment(int pAlignment);

	/**
	 * An anchor: a position relative to its related anchor.
	 */
	public interface IAnchor
	{
		/**
		 * Gets the related anchor.
		 * 
		 * @return the anchor, <code>null</code> for a border anchor
		 */
		public IAnchor getRelatedAnchor();

		/**
		 * Tells whether the anchor takes the size of its components.
		 * 
		 * @return <code>true</code> if auto sized
		 */
		public boolean isAutoSize();

		/**
		 * Gets the position relative to the related anchor.
		 * 
		 * @return the position
		 */
		public int getPosition();

		/**
		 * Sets the position relative to the related anchor; the anchor is no longer auto sized.
		 * 
		 * @param pPosition the position
		 */
		public void setPosition(int pPosition);
	}	// IAnchor

	/**
	 * The four anchors of a component.
	 */
	public interface IConstraints
	{
		/**
		 * Gets the top anchor.
		 * 
		 * @return the anchor
		 */
		public IAnchor getTopAnchor();

		/**
		 * Gets the left anchor.
		 * 
		 * @return the anchor
		 */
		public IAnchor getLeftAnchor();

		/**
		 * Gets the bottom anchor.
		 * 
		 * @return the anchor
		 */
		public IAnchor getBottomAnchor();

		/**
		 * Gets the right anchor.
		 * 
		 * @return the anchor
		 */
		public IAnchor getRightAnchor();
	}	// IConstraints
}	// IFormLayout
