// Stand-in for the framework's IGroupPanel: a panel with a title.
package javax.rad.ui.container;

import javax.rad.ui.IContainer;

/**
 * A titled panel.
 */
public interface IGroupPanel extends IContainer
{
	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	public String getText();

	/**
	 * Sets the title.
	 * 
	 * @param pText the title
	 */
	public void setText(String pText);
}	// IGroupPanel
