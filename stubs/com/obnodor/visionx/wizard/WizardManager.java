// Stand-in for the designer host's WizardManager: the designer's manager that it hands to its customizers.
package com.obnodor.visionx.wizard;

/**
 * The wizard manager of the designer.
 */
public class WizardManager
{
}	// WizardManager
