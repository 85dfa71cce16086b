// Stand-in for the framework's IMenuItem: a menu entry with text and image that fires actions.
package javax.rad.ui.menu;

import javax.rad.ui.IImage;
import javax.rad.ui.component.IActionComponent;

/**
 * A menu item.
 */
public interface IMenuItem extends IActionComponent
{
	/**
	 * Gets the text.
	 * 
	 * @return the text
	 */
	public String getText();

	/**
	 * Sets the text.
	 * 
	 * @param pText the text
	 */
	public void setText(String pText);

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
}	// IMenuItem
