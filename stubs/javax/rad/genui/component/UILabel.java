// Stand-in for the framework's UILabel: a generic label with a translated text.
package javax.rad.genui.component;

import javax.rad.genui.UIComponent;
import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.component.ILabel;

/**
 * A label. The text is kept untranslated and handed translated to the UI resource.
 */
public class UILabel extends UIComponent<ILabel> implements ILabel
{
	/** the untranslated text. */
	private String text;

	/**
	 * Creates a label.
	 */
	public UILabel()
	{
		super(UIFactoryManager.getFactory().createLabel());
	}

	/**
	 * Creates a label with a text.
	 * 
	 * @param pText the text
	 */
	public UILabel(String pText)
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
}	// UILabel
