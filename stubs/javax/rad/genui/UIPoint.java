// Stand-in for the framework's UIPoint: a location.
package javax.rad.genui;

import javax.rad.ui.IPoint;

/**
 * A location.
 */
public class UIPoint implements IPoint
{
	/** x. */
	private int x;

	/** y. */
	private int y;

	/**
	 * Creates a location.
	 * 
	 * @param pX x
	 * @param pY y
	 */
	public UIPoint(int pX, int pY)
	{
		x = pX;
		y = pY;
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
}	// UIPoint
