// Stand-in for the framework's UIMenuItem: a generic menu item.
package javax.rad.genui.menu;

import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.menu.IMenuItem;

/**
 * A menu item.
 */
public class UIMenuItem extends AbstractUIMenuItem<IMenuItem>
{
	/**
	 * Creates a menu item.
	 */
	public UIMenuItem()
	{
		super(UIFactoryManager.getFactory().createMenuItem());
	}

	/**
	 * Creates a menu item with a text.
	 * 
	 * @param pText the text
	 */
	public UIMenuItem(String pText)
	{
		this();
		setText(pText);
	}
}	// UIMenuItem
