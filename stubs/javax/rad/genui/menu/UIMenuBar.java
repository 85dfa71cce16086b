// Stand-in for the framework's UIMenuBar: the generic menu bar; its resource is a WrappedMenuBar.
package javax.rad.genui.menu;

import javax.rad.genui.UIContainer;
import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.menu.IMenuBar;

/**
 * A menu bar.
 */
public class UIMenuBar extends UIContainer<IMenuBar> implements IMenuBar
{
	/**
	 * Creates a menu bar.
	 */
	public UIMenuBar()
	{
		super(UIFactoryManager.getFactory().createMenuBar());
	}
}	// UIMenuBar
