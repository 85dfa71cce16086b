// Stand-in for the framework's UIPopupMenu: a generic context menu.
package javax.rad.genui.menu;

import javax.rad.genui.UIContainer;
import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.menu.IPopupMenu;

/**
 * A popup menu.
 */
public class UIPopupMenu extends UIContainer<IPopupMenu> implements IPopupMenu
{
	/**
	 * Creates a popup menu.
	 */
	public UIPopupMenu()
	{
		super(UIFactoryManager.getFactory().createPopupMenu());
	}
}	// UIPopupMenu
