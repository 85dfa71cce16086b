// Stand-in for the framework's Vaadin split panel: a first and a second component with a divider.
package com.obnodor.rad.ui.vaadin.impl.container;

import javax.rad.ui.IComponent;
import javax.rad.ui.container.ISplitPanel;

/**
 * A split panel resource. A child added with the constraints {@link #FIRST_COMPONENT} or
 * {@link #SECOND_COMPONENT} (else the free place) replaces the component at that place.
 */
public class VaadinSplitPanel extends VaadinPanel implements ISplitPanel
{
	/** the constraints of the first component. */
	public static final String FIRST_COMPONENT = "FIRST_COMPONENT";

	/** the constraints of the second component. */
	public static final String SECOND_COMPONENT = "SECOND_COMPONENT";

	/** the first component. */
	private IComponent first;

	/** the second component. */
	private IComponent second;

	/** the orientation. */
	private int orientation = 1;

	/** the divider position. */
	private int dividerPosition = -1;

	/** the divider alignment. */
	private int dividerAlignment;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void add(IComponent pComponent, Object pConstraints, int pIndex)
	{
		boolean isFirst = FIRST_COMPONENT.equals(pConstraints) || (pConstraints == null && (first == null || first == pComponent));
		IComponent old = isFirst ? first : second;
		if (old != null && old != pComponent)
		{
			remove(old);
		}
		super.add(pComponent, isFirst ? FIRST_COMPONENT : SECOND_COMPONENT, pIndex);
		if (isFirst)
		{
			first = pComponent;
		}
		else
		{
			second = pComponent;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void remove(int pIndex)
	{
		IComponent comp = getComponent(pIndex);
		super.remove(pIndex);
		if (comp == first)
		{
			first = null;
		}
		if (comp == second)
		{
			second = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public IComponent getFirstComponent()
	{
		return first;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFirstComponent(IComponent pComponent)
	{
		if (pComponent == null)
		{
			remove(first);
		}
		else
		{
			add(pComponent, FIRST_COMPONENT);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public IComponent getSecondComponent()
	{
		return second;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSecondComponent(IComponent pComponent)
	{
		if (pComponent == null)
		{
			remove(second);
		}
		else
		{
			add(pComponent, SECOND_COMPONENT);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public int getOrientation()
	{
		return orientation;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setOrientation(int pOrientation)
	{
		orientation = pOrientation;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getDividerPosition()
	{
		return dividerPosition;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDividerPosition(int pPosition)
	{
		dividerPosition = pPosition;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getDividerAlignment()
	{
		return dividerAlignment;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDividerAlignment(int pAlignment)
	{
		dividerAlignment = pAlignment;
	}
}	// VaadinSplitPanel
