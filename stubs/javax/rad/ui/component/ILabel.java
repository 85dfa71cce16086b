// Stand-in for the framework's ILabel: a text with alignment.
package javax.rad.ui.component;

import javax.rad.ui.IComponent;

/**
 * A label.
 */
public interface ILabel extends IComponent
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
	 * Gets the horizontal alignment (0 left, 1 center, 2 right).
	 * 
	 * @return the alignment
	 */
	public int getHorizontalAlignment();

	/**
	 * Sets the horizontal alignment (0 left, 1 center, 2 right).
	 * 
	 * @param pAlignment the alignment
	 */
	public void setHorizontalAlignment(int pAlignment);

	/**
	 * Gets the vertical alignment (0 top, 1 center, 2 bottom).
	 * 
	 * @return the alignment
	 */
	public int getVerticalAlignment();

	/**
	 * Sets the vertical alignment (0 top, 1 center, 2 bottom).
	 * 
	 * @param pAlignment the alignment
	 */
	public void setVerticalAlignment(int pAlignment);
}	// ILabel
