// Stand-in for the framework's IButton: a button with text and image.
package javax.rad.ui.component;

import javax.rad.ui.IImage;
import javax.rad.ui.IInsets;

/**
 * A button.
 */
public interface IButton extends IActionComponent, ILabel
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

	/**
	 * Gets the gap between image and text.
	 * 
	 * @return the gap
	 */
	public int getImageTextGap();

	/**
	 * Sets the gap between image and text.
	 * 
	 * @param pGap the gap
	 */
	public void setImageTextGap(int pGap);

	/**
	 * Tells whether the border shows only when the mouse is over the button.
	 * 
	 * @return <code>true</code> if so
	 */
	public boolean isBorderOnMouseEntered();

	/**
	 * Sets whether the border shows only when the mouse is over the button.
	 * 
	 * @param pBorderOnMouseEntered <code>true</code> if so
	 */
	public void setBorderOnMouseEntered(boolean pBorderOnMouseEntered);

	/**
	 * Tells whether the border is painted.
	 * 
	 * @return <code>true</code> if painted
	 */
	public boolean isBorderPainted();

	/**
	 * Sets whether the border is painted.
	 * 
	 * @param pBorderPainted <code>true</code> if painted
	 */
	public void setBorderPainted(boolean pBorderPainted);

	/**
	 * Gets the margins.
	 * 
	 * @return the margins
	 */
	public IInsets getMargins();

	/**
	 * Sets the margins.
	 * 
	 * @param pMargins the margins
	 */
	public void setMargins(IInsets pMargins);
}	// IButton
