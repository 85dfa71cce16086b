// Stand-in for the framework's Vaadin menu bar: keeps the menus; its resource is a WrappedMenuBar.
package com.obnodor.rad.ui.vaadin.impl.menu;

import javax.rad.ui.menu.IMenuBar;

import com.obnodor.rad.ui.vaadin.impl.VaadinContainer;

/**
 * A menu bar resource. The menus are kept here, not added to the Vaadin menu bar.
 */
public class VaadinMenuBar extends VaadinContainer<WrappedMenuBar> implements IMenuBar
{
	/**
	 * Creates a menu bar.
	 */
	public VaadinMenuBar()
	{
		super(new WrappedMenuBar());
	}
}	// VaadinMenuBar
