// Stand-in for the framework's UICheckBox: a generic check box.
package javax.rad.genui.component;

import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.component.ICheckBox;

/**
 * A check box.
 */
public class UICheckBox extends UIAbstractButton<ICheckBox> implements ICheckBox
{
	/**
	 * Creates a check box.
	 */
	public UICheckBox()
	{
		super(UIFactoryManager.getFactory().createCheckBox());
	}

	/**
	 * Creates a check box with a text.
	 * 
	 * @param pText the text
	 */
	public UICheckBox(String pText)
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
}	// UICheckBox
