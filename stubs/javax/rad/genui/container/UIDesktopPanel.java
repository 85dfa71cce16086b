// Stand-in for the framework's UIDesktopPanel: the generic container of internal frames.
package javax.rad.genui.container;

import javax.rad.genui.UIContainer;
import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.container.IDesktopPanel;

/**
 * A desktop of internal frames.
 */
public class UIDesktopPanel extends UIContainer<IDesktopPanel> implements IDesktopPanel
{
	/**
	 * Creates a desktop.
	 */
	public UIDesktopPanel()
	{
		super(UIFactoryManager.getFactory().createDesktopPanel());
	}
}	// UIDesktopPanel
