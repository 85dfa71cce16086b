// Stand-in for the framework's IPoint: a location.
package javax.rad.ui;

/**
 * A location.
 */
public interface IPoint
{
	/**
	 * Gets the x coordinate.
	 * 
	 * @return x
	 */
	public int getX();

	/**
	 * Sets the x coordinate.
	 * 
	 * @param pX x
	 */
	public void setX(int pX);

	/**
	 * Gets the y coordinate.
	 * 
	 * @return y
	 */
	public int getY();

	/**
	 * Sets the y coordinate.
	 * 
	 * @param pY y
	 */
	public void setY(int pY);
}	// IPoint
