// Stand-in for the framework's IInsets: margins of the four sides.
package javax.rad.ui;

/**
 * Margins.
 */
public interface IInsets
{
	/**
	 * Gets the top margin.
	 * 
	 * @return the top margin
	 */
	public int getTop();

	/**
	 * Sets the top margin.
	 * 
	 * @param pTop the top margin
	 */
	public void setTop(int pTop);

	/**
	 * Gets the left margin.
	 * 
	 * @return the left margin
	 */
	public int getLeft();

	/**
	 * Sets the left margin.
	 * 
	 * @param pLeft the left margin
	 */
	public void setLeft(int pLeft);

	/**
	 * Gets the bottom margin.
	 * 
	 * @return the bottom margin
	 */
	public int getBottom();

	/**
	 * Sets the bottom margin.
	 * 
	 * @param pBottom the bottom margin
	 */
	public void setBottom(int pBottom);

	/**
	 * Gets the right margin.
	 * 
	 * @return the right margin
	 */
	public int getRight();

	/**
	 * Sets the right margin.
	 * 
	 * @param pRight the right margin
	 */
	public void setRight(int pRight);
}	// IInsets
