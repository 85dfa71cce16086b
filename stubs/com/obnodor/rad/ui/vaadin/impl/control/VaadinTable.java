// Stand-in for the framework's Vaadin table: the shown data book and the mouse clicks.
package com.obnodor.rad.ui.vaadin.impl.control;

import javax.rad.model.IDataBook;
import javax.rad.ui.control.ITable;
import javax.rad.ui.event.type.mouse.IMouseClickedListener;
import javax.rad.util.RuntimeEventHandler;

import com.obnodor.rad.ui.vaadin.impl.VaadinComponent;

/**
 * A table resource, rendered plain: the rows and the selection are those of the data book.
 */
public class VaadinTable extends VaadinComponent<Object> implements ITable
{
	/** the data book. */
	private IDataBook dataBook;

	/** the mouse clicked event. */
	private RuntimeEventHandler<IMouseClickedListener> eventMouseClicked;

	/**
	 * Creates a table.
	 */
	public VaadinTable()
	{
		super(null);
	}

	/**
	 * {@inheritDoc}
	 */
	public IDataBook getDataBook()
	{
		return dataBook;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDataBook(IDataBook pDataBook)
	{
		dataBook = pDataBook;
	}

	/**
	 * {@inheritDoc}
	 */
	public RuntimeEventHandler<IMouseClickedListener> eventMouseClicked()
	{
		if (eventMouseClicked == null)
		{
			eventMouseClicked = new RuntimeEventHandler<IMouseClickedListener>(IMouseClickedListener.class);
		}
		return eventMouseClicked;
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyRepaint()
	{
		// no cells to render
	}

	/**
	 * {@inheritDoc}
	 */
	public void saveEditing()
	{
		// no cell editing
	}

	/**
	 * {@inheritDoc}
	 */
	public void cancelEditing()
	{
		// no cell editing
	}
}	// VaadinTable
