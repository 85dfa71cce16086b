// Stand-in for the framework's IFont: a font name, style and size.
package javax.rad.ui;

/**
 * A font.
 */
public interface IFont
{
	/**
	 * Gets the font name.
	 * 
	 * @return the name
	 */
	public String getName();

	/**
	 * Gets the style (plain, bold, italic as bit mask).
	 * 
	 * @return the style
	 */
	public int getStyle();

	/**
	 * Gets the size.
	 * 
	 * @return the size
	 */
	public int getSize();
}	// IFont
