// Stand-in for the framework's Vaadin internal frame: a window in a desktop.
package com.obnodor.rad.ui.vaadin.impl.container;

import javax.rad.genui.UIDimension;
import javax.rad.genui.UIPoint;
import javax.rad.ui.IComponent;
import javax.rad.ui.IDimension;
import javax.rad.ui.IRectangle;
import javax.rad.ui.container.IInternalFrame;
import javax.rad.ui.event.UIWindowEvent;
import javax.rad.ui.event.type.window.IWindowActivatedListener;
import javax.rad.ui.event.type.window.IWindowClosingListener;
import javax.rad.ui.event.type.window.IWindowDeactivatedListener;
import javax.rad.util.RuntimeEventHandler;

/**
 * An internal frame resource. In a desktop, bringing it to the front activates it and deactivates
 * the previous frame; disposing removes it from the desktop.
 */
public class VaadinInternalFrame extends VaadinPanel implements IInternalFrame
{
	/** the closing event. */
	private RuntimeEventHandler<IWindowClosingListener> eventWindowClosing;

	/** the activated event. */
	private RuntimeEventHandler<IWindowActivatedListener> eventWindowActivated;

	/** the deactivated event. */
	private RuntimeEventHandler<IWindowDeactivatedListener> eventWindowDeactivated;

	/** the title. */
	private String title;

	/** whether modal. */
	private boolean modal;

	/** whether resizable. */
	private boolean resizable = true;

	/** whether maximizable. */
	private boolean maximizable = true;

	/** whether iconifiable. */
	private boolean iconifiable = true;

	/** whether active, without desktop. */
	private boolean active;

	/**
	 * {@inheritDoc}
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setTitle(String pTitle)
	{
		title = pTitle;
		resource.setCaption(pTitle);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isModal()
	{
		return modal;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setModal(boolean pModal)
	{
		modal = pModal;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isResizable()
	{
		return resizable;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setResizable(boolean pResizable)
	{
		resizable = pResizable;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isMaximizable()
	{
		return maximizable;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setMaximizable(boolean pMaximizable)
	{
		maximizable = pMaximizable;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isIconifiable()
	{
		return iconifiable;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setIconifiable(boolean pIconifiable)
	{
		iconifiable = pIconifiable;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IDimension getPreferredSize()
	{
		if (!isPreferredSizeSet() && getComponentCount() == 1)
		{
			return getComponent(0).getPreferredSize();
		}
		return super.getPreferredSize();
	}

	/**
	 * Sizes the frame to its preferred size; without one (neither the frame's nor its content's)
	 * the size is undefined (-1 x -1, as Vaadin's undefined size), so a manager may still size it.
	 */
	public void pack()
	{
		boolean bPreferred = isPreferredSizeSet() || getComponentCount() == 1 && getComponent(0).isPreferredSizeSet();

		setSize(bPreferred ? getPreferredSize() : new UIDimension(-1, -1));
	}

	/**
	 * {@inheritDoc}
	 */
	public void centerRelativeTo(IComponent pComponent)
	{
		IRectangle bounds = pComponent == null ? null : pComponent.getBounds();
		if (bounds != null)
		{
			IDimension size = getSize();
			setLocation(new UIPoint(Math.max(0, (bounds.getWidth() - size.getWidth()) / 2), 
					                Math.max(0, (bounds.getHeight() - size.getHeight()) / 2)));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setVisible(boolean pVisible)
	{
		super.setVisible(pVisible);
		if (pVisible)
		{
			toFront();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void toFront()
	{
		if (getParent() instanceof VaadinDesktopPanel)
		{
			((VaadinDesktopPanel)getParent()).setActiveFrame(this);
		}
		else if (!active)
		{
			fireActivated();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isActive()
	{
		return active;
	}

	/**
	 * {@inheritDoc}
	 */
	public void dispose()
	{
		if (getParent() instanceof VaadinDesktopPanel && ((VaadinDesktopPanel)getParent()).getActiveFrame() == this)
		{
			((VaadinDesktopPanel)getParent()).setActiveFrame(null);
		}
		else if (active)
		{
			fireDeactivated();
		}
		if (getParent() != null)
		{
			getParent().remove(this);
		}
	}

	/**
	 * Activates the frame and fires the activated event.
	 */
	void fireActivated()
	{
		active = true;
		dispatch(eventWindowActivated, new UIWindowEvent(getEventSource(), UIWindowEvent.WINDOW_ACTIVATED, System.currentTimeMillis(), 0));
	}

	/**
	 * Deactivates the frame and fires the deactivated event.
	 */
	void fireDeactivated()
	{
		active = false;
		dispatch(eventWindowDeactivated, new UIWindowEvent(getEventSource(), UIWindowEvent.WINDOW_DEACTIVATED, System.currentTimeMillis(), 0));
	}

	/**
	 * {@inheritDoc}
	 */
	public RuntimeEventHandler<IWindowClosingListener> eventWindowClosing()
	{
		if (eventWindowClosing == null)
		{
			eventWindowClosing = new RuntimeEventHandler<IWindowClosingListener>(IWindowClosingListener.class);
		}
		return eventWindowClosing;
	}

	/**
	 * {@inheritDoc}
	 */
	public RuntimeEventHandler<IWindowActivatedListener> eventWindowActivated()
	{
		if (eventWindowActivated == null)
		{
			eventWindowActivated = new RuntimeEventHandler<IWindowActivatedListener>(IWindowActivatedListener.class);
		}
		return eventWindowActivated;
	}

	/**
	 * {@inheritDoc}
	 */
	public RuntimeEventHandler<IWindowDeactivatedListener> eventWindowDeactivated()
	{
		if (eventWindowDeactivated == null)
		{
			eventWindowDeactivated = new RuntimeEventHandler<IWindowDeactivatedListener>(IWindowDeactivatedListener.class);
		}
		return eventWindowDeactivated;
	}
}	// VaadinInternalFrame
