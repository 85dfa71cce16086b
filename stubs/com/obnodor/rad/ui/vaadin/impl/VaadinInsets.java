// Stand-in for the framework's VaadinInsets: margins created by the Vaadin factory.
package com.obnodor.rad.ui.vaadin.impl;

import javax.rad.genui.UIInsets;

/**
 * Margins.
 */
public class VaadinInsets extends UIInsets
{
	/**
	 * Creates margins.
	 * 
	 * @param pTop the top
	 * @param pLeft the left
	 * @param pBottom the bottom
	 * @param pRight the right
	 */
	public VaadinInsets(int pTop, int pLeft, int pBottom, int pRight)
	{
		super(pTop, pLeft, pBottom, pRight);
	}
}	// VaadinInsets
