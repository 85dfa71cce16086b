// Stand-in for the framework's UIInsets: margins of the four sides.
package javax.rad.genui;

import javax.rad.ui.IInsets;

/**
 * Margins.
 */
public class UIInsets implements IInsets
{
	/** the top. */
	private int top;

	/** the left. */
	private int left;

	/** the bottom. */
	private int bottom;

	/** the right. */
	private int right;

	/**
	 * Creates margins.
	 * 
	 * @param pTop the top
	 * @param pLeft the left
	 * @param pBottom the bottom
	 * @param pRight the right
	 */
	public UIInsets(int pTop, int pLeft, int pBottom, int pRight)
	{
		top = pTop;
		left = pLeft;
		bottom = pBottom;
		right = pRight;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getTop()
	{
		return top;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setTop(int pTop)
	{
		top = pTop;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getLeft()
	{
		return left;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setLeft(int pLeft)
	{
		left = pLeft;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getBottom()
	{
		return bottom;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setBottom(int pBottom)
	{
		bottom = pBottom;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getRight()
	{
		return right;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setRight(int pRight)
	{
		right = pRight;
	}
}	// UIInsets
