package com.obnodor.apps.components.event;

import javax.rad.model.event.ModelEventHandler;

/**
 * Event handler for {@link IRadioButtonGroupListener}s.
 */
public class RadioButtonGroupHandler extends ModelEventHandler<IRadioButtonGroupListener>
{

	/**
	 * Constructs a new <code>RadioButtonGroupHandler</code>.
	 */
	public RadioButtonGroupHandler()
	{
		// The listener interface class tells the base handler which listener type it manages.
		super(IRadioButtonGroupListener.class);
	}
	
}
