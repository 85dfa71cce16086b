// Stand-in for the framework's UIMenu: a generic menu of items, sub menus and separators.
package javax.rad.genui.menu;

import javax.rad.genui.UIComponent;
import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.IComponent;
import javax.rad.ui.menu.IMenu;

/**
 * A menu. Its entries are kept by the UI resource; {@link #getComponent(int)} gives the generic
 * entry (a separator is a resource only).
 */
public class UIMenu extends AbstractUIMenuItem<IMenu> implements IMenu
{
	/**
	 * Creates a menu.
	 */
	public UIMenu()
	{
		super(UIFactoryManager.getFactory().createMenu());
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	public void add(IComponent pItem)
	{
		uiResource.add(pItem instanceof UIComponent ? ((UIComponent)pItem).getUIResource() : pItem);
		if (pItem instanceof AbstractUIMenuItem)
		{
			((AbstractUIMenuItem)pItem).setMenu(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void addSeparator()
	{
		uiResource.addSeparator();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getComponentCount()
	{
		return uiResource.getComponentCount();
	}

	/**
	 * {@inheritDoc}
	 */
	public IComponent getComponent(int pIndex)
	{
		return uiResource.getComponent(pIndex).getEventSource();
	}

	/**
	 * {@inheritDoc}
	 */
	public void remove(int pIndex)
	{
		IComponent item = getComponent(pIndex);
		uiResource.remove(pIndex);
		if (item instanceof AbstractUIMenuItem)
		{
			((AbstractUIMenuItem<?>)item).setMenu(null);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateTranslation()
	{
		super.updateTranslation();
		for (int i = 0; i < getComponentCount(); i++)
		{
			if (getComponent(i) instanceof UIComponent)
			{
				((UIComponent<?>)getComponent(i)).updateTranslation();
			}
		}
	}
}	// UIMenu
