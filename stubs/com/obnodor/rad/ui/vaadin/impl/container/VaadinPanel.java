// Stand-in for the framework's VaadinPanel: a container resource around a SimplePanel.
package com.obnodor.rad.ui.vaadin.impl.container;

import javax.rad.ui.container.IPanel;
import javax.rad.ui.event.type.mouse.IMousePressedListener;
import javax.rad.util.RuntimeEventHandler;

import com.obnodor.rad.ui.vaadin.ext.ui.SimplePanel;
import com.obnodor.rad.ui.vaadin.impl.VaadinContainer;

/**
 * A panel resource; its technology resource is a {@link SimplePanel}. The children are kept here,
 * not added to the Vaadin panel.
 */
public class VaadinPanel extends VaadinContainer<SimplePanel> implements IPanel
{
	/** the mouse pressed event. */
	private RuntimeEventHandler<IMousePressedListener> eventMousePressed;

	/** the CSS overflow. */
	private String overflow = "auto";

	/**
	 * Creates a panel.
	 */
	public VaadinPanel()
	{
		super(new SimplePanel());
	}

	/**
	 * {@inheritDoc}
	 */
	public RuntimeEventHandler<IMousePressedListener> eventMousePressed()
	{
		if (eventMousePressed == null)
		{
			eventMousePressed = new RuntimeEventHandler<IMousePressedListener>(IMousePressedListener.class);
		}
		return eventMousePressed;
	}

	/**
	 * Gets the CSS overflow of the panel.
	 * 
	 * @return the overflow, or <code>null</code> for none
	 */
	public String getOverflow()
	{
		return overflow;
	}

	/**
	 * Sets the CSS overflow of the panel.
	 * 
	 * @param pOverflow the overflow, <code>null</code> for none
	 */
	public void setOverflow(String pOverflow)
	{
		overflow = pOverflow;
	}
}	// VaadinPanel
