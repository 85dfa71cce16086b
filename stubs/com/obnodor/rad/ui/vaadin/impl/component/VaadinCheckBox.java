// Stand-in for the framework's Vaadin check box.
package com.obnodor.rad.ui.vaadin.impl.component;

import javax.rad.ui.component.ICheckBox;

/**
 * A check box resource, rendered plain.
 */
public class VaadinCheckBox extends VaadinToggleButton implements ICheckBox
{
}	// VaadinCheckBox
