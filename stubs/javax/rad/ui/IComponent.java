// Stand-in for the framework's IComponent: the properties every UI component has.
package javax.rad.ui;

/**
 * A UI component. The generic components (javax.rad.genui) wrap a resource component of the
 * factory that implements the same interface and holds the state.
 */
public interface IComponent
{
	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName();

	/**
	 * Sets the name.
	 * 
	 * @param pName the name
	 */
	public void setName(String pName);

	/**
	 * Gets the parent container.
	 * 
	 * @return the parent, or <code>null</code>
	 */
	public IContainer getParent();

	/**
	 * Sets the parent container; only containers call this when they add or remove the component.
	 * 
	 * @param pParent the parent
	 */
	public void setParent(IContainer pParent);

	/**
	 * Gets the technology component (a Vaadin component), if there is one.
	 * 
	 * @return the resource, or <code>null</code> for a plain component
	 */
	public Object getResource();

	/**
	 * Gets the component that holds the state: the factory component for a generic component,
	 * the component itself for a factory component.
	 * 
	 * @return the UI resource
	 */
	public IComponent getUIResource();

	/**
	 * Gets the component that is the source of this component's events.
	 * 
	 * @return the event source
	 */
	public IComponent getEventSource();

	/**
	 * Sets the component that is the source of this component's events.
	 * 
	 * @param pEventSource the event source
	 */
	public void setEventSource(IComponent pEventSource);

	/**
	 * Tells whether the component is visible.
	 * 
	 * @return <code>true</code> if visible
	 */
	public boolean isVisible();

	/**
	 * Shows or hides the component.
	 * 
	 * @param pVisible <code>true</code> to show it
	 */
	public void setVisible(boolean pVisible);

	/**
	 * Tells whether the component is enabled.
	 * 
	 * @return <code>true</code> if enabled
	 */
	public boolean isEnabled();

	/**
	 * Enables or disables the component.
	 * 
	 * @param pEnabled <code>true</code> to enable it
	 */
	public void setEnabled(boolean pEnabled);

	/**
	 * Tells whether the component takes the focus.
	 * 
	 * @return <code>true</code> if focusable
	 */
	public boolean isFocusable();

	/**
	 * Sets whether the component takes the focus.
	 * 
	 * @param pFocusable <code>true</code> if focusable
	 */
	public void setFocusable(boolean pFocusable);

	/**
	 * Requests the focus.
	 */
	public void requestFocus();

	/**
	 * Gets the bounds.
	 * 
	 * @return the bounds, or <code>null</code> if neither location nor size is set
	 */
	public IRectangle getBounds();

	/**
	 * Sets the bounds.
	 * 
	 * @param pBounds the bounds
	 */
	public void setBounds(IRectangle pBounds);

	/**
	 * Gets the location.
	 * 
	 * @return the location
	 */
	public IPoint getLocation();

	/**
	 * Sets the location.
	 * 
	 * @param pLocation the location
	 */
	public void setLocation(IPoint pLocation);

	/**
	 * Gets the size.
	 * 
	 * @return the size
	 */
	public IDimension getSize();

	/**
	 * Sets the size.
	 * 
	 * @param pSize the size
	 */
	public void setSize(IDimension pSize);

	/**
	 * Gets the preferred size: the set one, else the minimum size, else an empty size.
	 * 
	 * @return the preferred size
	 */
	public IDimension getPreferredSize();

	/**
	 * Sets the preferred size.
	 * 
	 * @param pSize the size, <code>null</code> to reset
	 */
	public void setPreferredSize(IDimension pSize);

	/**
	 * Tells whether the preferred size is set.
	 * 
	 * @return <code>true</code> if set
	 */
	public boolean isPreferredSizeSet();

	/**
	 * Gets the minimum size.
	 * 
	 * @return the minimum size, or an empty size
	 */
	public IDimension getMinimumSize();

	/**
	 * Sets the minimum size.
	 * 
	 * @param pSize the size, <code>null</code> to reset
	 */
	public void setMinimumSize(IDimension pSize);

	/**
	 * Tells whether the minimum size is set.
	 * 
	 * @return <code>true</code> if set
	 */
	public boolean isMinimumSizeSet();

	/**
	 * Gets the maximum size.
	 * 
	 * @return the maximum size, or <code>null</code>
	 */
	public IDimension getMaximumSize();

	/**
	 * Sets the maximum size.
	 * 
	 * @param pSize the size, <code>null</code> to reset
	 */
	public void setMaximumSize(IDimension pSize);

	/**
	 * Tells whether the maximum size is set.
	 * 
	 * @return <code>true</code> if set
	 */
	public boolean isMaximumSizeSet();

	/**
	 * Gets the background color.
	 * 
	 * @return the color, or <code>null</code>
	 */
	public IColor getBackground();

	/**
	 * Sets the background color.
	 * 
	 * @param pColor the color, <code>null</code> to reset
	 */
	public void setBackground(IColor pColor);

	/**
	 * Tells whether the background color is set.
	 * 
	 * @return <code>true</code> if set
	 */
	public boolean isBackgroundSet();

	/**
	 * Gets the foreground color.
	 * 
	 * @return the color, or <code>null</code>
	 */
	public IColor getForeground();

	/**
	 * Sets the foreground color.
	 * 
	 * @param pColor the color, <code>null</code> to reset
	 */
	public void setForeground(IColor pColor);

	/**
	 * Tells whether the foreground color is set.
	 * 
	 * @return <code>true</code> if set
	 */
	public boolean isForegroundSet();

	/**
	 * Gets the font.
	 * 
	 * @return the set font, or the default font
	 */
	public IFont getFont();

	/**
	 * Sets the font.
	 * 
	 * @param pFont the font, <code>null</code> to reset
	 */
	public void setFont(IFont pFont);

	/**
	 * Tells whether the font is set.
	 * 
	 * @return <code>true</code> if set
	 */
	public boolean isFontSet();

	/**
	 * Gets the cursor.
	 * 
	 * @return the cursor, or <code>null</code>
	 */
	public ICursor getCursor();

	/**
	 * Sets the cursor.
	 * 
	 * @param pCursor the cursor, <code>null</code> to reset
	 */
	public void setCursor(ICursor pCursor);

	/**
	 * Tells whether the cursor is set.
	 * 
	 * @return <code>true</code> if set
	 */
	public boolean isCursorSet();

	/**
	 * Gets the style names.
	 * 
	 * @return the style, never <code>null</code>
	 */
	public Style getStyle();

	/**
	 * Sets the style names.
	 * 
	 * @param pStyle the style
	 */
	public void setStyle(Style pStyle);

	/**
	 * Gets the tool tip text.
	 * 
	 * @return the text
	 */
	public String getToolTipText();

	/**
	 * Sets the tool tip text.
	 * 
	 * @param pText the text
	 */
	public void setToolTipText(String pText);
}	// IComponent
