// Stand-in for the framework's VaadinBorderLayout: a border layout with the Vaadin layout of its center.
package com.obnodor.rad.ui.vaadin.impl.layout;

import javax.rad.ui.layout.IBorderLayout;

import com.vaadin.ui.CssLayout;

/**
 * A border layout resource. Its center area is a Vaadin CSS layout that takes style names and
 * click listeners.
 */
public class VaadinBorderLayout extends VaadinLayout<Object> implements IBorderLayout
{
	/** the center layout. */
	private CssLayout centerLayout = new CssLayout();

	/** the horizontal gap. */
	private int horizontalGap;

	/** the vertical gap. */
	private int verticalGap;

	/**
	 * Gets the Vaadin layout of the center area.
	 * 
	 * @return the layout
	 */
	public CssLayout getCenterLayout()
	{
		return centerLayout;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getHorizontalGap()
	{
		return horizontalGap;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setHorizontalGap(int pGap)
	{
		horizontalGap = pGap;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getVerticalGap()
	{
		return verticalGap;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVerticalGap(int pGap)
	{
		verticalGap = pGap;
	}
}	// VaadinBorderLayout
