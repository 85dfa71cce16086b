// Stand-in for the framework's Vaadin group panel: a panel with a title.
package com.obnodor.rad.ui.vaadin.impl.container;

import javax.rad.ui.container.IGroupPanel;

/**
 * A group panel resource; the title is the caption of the Vaadin panel.
 */
public class VaadinGroupPanel extends VaadinPanel implements IGroupPanel
{
	/**
	 * {@inheritDoc}
	 */
	public String getText()
	{
		return resource.getCaption();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setText(String pText)
	{
		resource.setCaption(pText);
	}
}	// VaadinGroupPanel
