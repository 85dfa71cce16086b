// Stand-in for the framework's Vaadin popup menu: keeps the menu items.
package com.obnodor.rad.ui.vaadin.impl.menu;

import javax.rad.ui.menu.IPopupMenu;

import com.obnodor.rad.ui.vaadin.impl.VaadinContainer;

/**
 * A popup menu resource, rendered plain.
 */
public class VaadinPopupMenu extends VaadinContainer<Object> implements IPopupMenu
{
	/**
	 * Creates a popup menu.
	 */
	public VaadinPopupMenu()
	{
		super(null);
	}
}	// VaadinPopupMenu
