// Stand-in for the framework's Vaadin flow layout: orientation, gaps and alignments.
package com.obnodor.rad.ui.vaadin.impl.layout;

import javax.rad.ui.layout.IFlowLayout;

/**
 * A flow layout resource.
 */
public class VaadinFlowLayout extends VaadinLayout<Object> implements IFlowLayout
{
	/** the orientation. */
	private int orientation = HORIZONTAL;

	/** the horizontal gap. */
	private int horizontalGap = 5;

	/** the vertical gap. */
	private int verticalGap = 5;

	/** the horizontal alignment. */
	private int horizontalAlignment = 1;

	/** the vertical alignment. */
	private int verticalAlignment = 1;

	/** the component alignment. */
	private int componentAlignment = 1;

	/** whether the components wrap. */
	private boolean autoWrap;

	/**
	 * {@inheritDoc}
	 */
	public int getOrientation()
	{
		return orientation;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setOrientation(int pOrientation)
	{
		orientation = pOrientation;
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

	/**
	 * {@inheritDoc}
	 */
	public int getHorizontalAlignment()
	{
		return horizontalAlignment;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setHorizontalAlignment(int pAlignment)
	{
		horizontalAlignment = pAlignment;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getVerticalAlignment()
	{
		return verticalAlignment;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVerticalAlignment(int pAlignment)
	{
		verticalAlignment = pAlignment;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getComponentAlignment()
	{
		return componentAlignment;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setComponentAlignment(int pAlignment)
	{
		componentAlignment = pAlignment;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isAutoWrap()
	{
		return autoWrap;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAutoWrap(boolean pAutoWrap)
	{
		autoWrap = pAutoWrap;
	}
}	// VaadinFlowLayout
