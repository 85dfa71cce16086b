// Stand-in for the framework's Vaadin menu item: text, image and the action event.
package com.obnodor.rad.ui.vaadin.impl.menu;

import javax.rad.ui.menu.IMenuItem;

import com.obnodor.rad.ui.vaadin.impl.component.VaadinAbstractButton;

/**
 * A menu item resource, rendered plain.
 */
public class VaadinMenuItem extends VaadinAbstractButton<Object> implements IMenuItem
{
	/**
	 * Creates a menu item.
	 */
	public VaadinMenuItem()
	{
		super(null);
	}
}	// VaadinMenuItem
