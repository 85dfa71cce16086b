// Stand-in for the framework's UIGroupPanel: a generic panel with a translated title.
package javax.rad.genui.container;

import javax.rad.genui.UIContainer;
import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.container.IGroupPanel;

/**
 * A titled panel.
 */
public class UIGroupPanel extends UIContainer<IGroupPanel> implements IGroupPanel
{
	/** the untranslated title. */
	private String text;

	/**
	 * Creates a group panel.
	 */
	public UIGroupPanel()
	{
		super(UIFactoryManager.getFactory().createGroupPanel());
	}

	/**
	 * Creates a group panel with a title.
	 * 
	 * @param pText the title
	 */
	public UIGroupPanel(String pText)
	{
		this();
		setText(pText);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getText()
	{
		return text;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setText(String pText)
	{
		text = pText;
		uiResource.setText(translate(pText));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateTranslation()
	{
		super.updateTranslation();
		uiResource.setText(translate(text));
	}
}	// UIGroupPanel
