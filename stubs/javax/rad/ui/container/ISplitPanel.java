// Stand-in for the framework's ISplitPanel: two components with a divider.
package javax.rad.ui.container;

import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;

/**
 * A split panel.
 */
public interface ISplitPanel extends IContainer
{
	/**
	 * Gets the first (left or top) component.
	 * 
	 * @return the component
	 */
	public IComponent getFirstComponent();

	/**
	 * Sets the first (left or top) component.
	 * 
	 * @param pComponent the component
	 */
	public void setFirstComponent(IComponent pComponent);

	/**
	 * Gets the second (right or bottom) component.
	 * 
	 * @return the component
	 */
	public IComponent getSecondComponent();

	/**
	 * Sets the second (right or bottom) component.
	 * 
	 * @param pComponent the component
	 */
	public void setSecondComponent(IComponent pComponent);

	/**
	 * Gets the orientation.
	 * 
	 * @return the orientation
	 */
	public int getOrientation();

	/**
	 * Sets the orientation.
	 * 
	 * @param pOrientation the orientation
	 */
	public void setOrientation(int pOrientation);

	/**
	 * Gets the divider position.
	 * 
	 * @return the position
	 */
	public int getDividerPosition();

	/**
	 * Sets the divider position.
	 * 
	 * @param pPosition the position
	 */
	public void setDividerPosition(int pPosition);

	/**
	 * Gets the divider alignment.
	 * 
	 * @return the alignment
	 */
	public int getDividerAlignment();

	/**
	 * Sets the divider alignment.
	 * 
	 * @param pAlignment the alignment
	 */
	public void setDividerAlignment(int pAlignment);
}	// ISplitPanel
