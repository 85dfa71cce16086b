// Stand-in for the framework's UIToolBar: a generic tool bar.
package javax.rad.genui.container;

import javax.rad.genui.UIContainer;
import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.container.IToolBar;

/**
 * A tool bar.
 */
public class UIToolBar extends UIContainer<IToolBar> implements IToolBar
{
	/**
	 * Creates a tool bar.
	 */
	public UIToolBar()
	{
		super(UIFactoryManager.getFactory().createToolBar());
	}
}	// UIToolBar
