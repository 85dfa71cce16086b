package com.obnodor.apps.components.event;

import com.obnodor.apps.components.RadioButtonGroupEditor;

/**
 * The IRadioButtonGroupListener can be used to listen to the radioButtonsChanged event.
 */
public interface IRadioButtonGroupListener
{
	/**
	 * Invoked when the radio buttons of the group have changed.
	 * 
	 * @param radioButtonGroupEditor the origin of the event
	 * @throws Throwable in case of any exception
	 */
	public void radioButtonsChanged(RadioButtonGroupEditor radioButtonGroupEditor) throws Throwable;
}
