// Stand-in for the framework's UILayout: a generic layout around a factory layout.
package javax.rad.genui;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.rad.ui.IComponent;
import javax.rad.ui.IInsets;
import javax.rad.ui.ILayout;

/**
 * A generic layout. Its settings are kept by the UI resource; the constraints of the generic
 * components are kept here and handed to the resource for their UI resources.
 * 
 * @param <L> the type of the UI resource
 * @param <C> the constraints type
 */
public class UILayout<L extends ILayout<C>, C> implements ILayout<C>
{
	/** the UI resource. */
	protected L uiResource;

	/** the constraints by component. */
	private Map<IComponent, Object> constraints = new IdentityHashMap<IComponent, Object>();

	/**
	 * Creates a layout around a UI resource.
	 * 
	 * @param pUIResource the UI resource
	 */
	public UILayout(L pUIResource)
	{
		uiResource = pUIResource;
	}

	/**
	 * Gets the UI resource.
	 * 
	 * @return the resource
	 */
	public L getUIResource()
	{
		return uiResource;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public C getConstraints(IComponent pComponent)
	{
		return (C)constraints.get(pComponent);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setConstraints(IComponent pComponent, C pConstraints)
	{
		if (pConstraints == null)
		{
			constraints.remove(pComponent);
		}
		else
		{
			constraints.put(pComponent, pConstraints);
		}
		if (pComponent instanceof UIComponent)
		{
			uiResource.setConstraints(((UIComponent<?>)pComponent).getUIResource(), pConstraints);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public IInsets getMargins()
	{
		return uiResource.getMargins();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setMargins(IInsets pMargins)
	{
		uiResource.setMargins(pMargins);
	}

	/**
	 * Sets the margins.
	 * 
	 * @param pTop the top
	 * @param pLeft the left
	 * @param pBottom the bottom
	 * @param pRight the right
	 */
	public void setMargins(int pTop, int pLeft, int pBottom, int pRight)
	{
		setMargins(new UIInsets(pTop, pLeft, pBottom, pRight));
	}
}	// UILayout
