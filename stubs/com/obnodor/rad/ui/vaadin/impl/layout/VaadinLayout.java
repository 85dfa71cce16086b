// Stand-in for the framework's Vaadin layout base: margins and the constraints of the components.
package com.obnodor.rad.ui.vaadin.impl.layout;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.rad.ui.IComponent;
import javax.rad.ui.IInsets;
import javax.rad.ui.ILayout;

import com.obnodor.rad.ui.vaadin.impl.VaadinInsets;

/**
 * A layout resource. There is no layout engine: it keeps its settings and the constraints.
 * 
 * @param <C> the constraints type
 */
public class VaadinLayout<C> implements ILayout<C>
{
	/** the constraints by component. */
	private Map<IComponent, Object> constraints = new IdentityHashMap<IComponent, Object>();

	/** the margins. */
	private IInsets margins = new VaadinInsets(0, 0, 0, 0);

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
	}

	/**
	 * {@inheritDoc}
	 */
	public IInsets getMargins()
	{
		return margins;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setMargins(IInsets pMargins)
	{
		margins = pMargins == null ? new VaadinInsets(0, 0, 0, 0) : pMargins;
	}
}	// VaadinLayout
