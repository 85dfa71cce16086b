// Stand-in for the framework's UIRadioButton: a generic radio button.
package javax.rad.genui.component;

import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.component.IRadioButton;

/**
 * A radio button.
 */
public class UIRadioButton extends UIAbstractButton<IRadioButton> implements IRadioButton
{
	/**
	 * Creates a radio button.
	 */
	public UIRadioButton()
	{
		super(UIFactoryManager.getFactory().createRadioButton());
	}

	/**
	 * Creates a radio button with a text.
	 * 
	 * @param pText the text
	 */
	public UIRadioButton(String pText)
	{
		this();
		setText(pText);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isSelected()
	{
		return uiResource.isSelected();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSelected(boolean pSelected)
	{
		uiResource.setSelected(pSelected);
	}
}	// UIRadioButton
