// Stand-in for the framework's Vaadin tabset: tabs with text, icon and enablement, one selected.
package com.obnodor.rad.ui.vaadin.impl.container;

import java.util.ArrayList;
import java.util.List;

import javax.rad.ui.IComponent;
import javax.rad.ui.IImage;
import javax.rad.ui.container.ITabsetPanel;
import javax.rad.ui.event.TabsetHandler;
import javax.rad.ui.event.UITabsetEvent;
import javax.rad.ui.event.type.tabset.ITabActivatedListener;

/**
 * A tabset resource. The constraints of a child are its tab text. The first tab is selected when
 * added; a change of the selection fires the tab activated event.
 */
public class VaadinTabsetPanel extends VaadinPanel implements ITabsetPanel
{
	/** the activated event. */
	private TabsetHandler<ITabActivatedListener> eventTabActivated;

	/** the tab texts. */
	private List<String> texts = new ArrayList<String>();

	/** the tab icons. */
	private List<IImage> icons = new ArrayList<IImage>();

	/** the tab enablement. */
	private List<Boolean> enabled = new ArrayList<Boolean>();

	/** the selected index. */
	private int selectedIndex = -1;

	/** the tab placement. */
	private int tabPlacement = 1;

	/** the tab layout policy. */
	private int tabLayoutPolicy;

	/** whether tabs can be dragged. */
	private boolean dragable;

	/** whether navigation keys switch tabs. */
	private boolean navigationKeysEnabled = true;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void add(IComponent pComponent, Object pConstraints, int pIndex)
	{
		super.add(pComponent, pConstraints, pIndex);
		int index = indexOf(pComponent);
		texts.add(index, pConstraints instanceof String ? (String)pConstraints : null);
		icons.add(index, null);
		enabled.add(index, Boolean.TRUE);
		if (selectedIndex < 0)
		{
			setSelectedIndex(0);
		}
		else if (index <= selectedIndex)
		{
			selectedIndex++;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void remove(int pIndex)
	{
		super.remove(pIndex);
		texts.remove(pIndex);
		icons.remove(pIndex);
		enabled.remove(pIndex);
		if (pIndex < selectedIndex || selectedIndex >= getComponentCount())
		{
			selectedIndex--;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSelectedIndex(int pIndex)
	{
		if (pIndex < -1 || pIndex >= getComponentCount())
		{
			throw new IndexOutOfBoundsException("Index: " + pIndex + ", Tab count: " + getComponentCount());
		}
		if (pIndex != selectedIndex)
		{
			int old = selectedIndex;
			selectedIndex = pIndex;
			dispatch(eventTabActivated, new UITabsetEvent(getEventSource(), UITabsetEvent.TAB_ACTIVATED, System.currentTimeMillis(), 0, old, pIndex));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public int getTabPlacement()
	{
		return tabPlacement;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setTabPlacement(int pPlacement)
	{
		tabPlacement = pPlacement;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getTabLayoutPolicy()
	{
		return tabLayoutPolicy;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setTabLayoutPolicy(int pPolicy)
	{
		tabLayoutPolicy = pPolicy;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isDragable()
	{
		return dragable;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDragable(boolean pDragable)
	{
		dragable = pDragable;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isNavigationKeysEnabled()
	{
		return navigationKeysEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setNavigationKeysEnabled(boolean pEnabled)
	{
		navigationKeysEnabled = pEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isEnabledAt(int pIndex)
	{
		return enabled.get(pIndex).booleanValue();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setEnabledAt(int pIndex, boolean pEnabled)
	{
		enabled.set(pIndex, Boolean.valueOf(pEnabled));
	}

	/**
	 * {@inheritDoc}
	 */
	public IImage getIconAt(int pIndex)
	{
		return icons.get(pIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setIconAt(int pIndex, IImage pImage)
	{
		icons.set(pIndex, pImage);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getTextAt(int pIndex)
	{
		return texts.get(pIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setTextAt(int pIndex, String pText)
	{
		texts.set(pIndex, pText);
	}

	/**
	 * {@inheritDoc}
	 */
	public TabsetHandler<ITabActivatedListener> eventTabActivated()
	{
		if (eventTabActivated == null)
		{
			eventTabActivated = new TabsetHandler<ITabActivatedListener>(ITabActivatedListener.class);
		}
		return eventTabActivated;
	}
}	// VaadinTabsetPanel
