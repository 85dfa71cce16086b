// Stand-in for the framework's Vaadin component base: keeps the state of a UI resource.
package com.obnodor.rad.ui.vaadin.impl;

import javax.rad.genui.UIDimension;
import javax.rad.genui.UIPoint;
import javax.rad.genui.UIRectangle;
import javax.rad.ui.IColor;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.ICursor;
import javax.rad.ui.IDimension;
import javax.rad.ui.IFont;
import javax.rad.ui.IPoint;
import javax.rad.ui.IRectangle;
import javax.rad.ui.Style;
import javax.rad.util.EventHandler;
import javax.rad.util.ExceptionHandler;

import com.vaadin.ui.Component;

/**
 * The UI resource of a component: it keeps the component's state and fires its events with the
 * event source (the generic component) as source. The technology resource is a Vaadin component
 * where the code uses one, else <code>null</code>; visibility, enablement and style names are
 * passed on to a Vaadin resource. There is no rendering and no layout engine.
 * 
 * @param <C> the type of the technology resource
 */
public class VaadinComponent<C> implements IComponent
{
	/** the technology resource. */
	protected C resource;

	/** the name. */
	private String name;

	/** the parent. */
	private IContainer parent;

	/** the event source. */
	private IComponent eventSource = this;

	/** whether visible. */
	private boolean visible = true;

	/** whether enabled. */
	private boolean enabled = true;

	/** whether focusable. */
	private boolean focusable = true;

	/** the location. */
	private IPoint location;

	/** the size. */
	private IDimension size;

	/** the preferred size. */
	private IDimension preferredSize;

	/** the minimum size. */
	private IDimension minimumSize;

	/** the maximum size. */
	private IDimension maximumSize;

	/** the background. */
	private IColor background;

	/** the foreground. */
	private IColor foreground;

	/** the font. */
	private IFont font;

	/** the cursor. */
	private ICursor cursor;

	/** the style. */
	private Style style = new Style();

	/** the tool tip. */
	private String toolTipText;

	/**
	 * Creates a component.
	 * 
	 * @param pResource the technology resource, or <code>null</code>
	 */
	public VaadinComponent(C pResource)
	{
		resource = pResource;
	}

	/**
	 * Dispatches an event; what a listener throws is handed to the {@link ExceptionHandler}.
	 * 
	 * @param pHandler the handler, <code>null</code> for none
	 * @param pArguments the event arguments
	 */
	protected static void dispatch(EventHandler<?> pHandler, Object... pArguments)
	{
		if (pHandler != null)
		{
			try
			{
				pHandler.dispatchEvent(pArguments);
			}
			catch (Throwable th)
			{
				Throwable cause = th;
				if (th.getClass() == RuntimeException.class && th.getCause() != null)
				{
					cause = th.getCause();
				}
				ExceptionHandler.raise(cause);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setName(String pName)
	{
		name = pName;
	}

	/**
	 * {@inheritDoc}
	 */
	public IContainer getParent()
	{
		return parent;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setParent(IContainer pParent)
	{
		parent = pParent;
	}

	/**
	 * {@inheritDoc}
	 */
	public C getResource()
	{
		return resource;
	}

	/**
	 * {@inheritDoc}
	 */
	public IComponent getUIResource()
	{
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public IComponent getEventSource()
	{
		return eventSource;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setEventSource(IComponent pEventSource)
	{
		eventSource = pEventSource;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVisible(boolean pVisible)
	{
		visible = pVisible;
		if (resource instanceof Component)
		{
			((Component)resource).setVisible(pVisible);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setEnabled(boolean pEnabled)
	{
		enabled = pEnabled;
		if (resource instanceof Component)
		{
			((Component)resource).setEnabled(pEnabled);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isFocusable()
	{
		return focusable;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFocusable(boolean pFocusable)
	{
		focusable = pFocusable;
	}

	/**
	 * {@inheritDoc}
	 */
	public void requestFocus()
	{
		// no focus handling without a client
	}

	/**
	 * {@inheritDoc}
	 */
	public IRectangle getBounds()
	{
		if (location == null && size == null)
		{
			return null;
		}
		IPoint loc = getLocation();
		IDimension dim = getSize();
		return new UIRectangle(loc.getX(), loc.getY(), dim.getWidth(), dim.getHeight());
	}

	/**
	 * {@inheritDoc}
	 */
	public void setBounds(IRectangle pBounds)
	{
		setLocation(pBounds);
		setSize(pBounds);
	}

	/**
	 * {@inheritDoc}
	 */
	public IPoint getLocation()
	{
		return location == null ? new UIPoint(0, 0) : new UIPoint(location.getX(), location.getY());
	}

	/**
	 * {@inheritDoc}
	 */
	public void setLocation(IPoint pLocation)
	{
		location = pLocation == null ? null : new UIPoint(pLocation.getX(), pLocation.getY());
	}

	/**
	 * {@inheritDoc}
	 */
	public IDimension getSize()
	{
		return size == null ? new UIDimension(0, 0) : new UIDimension(size.getWidth(), size.getHeight());
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSize(IDimension pSize)
	{
		IDimension old = getSize();
		size = pSize == null ? null : new UIDimension(pSize.getWidth(), pSize.getHeight());
		IDimension now = getSize();
		if (old.getWidth() != now.getWidth() || old.getHeight() != now.getHeight())
		{
			sizeChanged();
		}
	}

	/**
	 * Tells that the size changed.
	 */
	protected void sizeChanged()
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public IDimension getPreferredSize()
	{
		if (preferredSize != null)
		{
			return preferredSize;
		}
		return getMinimumSize();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setPreferredSize(IDimension pSize)
	{
		preferredSize = pSize;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isPreferredSizeSet()
	{
		return preferredSize != null;
	}

	/**
	 * {@inheritDoc}
	 */
	public IDimension getMinimumSize()
	{
		return minimumSize == null ? new UIDimension(0, 0) : minimumSize;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setMinimumSize(IDimension pSize)
	{
		minimumSize = pSize;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isMinimumSizeSet()
	{
		return minimumSize != null;
	}

	/**
	 * {@inheritDoc}
	 */
	public IDimension getMaximumSize()
	{
		return maximumSize;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setMaximumSize(IDimension pSize)
	{
		maximumSize = pSize;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isMaximumSizeSet()
	{
		return maximumSize != null;
	}

	/**
	 * {@inheritDoc}
	 */
	public IColor getBackground()
	{
		return background;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setBackground(IColor pColor)
	{
		background = pColor;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isBackgroundSet()
	{
		return background != null;
	}

	/**
	 * {@inheritDoc}
	 */
	public IColor getForeground()
	{
		return foreground;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setForeground(IColor pColor)
	{
		foreground = pColor;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isForegroundSet()
	{
		return foreground != null;
	}

	/**
	 * {@inheritDoc}
	 */
	public IFont getFont()
	{
		return font;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFont(IFont pFont)
	{
		font = pFont;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isFontSet()
	{
		return font != null;
	}

	/**
	 * {@inheritDoc}
	 */
	public ICursor getCursor()
	{
		return cursor;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setCursor(ICursor pCursor)
	{
		cursor = pCursor;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isCursorSet()
	{
		return cursor != null;
	}

	/**
	 * {@inheritDoc}
	 */
	public Style getStyle()
	{
		return style;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setStyle(Style pStyle)
	{
		Style old = style;
		style = pStyle == null ? new Style() : pStyle;
		if (resource instanceof Component)
		{
			((Component)resource).removeStyleNames(old.getStyleNames());
			((Component)resource).addStyleNames(style.getStyleNames());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getToolTipText()
	{
		return toolTipText;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setToolTipText(String pText)
	{
		toolTipText = pText;
	}
}	// VaadinComponent
