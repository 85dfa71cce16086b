// Stand-in for the framework's Vaadin tool bar.
package com.obnodor.rad.ui.vaadin.impl.container;

import javax.rad.ui.container.IToolBar;

/**
 * A tool bar resource: a panel of tool buttons.
 */
public class VaadinToolBar extends VaadinPanel implements IToolBar
{
}	// VaadinToolBar
