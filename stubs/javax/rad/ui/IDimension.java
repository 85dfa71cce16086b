// Stand-in for the framework's IDimension: a width and a height.
package javax.rad.ui;

/**
 * A size.
 */
public interface IDimension
{
	/**
	 * Gets the width.
	 * 
	 * @return the width
	 */
	public int getWidth();

	/**
	 * Sets the width.
	 * 
	 * @param pWidth the width
	 */
	public void setWidth(int pWidth);

	/**
	 * Gets the height.
	 * 
	 * @return the height
	 */
	public int getHeight();

	/**
	 * Sets the height.
	 * 
	 * @param pHeight the height
	 */
	public void setHeight(int pHeight);
}	// IDimension
