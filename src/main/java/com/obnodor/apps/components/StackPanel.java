package com.obnodor.apps.components;

import javax.rad.genui.UIColor;
import javax.rad.genui.UIFont;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.genui.layout.UIFormLayout;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.IFont;
import javax.rad.ui.IImage;
import javax.rad.ui.ILayout;
import javax.rad.ui.event.IActionListener;
import javax.rad.ui.event.UIActionEvent;
import javax.rad.ui.layout.IFormLayout;

/**
 * Panel which provides a stack of components where always one is visible and the others are pushed beside of it. This
 * panel has no layout manager, so do not set it - that's why the constructor has no parameter.
 * <p>
 * The pushed components can be selected by clicking on it.
 * <p>
 * <img src="StackPanel1.PNG">
 */
public class StackPanel extends UIPanel implements IActionListener
{
	/** the form layout - must not be modified! Use {@link #getLayout()} */
	private UIFormLayout formLayout = new UIFormLayout();
	/** the default font of the buttons */
	private IFont ftDefault  = null;
	/** the index of the selected component */
	private int selectedIndex = -1;
	
	/**
	 * Constructor. Use the add methods to add components to the stack.
	 */
	public StackPanel()
	{
		super();
		
		setName(this.getClass().getSimpleName());
		
		// Margins and gaps are zero so the buttons and the selected component sit flush against
		// each other.
		formLayout.setMargins(0, 0, 0, 0);
		formLayout.setHorizontalGap(0);
		formLayout.setVerticalGap(0);
		
		this.setMinimumSize(0, 0);
		// The layout is set through super because setLayout of this class ignores every call.
		// getConstraints and correctSelection rely on exactly this form layout.
		super.setLayout(formLayout);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void action(UIActionEvent e)
	{
		// The source is a stack button, and indexOf maps it through its wrapping panel to its
		// stack position. A button that is no longer stacked gives -1 and is ignored.
		int idx = indexOf(e.getSource());
		if (idx >= 0)
		{
			setSelectedIndex(idx);
		}
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public ILayout getLayout()
	{
		return super.getLayout();
	}
	
	/**
	 * Do not use this method, the layout is set internal. This method does nothing.
	 * 
	 * @param layout the layout to be set - ignored
	 */
	public void setLayout(ILayout layout)
	{
		//do nothing - layout will be set internal
	}

	/**
	 * For this panel only the constraints have a meaning where:
	 * <ul>
	 *  <li>null - only allowed if the component is already stacked in this panel; its current button is reused
	 *  <li>Button instance - this button is placed in the stack on the component position
	 *  <li>String - generates a button with text in the stack on the component position
	 *  <li>Image - generates a button with icon in the stack on the component position
	 * </ul>
	 * Only buttons which have no parent directly can be used!<br>
	 * Only the component of the selected position is visible.
	 * 
	 * {@inheritDoc}
	 */
	public void add(IComponent comp, Object constraints, int index)
	{
		// A negative index appends at the end.
		if (index < 0)
		{
			index = getComponentCount();
		}
		
		if (comp.getParent() != null)
		{
			// The component is already stacked here, so this call moves it or replaces its button.
			if (comp.getParent().getParent() == this)
			{
				// Removing the old wrapper shifts every later position down by one, so a target
				// behind the old position shifts too. Example: moving from 1 to 3 inserts at 2.
				if (indexOf(comp) < index)
				{
					index--;
				}
				
				if (constraints == null)
				{
					// Without constraints the current button, at position 0 of the wrapper, is
					// reused.
					constraints = comp.getParent().getComponent(0);
				}
				
				remove(comp);
				
				// Emptying the old wrapper detaches the reused button. Otherwise the unused-button
				// check below would reject it.
				comp.getParent().removeAll();
			}
			else
			{
				// A component of another container is taken out of it first.
				comp.getParent().remove(comp);
			}
		}
		
		UIButton button;
		
		if (constraints instanceof UIButton)
		{
			button = (UIButton)constraints;

			// A button that already has a parent cannot be put into a second wrapper.
			if (button.getParent() != null)
			{
				throw new IllegalArgumentException("Only an unused Button can be used as Constraints!");
			}
		}
		else
		{
			button = new UIButton();
			button.setName(this.getClass().getSimpleName() + ".Control");
			button.setBackground(null);
			
			// The bold default font is derived once from the first generated button and shared by
			// all later ones.
			if (ftDefault == null)
			{
				IFont font = button.getFont();
				ftDefault  = new UIFont(font.getName(), UIFont.BOLD, font.getSize());
			}
			
			// left alignment
			button.setHorizontalAlignment(0);
			button.setImageTextGap(10);
			button.setFont(ftDefault);
			
			if (constraints instanceof String)
			{
				button.setText((String)constraints);
			}
			else if (constraints instanceof IImage)
			{
				button.setImage((IImage)constraints);
			}
			else
			{
				throw new IllegalArgumentException("Constraints has to be a UIButton, a String or an Image!");
			}
		}
		
		
		// The first added component becomes the selection. An insertion in front of the selection
		// moves the selection up by one, so the same component stays selected.
		if (selectedIndex < 0)
		{
			selectedIndex = 0;
		}
		else if (index <= selectedIndex)
		{
			selectedIndex++;
		}
		
		// Buttons never take the focus, and every click reaches action.
		button.setFocusable(false);
		button.eventAction().addListener(this);
		
		// Each stacked entry is a wrapper panel with the button at position 0 and the component at
		// position 1. indexOf, getButton, getAddedComponent, isInternalComponent and remove rely
		// on this order.
		UIPanel panel = new UIPanel(new UIBorderLayout());
		
		panel.setBackground(UIColor.white);
		panel.add(button, UIBorderLayout.NORTH);
		panel.add(comp, UIBorderLayout.CENTER);
		comp.setVisible(index == selectedIndex);
		
		// Count 1 because the wrapper is not yet part of this panel when its constraints are
		// computed.
		super.add(panel, getConstraints(index, 1), index);
		
		// Positions after the insertion have moved, so their constraints and visibility are
		// recomputed. This restarts at the selection if the selection lies in front.
		correctSelection(index + 1);
	}
	
	/**
	 * Returns the stack position of the given component, which may be a stacked component or one of the buttons.
	 * @param comp a component.
	 * @return the index.
	 */
	public int indexOf(IComponent comp)
	{
		int idx = super.indexOf(comp);

		if (idx < 0)
		{
			idx = super.indexOf(comp.getParent());
		}
		
		return idx;
	}
	
	public void remove(int index)
	{
		// Position 0 of the wrapper is always the button. Its listener is removed so the dropped
		// button no longer selects anything.
		UIButton but = (UIButton)((UIPanel)super.getComponent(index)).getComponent(0);
		
		but.eventAction().removeListener(this);
		
		if (index < selectedIndex || selectedIndex == getComponentCount() - 1)
		{
			selectedIndex--;
		}

		super.remove(index);
		
		correctSelection(index);
	}
	
	/**
	 * Removes the given component from the Container.
	 * 
	 * @param comp the component to remove.
	 */
	public void remove(IComponent comp)
	{
		// A stacked component lives inside a wrapper panel, so the wrapper is removed. comp must
		// be stacked in this panel.
		super.remove(comp.getParent());
	}

	/**
	 * Returns whether the given component is an internal component of this {@link StackPanel}, i.e. one of the
	 * wrapping panels or one of the buttons.
	 * 
	 * @param comp the component to check
	 * @return whether the given component is an internal component.
	 */
	public boolean isInternalComponent(IComponent comp)
	{
		IContainer parent = comp.getParent();
		
		// A direct child is a wrapper panel. A button is the first child of a wrapper.
		return (parent == this || (parent != null && parent.getParent() == this && parent.getComponent(0) == comp));
	}
	
	/**
	 * Returns the component stacked up on the given position.
	 * @param index the index.
	 * @return the component.
	 */
	public IComponent getAddedComponent(int index)
	{
		// Position 1 of the wrapper holds the stacked component; position 0 holds the button.
		return ((UIPanel)super.getComponent(index)).getComponent(1);
	}
	
	/**
	 * Returns the button for the given position.
	 * @param idx the position.
	 * @return the button above the component.
	 */
	public UIButton getButton(int idx)
	{
		return (UIButton)((UIPanel)super.getComponent(idx)).getComponent(0);
	}

	/**
	 * Returns the icon above the inserted component.
	 * @param index a component index.
	 * @return the image of the button above the component.
	 * @see #setIconAt(int, IImage)
	 */
	public IImage getIconAt(int index)
	{
		return getButton(index).getImage();
	}

	/**
	 * Sets the icon above the inserted component. After adding a component to this StackPanel call this method to set the 
	 * icon above the component.
	 * @param idx a component index.
	 * @param icon the icon to set.
	 * @see #getIconAt(int)
	 */
	public void setIconAt(int idx, IImage icon)
	{
		getButton(idx).setImage(icon);
	}
	
	/**
	 * Returns the constraints for the component on the given position.
	 * 
	 * @param index index of the component
	 * @param count number of components to be added
	 * @return the constraints of the component for the form layout
	 */
	private IFormLayout.IConstraints getConstraints(int index, int count)
	{
		int columnFrom;
		int columnTo;
		
		// Columns before the selection count from the left, and columns after it count from the
		// right through negative indexes. The selected panel spans from its own column to its
		// right-anchored one and takes the remaining width. Example with 3 panels and selection 1:
		// panel 0 gets column 0, panel 1 spans 1 to -2, and panel 2 gets -1.
		if (index < selectedIndex)
		{
			columnFrom = index;
			columnTo   = columnFrom;
		}
		else if (index > selectedIndex)
		{
			columnFrom = index - super.getComponentCount() - count;
			columnTo   = columnFrom;
		}
		else
		{
			columnFrom = index;
			columnTo   = index - super.getComponentCount() - count;
		}
		
		return formLayout.getConstraints(0, columnFrom, -1, columnTo); 
	}
	
	/**
	 * Corrects the visible component and hiding components which are not selected.
	 * 
	 * @param from start at this index
	 */
	private void correctSelection(int from)
	{
		// Every panel from the selection onwards depends on selectedIndex, so the update never
		// starts behind it.
		if (selectedIndex < from)
		{
			from = selectedIndex;
		}
		
		UIPanel panel;
		
		for (int idx = from; idx < getComponentCount(); idx++)
		{
			panel = (UIPanel)super.getComponent(idx);
			
			// Only the selected component is shown; the buttons stay visible.
			panel.getComponent(1).setVisible(idx == selectedIndex);
			
			formLayout.setConstraints(panel, getConstraints(idx, 0));
		}
	}
	
	/**
	 * Returns the index of the selected button
	 * @return the index of the selected button
	 * @see #setSelectedIndex(int)
	 */
	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * Sets index of a button that is shown currently.
	 * @param index the index
	 * @see #getSelectedIndex()
	 */
	public void setSelectedIndex(int index)
	{
		if (index != selectedIndex)
		{
			// All panels between the old and the new selection change their columns, so the update
			// starts at the lower of both.
			int startIndex = Math.min(index, selectedIndex);
			selectedIndex = index;
			
			correctSelection(startIndex);
		}
	}
}
