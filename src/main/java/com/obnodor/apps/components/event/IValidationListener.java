package com.obnodor.apps.components.event;

import com.obnodor.apps.components.Validator;

/**
 * The IValidationListener can be used to listen to the validate event.
 */
public interface IValidationListener
{
	/**
	 * Invoked when a {@link Validator} validates.
	 * 
	 * @param aValidator the origin of the event
	 * @throws Throwable in case of any exception
	 */
	public void validate(Validator aValidator) throws Throwable;
}
