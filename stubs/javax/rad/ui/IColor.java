// Stand-in for the framework's IColor: a color value.
package javax.rad.ui;

/**
 * A color.
 */
public interface IColor
{
	/**
	 * Gets the color as RGBA value (alpha in the highest byte).
	 * 
	 * @return the value
	 */
	public int getRGBA();
}	// IColor
