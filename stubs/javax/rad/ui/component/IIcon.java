// Stand-in for the framework's IIcon: a component showing an image.
package javax.rad.ui.component;

import javax.rad.ui.IComponent;
import javax.rad.ui.IImage;

/**
 * An icon.
 */
public interface IIcon extends IComponent
{
	/**
	 * Gets the image.
	 * 
	 * @return the image
	 */
	public IImage getImage();

	/**
	 * Sets the image.
	 * 
	 * @param pImage the image
	 */
	public void setImage(IImage pImage);
}	// IIcon
