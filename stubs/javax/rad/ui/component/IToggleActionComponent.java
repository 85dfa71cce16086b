// Stand-in for the framework's IToggleActionComponent: a button that is selected or not.
package javax.rad.ui.component;

/**
 * A toggle button.
 */
public interface IToggleActionComponent extends IButton
{
	/**
	 * Tells whether the button is selected.
	 * 
	 * @return <code>true</code> if selected
	 */
	public boolean isSelected();

	/**
	 * Selects or deselects the button; fires no action.
	 * 
	 * @param pSelected <code>true</code> to select it
	 */
	public void setSelected(boolean pSelected);
}	// IToggleActionComponent
