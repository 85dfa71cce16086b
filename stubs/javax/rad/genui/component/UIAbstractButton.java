// Stand-in for the framework's generic button base: text (translated), image and the action event.
package javax.rad.genui.component;

import javax.rad.genui.UIComponent;
import javax.rad.genui.UIInsets;
import javax.rad.ui.IImage;
import javax.rad.ui.IInsets;
import javax.rad.ui.component.IButton;
import javax.rad.ui.event.ActionHandler;

/**
 * A generic button. The text is kept untranslated and handed translated to the UI resource.
 * 
 * @param <C> the type of the UI resource
 */
public class UIAbstractButton<C extends IButton> extends UIComponent<C> implements IButton
{
	/** the untranslated text. */
	private String text;

	/**
	 * Creates a button around a UI resource.
	 * 
	 * @param pUIResource the UI resource
	 */
	public UIAbstractButton(C pUIResource)
	{
		super(pUIResource);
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
	public int getHorizontalAlignment()
	{
		return uiResource.getHorizontalAlignment();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setHorizontalAlignment(int pAlignment)
	{
		uiResource.setHorizontalAlignment(pAlignment);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getVerticalAlignment()
	{
		return uiResource.getVerticalAlignment();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVerticalAlignment(int pAlignment)
	{
		uiResource.setVerticalAlignment(pAlignment);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getImageTextGap()
	{
		return uiResource.getImageTextGap();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setImageTextGap(int pGap)
	{
		uiResource.setImageTextGap(pGap);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isBorderOnMouseEntered()
	{
		return uiResource.isBorderOnMouseEntered();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setBorderOnMouseEntered(boolean pBorderOnMouseEntered)
	{
		uiResource.setBorderOnMouseEntered(pBorderOnMouseEntered);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isBorderPainted()
	{
		return uiResource.isBorderPainted();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setBorderPainted(boolean pBorderPainted)
	{
		uiResource.setBorderPainted(pBorderPainted);
	}

	/**
	 * {@inheritDoc}
	 */
	public IInsets getMargins()
	{
		return uiResource.getMargins();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setMargins(IInsets pMargins)
	{
		uiResource.setMargins(pMargins);
	}

	/**
	 * Sets the margins.
	 * 
	 * @param pTop the top
	 * @param pLeft the left
	 * @param pBottom the bottom
	 * @param pRight the right
	 */
	public void setMargins(int pTop, int pLeft, int pBottom, int pRight)
	{
		setMargins(new UIInsets(pTop, pLeft, pBottom, pRight));
	}
}	// UIAbstractButton
