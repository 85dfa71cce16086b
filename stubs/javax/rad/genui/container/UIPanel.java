// Stand-in for the framework's UIPanel: a generic panel; its resource is a VaadinPanel.
package javax.rad.genui.container;

import javax.rad.genui.UIContainer;
import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.ILayout;
import javax.rad.ui.container.IPanel;
import javax.rad.ui.event.type.mouse.IMousePressedListener;
import javax.rad.util.RuntimeEventHandler;

/**
 * A panel.
 */
public class UIPanel extends UIContainer<IPanel> implements IPanel
{
	/** the root name. */
	private String rootName;

	/**
	 * Creates a panel.
	 */
	public UIPanel()
	{
		super(UIFactoryManager.getFactory().createPanel());
	}

	/**
	 * Creates a panel with a layout.
	 * 
	 * @param pLayout the layout
	 */
	@SuppressWarnings("rawtypes")
	public UIPanel(ILayout pLayout)
	{
		this();
		setLayout(pLayout);
	}

	/**
	 * {@inheritDoc}
	 */
	public RuntimeEventHandler<IMousePressedListener> eventMousePressed()
	{
		return uiResource.eventMousePressed();
	}

	/**
	 * Gets the root name: the name the components of a designed panel are named after.
	 * 
	 * @return the root name
	 */
	public String getRootName()
	{
		return rootName;
	}

	/**
	 * Sets the root name.
	 * 
	 * @param pRootName the root name
	 */
	public void setRootName(String pRootName)
	{
		rootName = pRootName;
	}
}	// UIPanel
