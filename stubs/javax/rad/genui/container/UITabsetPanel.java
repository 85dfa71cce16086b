// Stand-in for the framework's UITabsetPanel: a generic tabset; the constraints are the tab texts.
package javax.rad.genui.container;

import javax.rad.genui.UIContainer;
import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.IImage;
import javax.rad.ui.container.ITabsetPanel;
import javax.rad.ui.event.TabsetHandler;
import javax.rad.ui.event.type.tabset.ITabActivatedListener;

/**
 * A tabset.
 */
public class UITabsetPanel extends UIContainer<ITabsetPanel> implements ITabsetPanel
{
	/**
	 * Creates a tabset.
	 */
	public UITabsetPanel()
	{
		super(UIFactoryManager.getFactory().createTabsetPanel());
	}

	/**
	 * {@inheritDoc}
	 */
	public int getSelectedIndex()
	{
		return uiResource.getSelectedIndex();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSelectedIndex(int pIndex)
	{
		uiResource.setSelectedIndex(pIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getTabPlacement()
	{
		return uiResource.getTabPlacement();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setTabPlacement(int pPlacement)
	{
		uiResource.setTabPlacement(pPlacement);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getTabLayoutPolicy()
	{
		return uiResource.getTabLayoutPolicy();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setTabLayoutPolicy(int pPolicy)
	{
		uiResource.setTabLayoutPolicy(pPolicy);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isDragable()
	{
		return uiResource.isDragable();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDragable(boolean pDragable)
	{
		uiResource.setDragable(pDragable);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isNavigationKeysEnabled()
	{
		return uiResource.isNavigationKeysEnabled();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setNavigationKeysEnabled(boolean pEnabled)
	{
		uiResource.setNavigationKeysEnabled(pEnabled);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isEnabledAt(int pIndex)
	{
		return uiResource.isEnabledAt(pIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setEnabledAt(int pIndex, boolean pEnabled)
	{
		uiResource.setEnabledAt(pIndex, pEnabled);
	}

	/**
	 * {@inheritDoc}
	 */
	public IImage getIconAt(int pIndex)
	{
		return uiResource.getIconAt(pIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setIconAt(int pIndex, IImage pImage)
	{
		uiResource.setIconAt(pIndex, pImage);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getTextAt(int pIndex)
	{
		return uiResource.getTextAt(pIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setTextAt(int pIndex, String pText)
	{
		uiResource.setTextAt(pIndex, pText);
	}

	/**
	 * {@inheritDoc}
	 */
	public TabsetHandler<ITabActivatedListener> eventTabActivated()
	{
		return uiResource.eventTabActivated();
	}
}	// UITabsetPanel
