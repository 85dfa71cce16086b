// Stand-in for the framework's Vaadin label: keeps a text and its alignment.
package com.obnodor.rad.ui.vaadin.impl.component;

import javax.rad.ui.component.ILabel;

import com.obnodor.rad.ui.vaadin.impl.VaadinComponent;

/**
 * A label resource, rendered plain.
 */
public class VaadinLabel extends VaadinComponent<Object> implements ILabel
{
	/** the text. */
	private String text;

	/** the horizontal alignment. */
	private int horizontalAlignment = 0;

	/** the vertical alignment. */
	private int verticalAlignment = 1;

	/**
	 * Creates a label.
	 */
	public VaadinLabel()
	{
		super(null);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getText()
	{
		return text;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setText(String pText)
	{
		text = pText;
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
}	// VaadinLabel
