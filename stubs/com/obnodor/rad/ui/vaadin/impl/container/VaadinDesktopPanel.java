// Stand-in for the framework's Vaadin desktop panel: holds the internal frames and the active one.
package com.obnodor.rad.ui.vaadin.impl.container;

import javax.rad.ui.container.IDesktopPanel;

/**
 * A desktop resource; it knows its active internal frame.
 */
public class VaadinDesktopPanel extends VaadinPanel implements IDesktopPanel
{
	/** the active frame. */
	private VaadinInternalFrame activeFrame;

	/**
	 * Gets the active frame.
	 * 
	 * @return the frame, or <code>null</code>
	 */
	public VaadinInternalFrame getActiveFrame()
	{
		return activeFrame;
	}

	/**
	 * Makes a frame the active one: the previous one gets deactivated, the new one activated.
	 * 
	 * @param pFrame the frame, <code>null</code> for none
	 */
	void setActiveFrame(VaadinInternalFrame pFrame)
	{
		VaadinInternalFrame old = activeFrame;
		if (old != pFrame)
		{
			activeFrame = pFrame;
			if (old != null)
			{
				old.fireDeactivated();
			}
			if (pFrame != null)
			{
				pFrame.fireActivated();
			}
		}
	}
}	// VaadinDesktopPanel
