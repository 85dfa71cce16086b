package com.obnodor.apps.components.event;

import javax.rad.util.EventHandler;

/**
 * Event handler for {@link IValidationListener}s.
 */
public class ValidationHandler extends EventHandler<IValidationListener>
{

	/**
	 * Constructs a new <code>ValidationHandler</code>.
	 */
	public ValidationHandler()
	{
		// The listener interface class tells the base handler which listener type it manages.
		super(IValidationListener.class);
	}
	
}
