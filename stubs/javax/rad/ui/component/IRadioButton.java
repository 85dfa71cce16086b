// Stand-in for the framework's IRadioButton: a radio button.
package javax.rad.ui.component;

/**
 * A radio button.
 */
public interface IRadioButton extends IToggleActionComponent
{
}	// IRadioButton
