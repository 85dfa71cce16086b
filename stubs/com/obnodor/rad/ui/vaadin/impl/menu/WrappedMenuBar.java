// Stand-in for the framework's WrappedMenuBar: the Vaadin resource of a menu bar.
package com.obnodor.rad.ui.vaadin.impl.menu;

import com.vaadin.ui.CssLayout;
import com.vaadin.ui.MenuBar;

/**
 * A Vaadin layout wrapping a Vaadin menu bar.
 */
public class WrappedMenuBar extends CssLayout
{
	/** the menu bar. */
	private MenuBar menuBar = new MenuBar();

	/**
	 * Creates the wrapper.
	 */
	public WrappedMenuBar()
	{
		addComponent(menuBar);
	}

	/**
	 * Gets the Vaadin menu bar.
	 * 
	 * @return the menu bar
	 */
	public MenuBar getMenuBar()
	{
		return menuBar;
	}
}	// WrappedMenuBar
