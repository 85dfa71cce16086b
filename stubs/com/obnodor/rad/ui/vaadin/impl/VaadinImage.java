// Stand-in for the framework's VaadinImage: Vaadin resources of images.
package com.obnodor.rad.ui.vaadin.impl;

import javax.rad.genui.UIImage;

import com.vaadin.server.ClassResource;
import com.vaadin.server.Resource;

/**
 * Creates Vaadin resources of images.
 */
public final class VaadinImage
{
	/**
	 * Invisible constructor, only static members.
	 */
	private VaadinImage()
	{
	}

	/**
	 * Creates the Vaadin resource of an image: a class path resource of the image path.
	 * 
	 * @param pImageName the image path or mapped name
	 * @return the resource
	 */
	public static Resource createResource(String pImageName)
	{
		return new ClassResource(UIImage.getImage(pImageName).getImageName());
	}
}	// VaadinImage
