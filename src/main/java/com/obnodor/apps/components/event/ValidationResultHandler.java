package com.obnodor.apps.components.event;

import javax.rad.util.EventHandler;

/**
 * Event handler for {@link IValidationResultListener}s.
 */
public class ValidationResultHandler extends EventHandler<IValidationResultListener>
{

	/**
	 * Constructs a new <code>ValidationResultHandler</code>.
	 */
	@SuppressWarnings("unchecked")
	public ValidationResultHandler()
	{
		// The listener interface class tells the base handler which listener type it manages.
		super(IValidationResultListener.class);
	}
	
}
