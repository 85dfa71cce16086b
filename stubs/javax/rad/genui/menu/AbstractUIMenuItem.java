// Stand-in for the framework's AbstractUIMenuItem: a generic menu entry with translated text and actions.
package javax.rad.genui.menu;

import javax.rad.genui.UIComponent;
import javax.rad.ui.IImage;
import javax.rad.ui.event.ActionHandler;
import javax.rad.ui.menu.IMenuItem;

/**
 * A generic menu entry. An entry of a menu takes the translation of the menu.
 * 
 * @param <C> the type of the UI resource
 */
public abstract class AbstractUIMenuItem<C extends IMenuItem> extends UIComponent<C> implements IMenuItem
{
	/** the untranslated text. */
	private String text;

	/** the menu the entry is in. */
	private UIMenu menu;

	/**
	 * Creates an entry around a UI resource.
	 * 
	 * @param pUIResource the UI resource
	 */
	protected AbstractUIMenuItem(C pUIResource)
	{
		super(pUIResource);
	}

	/**
	 * Sets the menu the entry is in.
	 * 
	 * @param pMenu the menu
	 */
	void setMenu(UIMenu pMenu)
	{
		menu = pMenu;
		updateTranslation();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String translate(String pText)
	{
		if (getTranslation() == null && getParent() == null && menu != null)
		{
			return menu.translate(pText);
		}
		return super.translate(pText);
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
	public IImage getImage()
	{
		return uiResource.getImage();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setImage(IImage pImage)
	{
		uiResource.setImage(pImage);
	}

	/**
	 * {@inheritDoc}
	 */
	public ActionHandler eventAction()
	{
		return uiResource.eventAction();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getActionCommand()
	{
		return uiResource.getActionCommand();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setActionCommand(String pActionCommand)
	{
		uiResource.setActionCommand(pActionCommand);
	}
}	// AbstractUIMenuItem
