// Stand-in for the framework's IBorderLayout: center and four sides.
package javax.rad.ui.layout;

import javax.rad.ui.ILayout;

/**
 * A border layout. The constraints are the position names.
 */
public interface IBorderLayout extends ILayout<Object>
{
	/** the center. */
	public static final String CENTER = "Center";

	/** the north side. */
	public static final String NORTH = "North";

	/** the south side. */
	public static final String SOUTH = "South";

	/** the east side. */
	public static final String EAST = "East";

	/** the west side. */
	public static final String WEST = "West";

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
}	// IBorderLayout
