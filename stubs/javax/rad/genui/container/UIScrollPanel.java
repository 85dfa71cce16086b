// Stand-in for the framework's UIScrollPanel: a generic panel that scrolls its content.
package javax.rad.genui.container;

import javax.rad.genui.UIContainer;
import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.container.IPanel;

/**
 * A scroll panel.
 */
public class UIScrollPanel extends UIContainer<IPanel>
{
	/**
	 * Creates a scroll panel.
	 */
	public UIScrollPanel()
	{
		super(UIFactoryManager.getFactory().createScrollPanel());
	}
}	// UIScrollPanel
