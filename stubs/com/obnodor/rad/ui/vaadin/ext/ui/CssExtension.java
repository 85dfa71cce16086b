// Stand-in for the framework's CSS extension: the CSS attributes a component asks its client to set.
package com.obnodor.rad.ui.vaadin.ext.ui;

import java.util.ArrayList;
import java.util.List;

import com.obnodor.rad.ui.vaadin.ext.ui.client.CssExtensionAttribute;

/**
 * Keeps the CSS attributes of a component. Without client-side code the attributes are only kept.
 */
public class CssExtension
{
	/** the attributes. */
	private List<CssExtensionAttribute> attributes = new ArrayList<CssExtensionAttribute>();

	/**
	 * Adds an attribute once.
	 * 
	 * @param pAttribute the attribute
	 */
	public void addAttribute(CssExtensionAttribute pAttribute)
	{
		if (!attributes.contains(pAttribute))
		{
			attributes.add(pAttribute);
		}
	}

	/**
	 * Removes an attribute.
	 * 
	 * @param pAttribute the attribute
	 */
	public void removeAttribute(CssExtensionAttribute pAttribute)
	{
		attributes.remove(pAttribute);
	}

	/**
	 * Gets the attributes.
	 * 
	 * @return the attributes
	 */
	public CssExtensionAttribute[] getAttributes()
	{
		return attributes.toArray(new CssExtensionAttribute[attributes.size()]);
	}
}	// CssExtension
