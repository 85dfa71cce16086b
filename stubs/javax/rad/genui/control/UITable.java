// Stand-in for the framework's UITable: a generic table of the rows of a data book.
package javax.rad.genui.control;

import javax.rad.genui.UIComponent;
import javax.rad.genui.UIFactoryManager;
import javax.rad.model.ColumnView;
import javax.rad.model.IDataBook;
import javax.rad.model.ModelException;
import javax.rad.ui.control.ICellFormatter;
import javax.rad.ui.control.ITable;
import javax.rad.ui.event.type.mouse.IMouseClickedListener;
import javax.rad.util.EventHandler;
import javax.rad.util.RuntimeEventHandler;

/**
 * A table. It is a control of its data book; it keeps the settings a renderer would use.
 */
public class UITable extends UIComponent<ITable> implements ITable
{
	/** the column view, <code>null</code> for the one of the data book. */
	private ColumnView columnView;

	/** the cell formatter. */
	private ICellFormatter cellFormatter;

	/** whether the cells are editable. */
	private boolean editable = true;

	/** whether the columns resize with the table. */
	private boolean autoResize = true;

	/** whether the focused cell is marked. */
	private boolean showFocusRect = true;

	/** whether the selected row is marked. */
	private boolean showSelection = true;

	/** whether the cell values are translated. */
	private boolean translationEnabled;

	/**
	 * Creates a table.
	 */
	public UITable()
	{
		super(UIFactoryManager.getFactory().createTable());
	}

	/**
	 * Creates a table of a data book.
	 * 
	 * @param pDataBook the data book
	 */
	public UITable(IDataBook pDataBook)
	{
		this(pDataBook, null);
	}

	/**
	 * Creates a table of a data book with a column view.
	 * 
	 * @param pDataBook the data book
	 * @param pColumnView the column view
	 */
	public UITable(IDataBook pDataBook, ColumnView pColumnView)
	{
		this();
		setDataBook(pDataBook);
		columnView = pColumnView;
	}

	/**
	 * {@inheritDoc}
	 */
	public IDataBook getDataBook()
	{
		return uiResource.getDataBook();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDataBook(IDataBook pDataBook)
	{
		if (uiResource.getDataBook() != null)
		{
			uiResource.getDataBook().removeControl(this);
		}
		uiResource.setDataBook(pDataBook);
		if (pDataBook != null)
		{
			pDataBook.addControl(this);
		}
	}

	/**
	 * Gets the column view.
	 * 
	 * @return the column view, or <code>null</code>
	 */
	public ColumnView getColumnView()
	{
		return columnView;
	}

	/**
	 * Sets the column view.
	 * 
	 * @param pColumnView the column view, <code>null</code> for the one of the data book
	 */
	public void setColumnView(ColumnView pColumnView)
	{
		columnView = pColumnView;
	}

	/**
	 * Gets the cell formatter.
	 * 
	 * @return the formatter
	 */
	public ICellFormatter getCellFormatter()
	{
		return cellFormatter;
	}

	/**
	 * Sets the cell formatter.
	 * 
	 * @param pCellFormatter the formatter
	 */
	public void setCellFormatter(ICellFormatter pCellFormatter)
	{
		cellFormatter = pCellFormatter;
	}

	/**
	 * Sets a method of an object as cell formatter.
	 * 
	 * @param pTarget the object
	 * @param pMethodName the method, with the parameters of {@link ICellFormatter#getCellFormat}
	 */
	public void setCellFormatter(Object pTarget, String pMethodName)
	{
		EventHandler<ICellFormatter> binding = new EventHandler<ICellFormatter>(ICellFormatter.class);
		binding.addListener(pTarget, pMethodName);
		cellFormatter = binding.getListeners()[0];
	}

	/**
	 * Tells whether the cells are editable.
	 * 
	 * @return <code>true</code> if so
	 */
	public boolean isEditable()
	{
		return editable;
	}

	/**
	 * Sets whether the cells are editable.
	 * 
	 * @param pEditable <code>true</code> if so
	 */
	public void setEditable(boolean pEditable)
	{
		editable = pEditable;
	}

	/**
	 * Tells whether the columns resize with the table.
	 * 
	 * @return <code>true</code> if so
	 */
	public boolean isAutoResize()
	{
		return autoResize;
	}

	/**
	 * Sets whether the columns resize with the table.
	 * 
	 * @param pAutoResize <code>true</code> if so
	 */
	public void setAutoResize(boolean pAutoResize)
	{
		autoResize = pAutoResize;
	}

	/**
	 * Tells whether the focused cell is marked.
	 * 
	 * @return <code>true</code> if so
	 */
	public boolean isShowFocusRect()
	{
		return showFocusRect;
	}

	/**
	 * Sets whether the focused cell is marked.
	 * 
	 * @param pShowFocusRect <code>true</code> if so
	 */
	public void setShowFocusRect(boolean pShowFocusRect)
	{
		showFocusRect = pShowFocusRect;
	}

	/**
	 * Tells whether the selected row is marked.
	 * 
	 * @return <code>true</code> if so
	 */
	public boolean isShowSelection()
	{
		return showSelection;
	}

	/**
	 * Sets whether the selected row is marked.
	 * 
	 * @param pShowSelection <code>true</code> if so
	 */
	public void setShowSelection(boolean pShowSelection)
	{
		showSelection = pShowSelection;
	}

	/**
	 * Tells whether the cell values are translated.
	 * 
	 * @return <code>true</code> if so
	 */
	public boolean isTranslationEnabled()
	{
		return translationEnabled;
	}

	/**
	 * Sets whether the cell values are translated.
	 * 
	 * @param pTranslationEnabled <code>true</code> if so
	 */
	public void setTranslationEnabled(boolean pTranslationEnabled)
	{
		translationEnabled = pTranslationEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	public RuntimeEventHandler<IMouseClickedListener> eventMouseClicked()
	{
		return uiResource.eventMouseClicked();
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyRepaint()
	{
		uiResource.notifyRepaint();
	}

	/**
	 * {@inheritDoc}
	 */
	public void saveEditing() throws ModelException
	{
		uiResource.saveEditing();
	}

	/**
	 * {@inheritDoc}
	 */
	public void cancelEditing()
	{
		uiResource.cancelEditing();
	}
}	// UITable
