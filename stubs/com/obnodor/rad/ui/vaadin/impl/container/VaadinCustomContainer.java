// Stand-in for the framework's Vaadin custom container: a technology container used as is.
package com.obnodor.rad.ui.vaadin.impl.container;

import com.obnodor.rad.ui.vaadin.impl.VaadinContainer;

/**
 * A container resource around a given technology container.
 */
public class VaadinCustomContainer extends VaadinContainer<Object>
{
	/**
	 * Creates the resource.
	 * 
	 * @param pResource the technology container
	 */
	public VaadinCustomContainer(Object pResource)
	{
		super(pResource);
	}
}	// VaadinCustomContainer
