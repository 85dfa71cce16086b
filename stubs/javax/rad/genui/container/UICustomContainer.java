// Stand-in for the framework's UICustomContainer: a generic container around a technology container.
package javax.rad.genui.container;

import javax.rad.genui.UIContainer;
import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.IContainer;

/**
 * A container whose resource is a given technology (Vaadin) container.
 */
public class UICustomContainer extends UIContainer<IContainer>
{
	/**
	 * Creates the container.
	 * 
	 * @param pResource the technology container
	 */
	public UICustomContainer(Object pResource)
	{
		super(UIFactoryManager.getFactory().createCustomContainer(pResource));
	}
}	// UICustomContainer
