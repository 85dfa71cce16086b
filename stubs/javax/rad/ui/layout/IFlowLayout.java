// Stand-in for the framework's IFlowLayout: components in a row or a column.
package javax.rad.ui.layout;

import javax.rad.ui.ILayout;

/**
 * A flow layout.
 */
public interface IFlowLayout extends ILayout<Object>
{
	/** components in a row. */
	public static final int HORIZONTAL = 0;

	/** components in a column. */
	public static final int VERTICAL = 1;

	/**
	 * Gets the orientation.
	 * 
	 * @return {@link #HORIZONTAL} or {@link #VERTICAL}
	 */
	public int getOrientation();

	/**
	 * Sets the orientation.
	 * 
	 * @param pOrientation {@link #HORIZONTAL} or {@link #VERTICAL}
	 */
	public void setOrientation(int pOrientation);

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
	 * Gets the alignment of the components to each other.
	 * 
	 * @return the alignment
	 */
	public int getComponentAlignment();

	/**
	 * Sets the alignment of the components to each other.
	 * 
	 * @param pAlignment the alignment
	 */
	public void setComponentAlignment(int pAlignment);

	/**
	 * Tells whether the components wrap to the next line.
	 * 
	 * @return <code>true</code> if so
	 */
	public boolean isAutoWrap();

	/**
	 * Sets whether the components wrap to the next line.
	 * 
	 * @param pAutoWrap <code>true</code> if so
	 */
	public void setAutoWrap(boolean pAutoWrap);
}	// IFlowLayout
