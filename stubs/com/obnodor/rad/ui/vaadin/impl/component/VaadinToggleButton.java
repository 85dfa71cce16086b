// Stand-in for the framework's Vaadin toggle button base: a button that is selected or not.
package com.obnodor.rad.ui.vaadin.impl.component;

import javax.rad.ui.component.IToggleActionComponent;

/**
 * A toggle button resource, rendered plain.
 */
public class VaadinToggleButton extends VaadinAbstractButton<Object> implements IToggleActionComponent
{
	/** whether selected. */
	private boolean selected;

	/**
	 * Creates a toggle button.
	 */
	public VaadinToggleButton()
	{
		super(null);
		setHorizontalAlignment(0);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSelected(boolean pSelected)
	{
		selected = pSelected;
	}
}	// VaadinToggleButton
