// Stand-in for the framework's IControl: a control showing a data row, told when to repaint, save or drop its input.
package javax.rad.model.ui;

import javax.rad.model.ModelException;

/**
 * A control bound to a data row. The row calls it when its data changed, and before the row is
 * stored or restored.
 */
public interface IControl
{
	/**
	 * Tells the control that the data changed and it has to show it again.
	 */
	public void notifyRepaint();

	/**
	 * Tells the control to write its pending input into the data row.
	 * 
	 * @throws ModelException if the input can't be written
	 */
	public void saveEditing() throws ModelException;

	/**
	 * Tells the control to drop its pending input.
	 */
	public void cancelEditing();
}	// IControl
