// Stand-in for the framework's ITabsetPanel: components shown as tabs, one selected.
package javax.rad.ui.container;

import javax.rad.ui.IContainer;
import javax.rad.ui.IImage;
import javax.rad.ui.event.TabsetHandler;
import javax.rad.ui.event.type.tabset.ITabActivatedListener;

/**
 * A tabset. The constraints of an added component are its tab text.
 */
public interface ITabsetPanel extends IContainer
{
	/**
	 * Gets the selected index.
	 * 
	 * @return the index, or -1
	 */
	public int getSelectedIndex();

	/**
	 * Selects a tab.
	 * 
	 * @param pIndex the index
	 */
	public void setSelectedIndex(int pIndex);

	/**
	 * Gets the tab placement.
	 * 
	 * @return the placement
	 */
	public int getTabPlacement();

	/**
	 * Sets the tab placement.
	 * 
	 * @param pPlacement the placement
	 */
	public void setTabPlacement(int pPlacement);

	/**
	 * Gets the tab layout policy.
	 * 
	 * @return the policy
	 */
	public int getTabLayoutPolicy();

	/**
	 * Sets the tab layout policy.
	 * 
	 * @param pPolicy the policy
	 */
	public void setTabLayoutPolicy(int pPolicy);

	/**
	 * Tells whether tabs can be dragged.
	 * 
	 * @return <code>true</code> if so
	 */
	public boolean isDragable();

	/**
	 * Sets whether tabs can be dragged.
	 * 
	 * @param pDragable <code>true</code> if so
	 */
	public void setDragable(boolean pDragable);

	/**
	 * Tells whether navigation keys switch tabs.
	 * 
	 * @return <code>true</code> if so
	 */
	public boolean isNavigationKeysEnabled();

	/**
	 * Sets whether navigation keys switch tabs.
	 * 
	 * @param pEnabled <code>true</code> if so
	 */
	public void setNavigationKeysEnabled(boolean pEnabled);

	/**
	 * Tells whether a tab is enabled.
	 * 
	 * @param pIndex the index
	 * @return <code>true</code> if enabled
	 */
	public boolean isEnabledAt(int pIndex);

	/**
	 * Enables or disables a tab.
	 * 
	 * @param pIndex the index
	 * @param pEnabled <code>true</code> to enable it
	 */
	public void setEnabledAt(int pIndex, boolean pEnabled);

	/**
	 * Gets the icon of a tab.
	 * 
	 * @param pIndex the index
	 * @return the icon
	 */
	public IImage getIconAt(int pIndex);

	/**
	 * Sets the icon of a tab.
	 * 
	 * @param pIndex the index
	 * @param pImage the icon
	 */
	public void setIconAt(int pIndex, IImage pImage);

	/**
	 * Gets the text of a tab.
	 * 
	 * @param pIndex the index
	 * @return the text
	 */
	public String getTextAt(int pIndex);

	/**
	 * Sets the text of a tab.
	 * 
	 * @param pIndex the index
	 * @param pText the text
	 */
	public void setTextAt(int pIndex, String pText);

	/**
	 * Gets the handler of the tab activated event.
	 * 
	 * @return the handler
	 */
	public TabsetHandler<ITabActivatedListener> eventTabActivated();
}	// ITabsetPanel
