// Stand-in for the framework's VaadinButton: a Vaadin button whose clicks fire the action event.
package com.obnodor.rad.ui.vaadin.impl.component;

import com.obnodor.rad.ui.vaadin.ext.ui.CssExtension;
import com.vaadin.ui.Button;

/**
 * A button resource around a Vaadin button: a click of the Vaadin button fires the action event,
 * the text is the caption.
 */
public class VaadinButton extends VaadinAbstractButton<Button>
{
	/** the CSS extension. */
	private CssExtension cssExtension;

	/**
	 * Creates a button.
	 */
	public VaadinButton()
	{
		super(new Button());
		resource.addClickListener(new Button.ClickListener()
		{
			public void buttonClick(Button.ClickEvent pEvent)
			{
				fireAction();
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setText(String pText)
	{
		super.setText(pText);
		resource.setCaption(pText);
	}

	/**
	 * Gets the CSS extension of the button.
	 * 
	 * @return the extension
	 */
	public CssExtension getCssExtension()
	{
		if (cssExtension == null)
		{
			cssExtension = new CssExtension();
		}
		return cssExtension;
	}
}	// VaadinButton
