// Stand-in for the framework's Vaadin menu: a menu item with entries and separators.
package com.obnodor.rad.ui.vaadin.impl.menu;

import java.util.ArrayList;
import java.util.List;

import javax.rad.ui.IComponent;
import javax.rad.ui.menu.IMenu;

import com.obnodor.rad.ui.vaadin.impl.VaadinComponent;

/**
 * A menu resource, rendered plain.
 */
public class VaadinMenu extends VaadinMenuItem implements IMenu
{
	/** the entries. */
	private List<IComponent> entries = new ArrayList<IComponent>();

	/**
	 * {@inheritDoc}
	 */
	public void add(IComponent pItem)
	{
		entries.add(pItem);
	}

	/**
	 * {@inheritDoc}
	 */
	public void addSeparator()
	{
		VaadinComponent<Object> separator = new VaadinComponent<Object>(null);
		separator.setName("separator");
		entries.add(separator);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getComponentCount()
	{
		return entries.size();
	}

	/**
	 * {@inheritDoc}
	 */
	public IComponent getComponent(int pIndex)
	{
		return entries.get(pIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	public void remove(int pIndex)
	{
		entries.remove(pIndex);
	}
}	// VaadinMenu
