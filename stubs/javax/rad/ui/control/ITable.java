// Stand-in for the framework's ITable: a control showing the rows of a data book.
package javax.rad.ui.control;

import javax.rad.model.IDataBook;
import javax.rad.model.ui.ITableControl;
import javax.rad.ui.IComponent;
import javax.rad.ui.event.type.mouse.IMouseClickedListener;
import javax.rad.util.RuntimeEventHandler;

/**
 * A table.
 */
public interface ITable extends IComponent, ITableControl
{
	/**
	 * Gets the shown data book.
	 * 
	 * @return the data book
	 */
	public IDataBook getDataBook();

	/**
	 * Sets the shown data book.
	 * 
	 * @param pDataBook the data book
	 */
	public void setDataBook(IDataBook pDataBook);

	/**
	 * Gets the handler of the mouse clicked event.
	 * 
	 * @return the handler
	 */
	public RuntimeEventHandler<IMouseClickedListener> eventMouseClicked();
}	// ITable
