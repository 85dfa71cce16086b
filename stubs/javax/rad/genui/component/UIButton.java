// Stand-in for the framework's UIButton: a generic button; its resource is a Vaadin button.
package javax.rad.genui.component;

import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.component.IButton;

/**
 * A button.
 */
public class UIButton extends UIAbstractButton<IButton>
{
	/**
	 * Creates a button.
	 */
	public UIButton()
	{
		super(UIFactoryManager.getFactory().createButton());
	}

	/**
	 * Creates a button with a text.
	 * 
	 * @param pText the text
	 */
	public UIButton(String pText)
	{
		this();
		setText(pText);
	}
}	// UIButton
