package com.obnodor.apps.components.event;

import com.obnodor.apps.components.ValidationResult;

/**
 * The IValidationResultListener can be used to listen to the validate event.
 */
public interface IValidationResultListener
{
	/**
	 * Invoked when a {@link ValidationResult} is validated.
	 * 
	 * @param aValidationResult the origin of the event
	 * @throws Throwable in case of any exception
	 */
	public void validate(ValidationResult aValidationResult) throws Throwable;
}
