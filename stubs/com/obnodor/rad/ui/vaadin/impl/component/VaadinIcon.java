// Stand-in for the framework's Vaadin icon: keeps an image.
package com.obnodor.rad.ui.vaadin.impl.component;

import javax.rad.ui.IImage;
import javax.rad.ui.component.IIcon;

import com.obnodor.rad.ui.vaadin.impl.VaadinComponent;

/**
 * An icon resource, rendered plain.
 */
public class VaadinIcon extends VaadinComponent<Object> implements IIcon
{
	/** the image. */
	private IImage image;

	/**
	 * Creates an icon.
	 */
	public VaadinIcon()
	{
		super(null);
	}

	/**
	 * {@inheritDoc}
	 */
	public IImage getImage()
	{
		return image;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setImage(IImage pImage)
	{
		image = pImage;
	}
}	// VaadinIcon
