// Stand-in for the framework's Vaadin custom component: a technology component used as is.
package com.obnodor.rad.ui.vaadin.impl.component;

import com.obnodor.rad.ui.vaadin.impl.VaadinComponent;

/**
 * A resource around a given technology component.
 */
public class VaadinCustomComponent extends VaadinComponent<Object>
{
	/**
	 * Creates the resource.
	 * 
	 * @param pResource the technology component
	 */
	public VaadinCustomComponent(Object pResource)
	{
		super(pResource);
	}
}	// VaadinCustomComponent
