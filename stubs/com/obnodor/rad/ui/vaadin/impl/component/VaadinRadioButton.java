// Stand-in for the framework's Vaadin radio button.
package com.obnodor.rad.ui.vaadin.impl.component;

import javax.rad.ui.component.IRadioButton;

/**
 * A radio button resource, rendered plain.
 */
public class VaadinRadioButton extends VaadinToggleButton implements IRadioButton
{
}	// VaadinRadioButton
