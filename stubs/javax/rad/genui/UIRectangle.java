// Stand-in for the framework's UIRectangle: a location and a size.
package javax.rad.genui;

import javax.rad.ui.IRectangle;

/**
 * A rectangle.
 */
public class UIRectangle implements IRectangle
{
	/** x. */
	private int x;

	/** y. */
	private int y;

	/** the width. */
	private int width;

	/** the height. */
	private int height;

	/**
	 * Creates a rectangle.
	 * 
	 * @param pX x
	 * @param pY y
	 * @param pWidth the width
	 * @param pHeight the height
	 */
	public UIRectangle(int pX, int pY, int pWidth, int pHeight)
	{
		x = pX;
		y = pY;
		width = pWidth;
		height = pHeight;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getX()
	{
		return x;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setX(int pX)
	{
		x = pX;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getY()
	{
		return y;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setY(int pY)
	{
		y = pY;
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
}	// UIRectangle
