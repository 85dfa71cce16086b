// Stand-in for the framework's IImage: an image known by its name or path.
package javax.rad.ui;

/**
 * An image.
 */
public interface IImage
{
	/**
	 * Gets the image name: the resource path or the mapped name.
	 * 
	 * @return the name
	 */
	public String getImageName();

	/**
	 * Gets the width.
	 * 
	 * @return the width, or -1 if the image can't be read
	 */
	public int getWidth();

	/**
	 * Gets the height.
	 * 
	 * @return the height, or -1 if the image can't be read
	 */
	public int getHeight();
}	// IImage
