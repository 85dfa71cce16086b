// Stand-in for the framework's UIDimension: a width and a height.
package javax.rad.genui;

import javax.rad.ui.IDimension;

/**
 * A size.
 */
public class UIDimension implements IDimension
{
	/** the width. */
	private int width;

	/** the height. */
	private int height;

	/**
	 * Creates a size.
	 * 
	 * @param pWidth the width
	 * @param pHeight the height
	 */
	public UIDimension(int pWidth, int pHeight)
	{
		width = pWidth;
		height = pHeight;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getWidth()
	{
		return width;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setWidth(int pWidth)
	{
		width = pWidth;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getHeight()
	{
		return height;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setHeight(int pHeight)
	{
		height = pHeight;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		return width + "x" + height;
	}
}	// UIDimension
