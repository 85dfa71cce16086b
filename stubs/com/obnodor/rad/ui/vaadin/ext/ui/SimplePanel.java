// Stand-in for the framework's SimplePanel: the Vaadin panel of the generic containers.
package com.obnodor.rad.ui.vaadin.ext.ui;

import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Panel;

/**
 * A Vaadin panel whose content is a CSS layout that takes the added Vaadin components.
 */
public class SimplePanel extends Panel
{
	/** the content. */
	private CssLayout layout;

	/**
	 * Creates a panel.
	 */
	public SimplePanel()
	{
		this(new CssLayout());
	}

	/**
	 * Creates a panel with its content.
	 * 
	 * @param pLayout the content
	 */
	private SimplePanel(CssLayout pLayout)
	{
		super(pLayout);
		layout = pLayout;
	}

	/**
	 * Adds a component at the end.
	 * 
	 * @param pComponent the component
	 */
	public void addComponent(Component pComponent)
	{
		layout.addComponent(pComponent);
	}

	/**
	 * Adds a component at a position.
	 * 
	 * @param pComponent the component
	 * @param pIndex the position
	 */
	public void addComponent(Component pComponent, int pIndex)
	{
		layout.addComponent(pComponent, pIndex);
	}

	/**
	 * Removes a component.
	 * 
	 * @param pComponent the component
	 */
	public void removeComponent(Component pComponent)
	{
		layout.removeComponent(pComponent);
	}
}	// SimplePanel
