// Stand-in for the framework's Vaadin scroll panel.
package com.obnodor.rad.ui.vaadin.impl.container;

/**
 * A scroll panel resource: a panel.
 */
public class VaadinScrollPanel extends VaadinPanel
{
}	// VaadinScrollPanel
