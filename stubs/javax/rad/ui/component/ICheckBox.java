// Stand-in for the framework's ICheckBox: a check box.
package javax.rad.ui.component;

/**
 * A check box.
 */
public interface ICheckBox extends IToggleActionComponent
{
}	// ICheckBox
