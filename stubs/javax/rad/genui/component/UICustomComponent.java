// Stand-in for the framework's UICustomComponent: a generic component around a technology component.
package javax.rad.genui.component;

import javax.rad.genui.UIComponent;
import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.IComponent;

/**
 * A component whose resource is a given technology (Vaadin) component.
 */
public class UICustomComponent extends UIComponent<IComponent>
{
	/**
	 * Creates the component.
	 * 
	 * @param pResource the technology component
	 */
	public UICustomComponent(Object pResource)
	{
		super(UIFactoryManager.getFactory().createCustomComponent(pResource));
	}
}	// UICustomComponent
