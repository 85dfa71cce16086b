// Stand-in for the framework's Vaadin container base: keeps the child resources and their constraints.
package com.obnodor.rad.ui.vaadin.impl;

import java.util.ArrayList;
import java.util.List;

import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.ILayout;
import javax.rad.ui.event.UIComponentEvent;
import javax.rad.ui.event.type.component.IComponentResizedListener;
import javax.rad.util.RuntimeEventHandler;

/**
 * The UI resource of a container: the child resources in order, with their constraints, which
 * are also handed to the layout. A component added with another parent leaves that parent first.
 * 
 * @param <C> the type of the technology resource
 */
public class VaadinContainer<C> extends VaadinComponent<C> implements IContainer
{
	/** the children. */
	private List<IComponent> children = new ArrayList<IComponent>();

	/** the constraints of the children. */
	private List<Object> constraints = new ArrayList<Object>();

	/** the layout. */
	@SuppressWarnings("rawtypes")
	private ILayout layout;

	/** the resized event. */
	private RuntimeEventHandler<IComponentResizedListener> eventComponentResized;

	/**
	 * Creates a container.
	 * 
	 * @param pResource the technology resource, or <code>null</code>
	 */
	public VaadinContainer(C pResource)
	{
		super(pResource);
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	public ILayout getLayout()
	{
		return layout;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setLayout(ILayout pLayout)
	{
		layout = pLayout;
		if (layout != null)
		{
			for (int i = 0; i < children.size(); i++)
			{
				layout.setConstraints(children.get(i), constraints.get(i));
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void add(IComponent pComponent)
	{
		add(pComponent, null, -1);
	}

	/**
	 * {@inheritDoc}
	 */
	public void add(IComponent pComponent, Object pConstraints)
	{
		add(pComponent, pConstraints, -1);
	}

	/**
	 * {@inheritDoc}
	 */
	public void add(IComponent pComponent, int pIndex)
	{
		add(pComponent, null, pIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public void add(IComponent pComponent, Object pConstraints, int pIndex)
	{
		if (pComponent.getParent() != null)
		{
			pComponent.getParent().remove(pComponent);
		}
		int index = pIndex < 0 || pIndex > children.size() ? children.size() : pIndex;
		children.add(index, pComponent);
		constraints.add(index, pConstraints);
		pComponent.setParent(this);
		if (layout != null)
		{
			layout.setConstraints(pComponent, pConstraints);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public void remove(int pIndex)
	{
		IComponent comp = children.remove(pIndex);
		constraints.remove(pIndex);
		if (layout != null)
		{
			layout.setConstraints(comp, null);
		}
		comp.setParent(null);
	}

	/**
	 * {@inheritDoc}
	 */
	public void remove(IComponent pComponent)
	{
		int index = indexOf(pComponent);
		if (index >= 0)
		{
			remove(index);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeAll()
	{
		for (int i = children.size() - 1; i >= 0; i--)
		{
			remove(i);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public int getComponentCount()
	{
		return children.size();
	}

	/**
	 * {@inheritDoc}
	 */
	public IComponent getComponent(int pIndex)
	{
		return children.get(pIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	public int indexOf(IComponent pComponent)
	{
		for (int i = 0; i < children.size(); i++)
		{
			if (children.get(i) == pComponent)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * {@inheritDoc}
	 */
	public RuntimeEventHandler<IComponentResizedListener> eventComponentResized()
	{
		if (eventComponentResized == null)
		{
			eventComponentResized = new RuntimeEventHandler<IComponentResizedListener>(IComponentResizedListener.class);
		}
		return eventComponentResized;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void sizeChanged()
	{
		dispatch(eventComponentResized, new UIComponentEvent(getEventSource(), UIComponentEvent.COMPONENT_RESIZED, System.currentTimeMillis(), 0));
	}
}	// VaadinContainer
