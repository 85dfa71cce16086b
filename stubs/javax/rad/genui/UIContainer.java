// Stand-in for the framework's UIContainer: a generic container of generic components.
package javax.rad.genui;

import java.util.ArrayList;
import java.util.List;

import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.ILayout;
import javax.rad.ui.event.type.component.IComponentResizedListener;
import javax.rad.util.RuntimeEventHandler;

/**
 * A generic container. It keeps its generic children and adds their UI resources to its own UI
 * resource, or to the resource of the container set by {@link #setUIResourceContainer(IContainer)}.
 * Children of a notified container are notified.
 * 
 * @param <C> the type of the UI resource
 */
public class UIContainer<C extends IContainer> extends UIComponent<C> implements IContainer
{
	/** the children. */
	@SuppressWarnings("rawtypes")
	private List<UIComponent> children = new ArrayList<UIComponent>();

	/** the constraints of the children. */
	private List<Object> constraints = new ArrayList<Object>();

	/** the layout. */
	@SuppressWarnings("rawtypes")
	private ILayout layout;

	/** the container whose resource takes the children's resources, or <code>null</code>. */
	private IContainer uiResourceContainer;

	/**
	 * Creates a container around a UI resource.
	 * 
	 * @param pUIResource the UI resource
	 */
	public UIContainer(C pUIResource)
	{
		super(pUIResource);
	}

	/**
	 * Sets the container whose UI resource takes the resources and the layout of the children
	 * added from now on, e.g. the content panel of a dialog.
	 * 
	 * @param pContainer the container, <code>null</code> for this one
	 */
	public void setUIResourceContainer(IContainer pContainer)
	{
		uiResourceContainer = pContainer;
	}

	/**
	 * Gets the UI resource that takes the resources of the children.
	 * 
	 * @return the resource container
	 */
	protected IContainer getResourceContainer()
	{
		if (uiResourceContainer == null)
		{
			return uiResource;
		}
		return uiResourceContainer.getUIResource() instanceof IContainer ? (IContainer)uiResourceContainer.getUIResource() : uiResourceContainer;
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
		getResourceContainer().setLayout(pLayout instanceof UILayout ? ((UILayout)pLayout).getUIResource() : pLayout);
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
	@SuppressWarnings("rawtypes")
	public void add(IComponent pComponent, Object pConstraints, int pIndex)
	{
		addInternal(getResourceContainer(), -1, (UIComponent)pComponent, pConstraints, pIndex);
	}

	/**
	 * Adds a component: it leaves its former parent, its resource goes into the resource
	 * container, and it is notified if this container is.
	 * 
	 * @param pContainer the resource container
	 * @param pReserved reserved for the renderer, not used
	 * @param pComponent the component
	 * @param pConstraints the constraints
	 * @param pIndex the position, -1 for the end
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	protected void addInternal(IContainer pContainer, int pReserved, UIComponent pComponent, Object pConstraints, int pIndex)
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
		pContainer.add(pComponent.getUIResource(), pConstraints, pIndex < 0 ? -1 : Math.min(index, pContainer.getComponentCount()));
		if (isNotified())
		{
			pComponent.beforeAddNotify(this);
			pComponent.addNotify();
		}
		else if (isBeforeNotified())
		{
			pComponent.beforeAddNotify(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void remove(int pIndex)
	{
		UIComponent comp = children.remove(pIndex);
		constraints.remove(pIndex);
		if (comp.isNotified() || comp.isBeforeNotified())
		{
			comp.removeNotify();
		}
		if (layout != null)
		{
			layout.setConstraints(comp, null);
		}
		IContainer resourceParent = comp.getUIResource().getParent();
		if (resourceParent != null)
		{
			resourceParent.remove(comp.getUIResource());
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
		for (int i = getComponentCount() - 1; i >= 0; i--)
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
	@SuppressWarnings("rawtypes")
	public UIComponent getComponent(int pIndex)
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
		return uiResource.eventComponentResized();
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void beforeAddNotify(IComponent pParent)
	{
		super.beforeAddNotify(pParent);
		for (UIComponent comp : new ArrayList<UIComponent>(children))
		{
			if (!comp.isBeforeNotified())
			{
				comp.beforeAddNotify(this);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void addNotify()
	{
		super.addNotify();
		for (UIComponent comp : new ArrayList<UIComponent>(children))
		{
			if (!comp.isNotified())
			{
				if (!comp.isBeforeNotified())
				{
					comp.beforeAddNotify(this);
				}
				comp.addNotify();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void removeNotify()
	{
		for (UIComponent comp : new ArrayList<UIComponent>(children))
		{
			if (comp.isNotified() || comp.isBeforeNotified())
			{
				comp.removeNotify();
			}
		}
		super.removeNotify();
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void updateTranslation()
	{
		super.updateTranslation();
		for (UIComponent comp : new ArrayList<UIComponent>(children))
		{
			comp.updateTranslation();
		}
	}
}	// UIContainer
