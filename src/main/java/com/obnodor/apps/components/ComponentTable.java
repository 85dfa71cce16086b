package com.obnodor.apps.components;

import com.obnodor.rad.ui.swing.ext.JVxComboBase;
import com.obnodor.rad.ui.swing.ext.JVxEditor;
import com.obnodor.rad.ui.swing.ext.JVxUtil;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.type.CommonUtil;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.beans.Beans;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.rad.application.genui.ControllerContent;
import javax.rad.genui.UIColor;
import javax.rad.genui.UIComponent;
import javax.rad.genui.component.UICustomComponent;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.container.UIScrollPanel;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.genui.layout.UIFlowLayout;
import javax.rad.genui.layout.UIFormLayout;
import javax.rad.model.IChangeableDataRow;
import javax.rad.model.IDataBook;
import javax.rad.model.IDataBook.WriteBackIsolationLevel;
import javax.rad.model.IDataPage;
import javax.rad.model.IDataRow;
import javax.rad.model.IRowDefinition;
import javax.rad.model.ModelException;
import javax.rad.model.event.DataRowEvent;
import javax.rad.model.ui.IControllable;
import javax.rad.model.ui.ITableControl;
import javax.rad.type.bean.BeanType;
import javax.rad.ui.IColor;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.IDimension;
import javax.rad.ui.ILayout;
import javax.rad.ui.IRectangle;
import javax.rad.ui.component.IActionComponent;
import javax.rad.ui.component.IButton;
import javax.rad.ui.container.IPanel;
import javax.rad.ui.container.ITabsetPanel;
import javax.rad.ui.control.IEditor;
import javax.rad.ui.event.UIActionEvent;
import javax.rad.ui.event.UIFocusEvent;
import javax.rad.ui.event.UIKeyEvent;
import javax.rad.ui.layout.IBorderLayout;
import javax.rad.ui.layout.IFormLayout;
import javax.rad.ui.layout.IFormLayout.IAnchor;
import javax.rad.ui.layout.IFormLayout.IConstraints;
import javax.rad.ui.layout.IGridLayout;
import javax.rad.ui.layout.IGridLayout.IGridConstraints;
import javax.rad.ui.menu.IPopupMenu;
import javax.rad.util.ExceptionHandler;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * A table that consists of one ore more rows of components.
 * The components themselves are linked to the cell editors of a table. It can be used
 * to display multiple rows of cell editors. The difference to the real table component
 * is that you can use every component as column renderer and editor and not only cell editors.
 */
public class ComponentTable extends ControllerContent implements ITableControl
{

	// - CONSTANTS ------------------------------------------------------------

	/**
	 * Maximum Rows of components. We try to reduce it by the last component.
	 */
	private static final int MAX_ROWCOUNT = 250;

	// - OVERALL FIELDS --------------------------------------------------------

	/** the flow layout for the scroll panel. */
	private UIFlowLayout scrollLayout = new UIFlowLayout();

	/** the scroll panel itself, Panel which is visible when the component is not placed inside a scroll panel. */
	private UIPanel scrollPanel = new UIPanel();

	/** Panel which is visible when the component is placed inside a scroll panel. */
	private UIScrollPanel mainScrollPanel = new UIScrollPanel();

	/** scroll panel which links the scrollPanel and the mainScrollPanel together. */
	private UIPanel parentPanel = new UIPanel();

	/** the scroll bar that is used to simulate the "thumb" - scrollbar in runtime. */
	private JScrollBar scrollBar = null;

	/** the size of the scrollabr. */
	private Dimension scrollBarSize = null;

	/** the data book this component is linked to. */
	private IDataBook dataBook = null;

	/** stores the original row definition. */
	private IRowDefinition originalRowDefinition = null;

	/** stores the original row definition as read-only. */
	private IRowDefinition readOnlyRowDefinition = null;

	/** Datarows bound for components. */
	private ArrayUtil<IDataRow> dataRows = new ArrayUtil<IDataRow>();

	/** row numbers of data rows. */
	private IdentityHashMap<IDataRow, Integer> rowNumbers = new IdentityHashMap<IDataRow, Integer>();

	/** whether no repaint is pending yet. */
	private boolean bFirstNotifyRepaintCall = true;

	/** button currently focused. */
	private IButton currentFocusedButton = null;

	/** the first row number to display in the repeating component. */
	private int firstScrollBarRow = 0;

	/** the first row to display the repeating component. */
	private int firstDisplayRow = 0;

	/** the repeat count. */
	private int repeatCount = 0;

	/** indicates that the rows are currently being updated. */
	private boolean ignoreCorrectRepeatingRows = false;

	/** stores the data page to detect a changed data page. */
	private IDataPage dataPage = null;

	/**
	 * the first row without data.
	 * The counting is always starting from 0.
	 */
	private int firstReadOnlyRow = Integer.MAX_VALUE;

	/** is in design time. */
	private boolean isDesignTime;

	/** stores if a new layout is required. */
	private boolean recreate = false;

	/** in the moment inside the adjustment event of the scrollbar. */
	private boolean triggeredFromScrollBar = false;

	// - INITIALIZATION --------------------------------------------------------
	
	/**
	 * Initialization of panel.
	 */
	public ComponentTable()
	{
		setLayout(new UIFormLayout());
		isDesignTime = Beans.isDesignTime();
	
		scrollLayout.setOrientation(UIFlowLayout.VERTICAL);
		scrollLayout.setMargins(0, 0, 0, 0);
		scrollLayout.setHorizontalAlignment(3);
		scrollLayout.setVerticalAlignment(0);
		scrollLayout.setComponentAlignment(3);
		scrollLayout.setVerticalGap(0);

		scrollPanel.setLayout(scrollLayout);

		mainScrollPanel.setLayout(new UIBorderLayout());
		mainScrollPanel.add(scrollPanel, UIBorderLayout.NORTH);
		
		parentPanel.setLayout(new UIBorderLayout());
		parentPanel.add(mainScrollPanel, UIBorderLayout.CENTER);
		parentPanel.eventKeyPressed().addListener(this, "doHandleKeyEvent");

		// If this block fails before the scroll bar is assigned, scrollBar stays null and all
		// scroll bar handling elsewhere is skipped.
		try
		{
			// The scroll bar starts with a range of 0. setRepeatCount and doRepaintImmediate
			// configure it once rows and data are known.
			JScrollBar oScrollBar = new JScrollBar();
			oScrollBar.setOrientation(JScrollBar.VERTICAL);
			oScrollBar.setMinimum(0);
			oScrollBar.setMaximum(repeatCount);
			oScrollBar.setBlockIncrement(repeatCount);
			oScrollBar.setVisibleAmount(repeatCount);
			oScrollBar.setValue(0);

			UICustomComponent externalScrollBar = new UICustomComponent(oScrollBar);
			parentPanel.add(externalScrollBar, UIBorderLayout.EAST);
			
			scrollBar = oScrollBar;

			scrollBar.addAdjustmentListener(new AdjustmentListener()
			{
				public void adjustmentValueChanged(AdjustmentEvent pEvent)
				{
					int iValue = scrollBar.getValue();

					// Only a real change of the first row triggers work. setValue with the current
					// value, or a clamped value that does not change, causes no repaint.
					if (iValue != firstScrollBarRow)
					{
						if (!ignoreCorrectRepeatingRows)
						{
							// Editing is saved before the rows show other records. If saving
							// fails, editing is cancelled, so pending edits are not carried into a
							// different record.
							try
							{
								saveEditing();
							}
							catch (ModelException pException)
							{
								cancelEditing();
							}
						}
						
						try
						{
							// requestFocus reads this flag so it does not move the thumb while the
							// thumb itself is being dragged. The finally block always clears it.
							triggeredFromScrollBar = true;
							
							firstScrollBarRow = iValue;

							doRepaintImmediate();
						}
						finally
						{
							triggeredFromScrollBar = false;
						}
					}
				}
			});

			scrollBar.addComponentListener(new ComponentListener()
			{
				public void componentShown(ComponentEvent pEvent)
				{
					// do nothing
				}

				public void componentResized(ComponentEvent pEvent)
				{
					// A resize only matters with fixed repeat rows and a size that differs from
					// the one recorded at the last repaint.
					if ((repeatCount > 0) && ((scrollBarSize == null) || (!scrollBarSize.equals(ComponentTable.this.scrollBar.getSize()))))
					{
						if (!ignoreCorrectRepeatingRows)
						{
							try
							{
								saveEditing();
							}
							catch (ModelException pException)
							{
								cancelEditing();
							}
						}
						doRepaintImmediate();
					}
				}

				public void componentMoved(ComponentEvent pEvent)
				{
					// do nothing
				}

				public void componentHidden(ComponentEvent pEvent)
				{
					// do nothing
				}
			});

			if (isDesignTime)
			{
				((JScrollPane)mainScrollPanel.getResource()).setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			}
		}
		catch (Exception oException)
		{
			// do nothing
		}

		// This sets the initial scroll policies and the scroll bar visibility.
		setRepeatCount(0);

		// in design time the original component is shown as first row
		if (isDesignTime)
		{
			((IPanel)scrollPanel.getUIResource()).add((IComponent)getUIResource());
		}

		parentPanel.setBackground(null);
		mainScrollPanel.setBackground(null);
		scrollPanel.setBackground(null);
		setBackground(null);

		// The visible component is parentPanel. This panel's own content serves only as the
		// template that every row is cloned from.
		setUIComponent((UIComponent)parentPanel);
	}

	// - ACTION HANDLING -------------------------------------------------------
	
	/**
	 * Returns the data book.
	 * 
	 * @return the data book
	 * @see javax.rad.model.ui.IControllable#getDataBook()
	 */
	public IDataBook getDataBook()
	{
		return dataBook;
	}

	/**
	 * Sets the data book.
	 * 
	 * @param pDataBook the data book
	 * @see javax.rad.model.ui.IControllable#setDataBook(IDataBook)
	 */
	public void setDataBook(IDataBook pDataBook)
	{
		if (dataBook != null)
		{
			// Deregisters from the previous book and drops its row definitions before switching.
			dataBook.removeControl(this);
			originalRowDefinition = null;
			readOnlyRowDefinition = null;
		}
		
		dataBook = pDataBook;

		if (dataBook != null)
		{
			originalRowDefinition = dataBook.getRowDefinition();
			String[] columnNames = originalRowDefinition.getColumnNames();

			try
			{
				// This is a copy of the definition with every column marked read-only. If creating
				// it fails, it stays null.
				readOnlyRowDefinition = originalRowDefinition.createRowDefinition(columnNames);

				for (int i = 0; i < columnNames.length; i++)
				{
					readOnlyRowDefinition.getColumnDefinition(columnNames[i]).setReadOnly(true);
				}
			}
			catch (ModelException e)
			{
				// ignore
			}
			
			// Registration waits for addNotify when the component is not displayed yet.
			if (isNotified())
			{
				dataBook.addControl(this);
			}
		}
	}

	/**
	 * Does nothing.
	 *
	 * @see ITableControl#startEditing()
	 */
	public void startEditing()
	{
		// do nothing
	}

	/**
	 * Indicates a repaint of the panel reloads all Values and updates visibility and availability of subcomponents.
	 *
	 * @see ITableControl#notifyRepaint()
	 */
	public void notifyRepaint()
	{
		// Only one deferred repaint is queued at a time. doRepaintImmediate resets the flag in its
		// finally block.
		if (bFirstNotifyRepaintCall && isNotified())
		{
			// makes no sense when ignoreCorrectRepeatingRows are set.
			if (!ignoreCorrectRepeatingRows)
			{
				bFirstNotifyRepaintCall = false;

				invokeLater(this, "doRepaintImmediate");
			}
		}
	}

	/**
	 * Cancels editing of the editors of all rows.
	 *
	 * @see ITableControl#cancelEditing()
	 */
	public void cancelEditing()
	{
		// Rows beyond the displayed count are skipped, because dataRows can be longer after rows
		// were removed.
		int iMax = Math.min(((IPanel)scrollPanel.getUIResource()).getComponentCount(), dataRows.size());

		for (int a = 0; a < iMax; a++)
		{
			IDataRow dataRow = dataRows.get(a);

			if (dataRow != null)
			{
				dataRow.cancelEditingControls();
			}
		}
	}

	/**
	 * Saves editing of the editors of all rows.
	 *
	 * @throws ModelException in case of any data source error
	 * @see ITableControl#saveEditing()
	 */
	public void saveEditing() throws ModelException
	{
		int iMax = Math.min(((IPanel)scrollPanel.getUIResource()).getComponentCount(), dataRows.size());
		
		for (int a = 0; a < iMax; a++)
		{
			IDataRow dataRow = dataRows.get(a);
			
			if (dataRow != null)
			{
				dataRow.saveEditingControls();
			}
		}
	}
	
	/**
	 * Returns the data book.
	 *
	 * @return the currently active data book
	 * @see ITableControl#getActiveDataBook()
	 */
	public IDataBook getActiveDataBook()
	{
		return getDataBook();
	}

	/**
	 * Returns this component.
	 *
	 * @return this component
	 * @see ITableControl#getActiveControl()
	 */
	public IControllable getActiveControl()
	{
		return this;
	}

	/**
	 * Forwards the focus to the cell editor.
	 *
	 * @see ITableControl#requestFocus()
	 */
	public void requestFocus()
	{
		IDataBook dataBook = getActiveDataBook();

		if (dataBook != null)
		{
			int selectedRow;

			try
			{
				selectedRow = dataBook.getSelectedRow();
			}
			catch (ModelException e)
			{
				selectedRow = -1;
			}

			int firstRow = getFirstRow();

			// The scroll position is adjusted first, and only then is focus moved into the row now
			// shown for the selected record.
			if ((scrollBar != null) && (triggeredFromScrollBar == false))
			{
				int oldFirstRow = firstRow;

				if (scrollBar.isVisible())
				{
					// The thumb moves only when the selected row lies outside the window. For
					// example, with value 10 and 5 visible rows, rows 10..14 are shown; selecting
					// row 17 sets the value to 13, and selecting row 8 sets it to 8.
					if (selectedRow < scrollBar.getValue())
					{
						firstRow = Math.max(0, selectedRow);
						scrollBar.setValue(firstRow);
					}
					else
					{
						if (selectedRow > scrollBar.getValue() + scrollBar.getVisibleAmount() - 1)
						{
							firstRow = Math.max(0, selectedRow - scrollBar.getVisibleAmount() + 1);
							scrollBar.setValue(firstRow);
						}
					}
				}

				if (oldFirstRow != firstRow)
				{
					if (bFirstNotifyRepaintCall && isNotified())
					{
						bFirstNotifyRepaintCall = false;

						invokeLater(this, "doRepaintImmediate");
					}
				}

				((JScrollPane)mainScrollPanel.getResource()).getHorizontalScrollBar().setValue(0);
				
				scrollToFocusedComponent();
			}

			// The selected record is focused only when it is one of the displayed rows. Its
			// component index is selectedRow - firstRow.
			if ((selectedRow >= 0) && ((selectedRow - firstRow) >= 0) && ((selectedRow - firstRow) < ((IPanel)scrollPanel.getUIResource()).getComponentCount()))
			{
				// A button that had focus is refocused at the same position in the row now showing
				// the selection. If it cannot be found, the button focus is dropped.
				if (currentFocusedButton != null)
				{
					IButton oButton = findButton((UIComponent)((IPanel)scrollPanel.getUIResource()).getComponent(selectedRow - firstRow).getEventSource(), currentFocusedButton);
	
					if (oButton != currentFocusedButton)
					{
						currentFocusedButton = null;
					}
	
					if (oButton != null)
					{
						oButton.requestFocus();
					}
				}
				else
				{
					IEditor oEditor = null;
	
					try
					{
						oEditor = findEditor((UIComponent)((IPanel)scrollPanel.getUIResource()).getComponent(selectedRow - firstRow).getEventSource(), dataBook.getSelectedColumn());
					}
					catch (ModelException e)
					{
						// ignore it
					}
	
					if (oEditor == null)
					{
						// If no editor exists for the selected column, the first editor in the row
						// is used.
						oEditor = findEditor((UIComponent)((IPanel)scrollPanel.getUIResource()).getComponent(selectedRow - firstRow).getEventSource(), null);
					}
	
					if (oEditor != null)
					{
						oEditor.requestFocus();
	
						// Resetting and setting again forces a change notification even when the
						// same editor was already active.
						if (oEditor == getActiveControllable())
						{
							setActiveControllable(null);
							setActiveControllable((IControllable)oEditor);
						}
					}
				}
			}
			else
			{
				// Without a visible selected row, focus stays on the table panel and no editor is
				// active.
				parentPanel.requestFocus();
				
				currentFocusedButton = null;

				setActiveControllable(null);
			}
		}
	}

	/**
	 * Returns whether the "Go First" action is possible.
	 *
	 * @return true if the "Go First" action is possible
	 */
	public boolean isFirstEnabled()
	{
		IDataBook dataBook = getActiveDataBook();

		try
		{
			return (dataBook != null) && (dataBook.getDataRow(0) != null) && (dataBook.getSelectedRow() > 0);
		}
		catch (ModelException e)
		{
			// the data row 0 cannot be loaded, just return false
			return false;
		}
	}

	/**
	 * Does the "Go First" action by forwarding it to the data book.
	 *
	 * @throws ModelException in case of a logical error
	 */
	public void doFirst() throws ModelException
	{
		IDataBook dataBook = getActiveDataBook();

		if (dataBook != null)
		{
			dataBook.setSelectedRow(0);
			doNotifyController();
		}
	}

	/**
	 * Returns whether the "Go Last" action is possible.
	 *
	 * @return true if the "Go Last" action is possible
	 */
	public boolean isLastEnabled()
	{
		IDataBook dataBook = getActiveDataBook();

		try
		{
			// While not all rows are fetched, Last stays enabled, because the real last row is
			// still unknown.
			return (dataBook != null) && (dataBook.getDataRow(0) != null) && ((!dataBook.isAllFetched()) || (dataBook.getSelectedRow() < dataBook.getRowCount() - 1));
		}
		catch (ModelException e)
		{
			// the data row 0 cannot be loaded, just return false
			return false;
		}
	}

	/**
	 * Does the "Go Last" action by forwarding it to the data book.
	 *
	 * @throws ModelException in case of a logical error
	 */
	public void doLast() throws ModelException
	{
		IDataBook dataBook = getActiveDataBook();

		if (dataBook != null)
		{
			// All rows are fetched first so that getRowCount returns the true last index.
			dataBook.fetchAll();
			dataBook.setSelectedRow(dataBook.getRowCount() - 1);
			doNotifyController();
		}
	}

	/**
	 * Returns whether the "Go Previous" action is possible.
	 *
	 * @return true if the "Go Previous" action is possible
	 */
	public boolean isPreviousEnabled()
	{
		IDataBook dataBook = getActiveDataBook();

		try
		{
			return (dataBook != null) && (dataBook.getDataRow(0) != null) && (dataBook.getSelectedRow() > 0);
		}
		catch (ModelException e)
		{
			// the data row 0 cannot be loaded, just return false
			return false;
		}
	}

	/**
	 * Does the "Go Previous" action by forwarding it to the data book.
	 *
	 * @throws ModelException in case of a logical error
	 */
	public void doPrevious() throws ModelException
	{
		IDataBook dataBook = getActiveDataBook();

		if (dataBook != null)
		{
			dataBook.setSelectedRow(dataBook.getSelectedRow() - 1);
			doNotifyController();
		}
	}

	/**
	 * Returns whether the "Go Next" action is possible.
	 *
	 * @return true if the "Go Next" action is possible
	 */
	public boolean isNextEnabled()
	{
		IDataBook dataBook = getActiveDataBook();

		try
		{
			return (dataBook != null) && (dataBook.getDataRow(dataBook.getSelectedRow() + 1) != null);
		}
		catch (ModelException e)
		{
			// the data row cannot be loaded, just return false
			return false;
		}
	}

	/**
	 * Does the "Go Next" action by forwarding it to the data book.
	 *
	 * @throws ModelException in case of a logical error
	 */
	public void doNext() throws ModelException
	{
		IDataBook dataBook = getActiveDataBook();

		if (dataBook != null)
		{
			dataBook.setSelectedRow(dataBook.getSelectedRow() + 1);
			doNotifyController();
		}
	}

	/**
	 * Returns if inserting a new record is currently allowed.
	 *
	 * @return true if inserting a new record is currently allowed
	 */
	public boolean isInsertEnabled()
	{
		IDataBook dataBook = getActiveDataBook();

		try
		{
			return (dataBook != null) && (dataBook.isInsertAllowed());
		}
		catch (ModelException e)
		{
			return false;
		}
	}

	/**
	 * Does the "Insert Record" action by forwarding it to the data book.
	 *
	 * @throws ModelException in case of a logical error
	 */
	public void doInsert() throws ModelException
	{
		IDataBook dataBook = getActiveDataBook();

		if (dataBook != null)
		{
			dataBook.insert(false);

			// The new record's selected column becomes the column of the first editor in the first
			// row.
			IEditor oEditor = findEditor((UIComponent)((IPanel)scrollPanel.getUIResource()).getComponent(0).getEventSource(), null);

			if (oEditor != null)
			{
				dataBook.setSelectedColumn(oEditor.getColumnName());
			}

			doNotifyController();
		}
	}

	/**
	 * Returns false because there is no master-detail connection (the default behaviour of this methode).
	 *
	 * @return false because there is no master-detail connection (the default behaviour of this methode)
	 */
	public boolean isInsertSubEnabled()
	{
		return false;
	}

	/**
	 * Does nothing.
	 *
	 * @throws ModelException in case of a logical error
	 */
	public void doInsertSub() throws ModelException
	{
		// do nothing
	}

	/**
	 * Checks if deleting of a existing record is currently allowed.
	 *
	 * @return true if deleting an existing record is currently allowed
	 */
	public boolean isDeleteEnabled()
	{
		IDataBook dataBook = getActiveDataBook();

		try
		{
			return (dataBook != null) && (dataBook.isDeleteAllowed()) && (!dataBook.isDeleting());
		}
		catch (ModelException e)
		{
			return false;
		}
	}

	/**
	 * Does the "Delete Record" action by forwarding it to the data book.
	 *
	 * @throws ModelException in case of a logical error
	 */
	public void doDelete() throws ModelException
	{
		IDataBook dataBook = getActiveDataBook();

		if (dataBook != null)
		{
			dataBook.delete();

			doNotifyController();
		}
	}

	/**
	 * Checks if restoring of a existing/inserting record is currently allowed and makes sense.
	 *
	 * @return true if restoring is currently allowed and makes sense
	 */
	public boolean isRestoreEnabled()
	{
		IDataBook dataBook = getActiveDataBook();

		try
		{
			return (dataBook != null) && ((dataBook.isInserting()) || (dataBook.isDeleting()) || (dataBook.isUpdating()));
		}
		catch (ModelException e)
		{
			return false;
		}
	}

	/**
	 * Does the "Restore Data" action by forwarding it to the data book.
	 *
	 * @throws ModelException in case of a logical error
	 */
	public void doRestore() throws ModelException
	{
		IDataBook dataBook = getActiveDataBook();

		if (dataBook != null)
		{
			dataBook.restoreSelectedRow();
			doNotifyController();
		}
	}

	/**
	 * Checks if a duplicate of the current record can be inserted.
	 *
	 * @return true if a duplicate of the current record can be inserted
	 */
	public boolean isDuplicateEnabled()
	{
		IDataBook dataBook = getActiveDataBook();

		try
		{
			return (dataBook != null) && (dataBook.isInsertAllowed()) && (dataBook.getSelectedRow() >= 0);
		}
		catch (ModelException e)
		{
			// the data row cannot be loaded, just return false
			return false;
		}
	}

	/**
	 * Does nothing.
	 *
	 * @throws ModelException in case of a logical error
	 */
	public void doDuplicate() throws ModelException
	{
	}

	/**
	 * Checks if export is possible (if there is a data book).
	 *
	 * @return true if export is possible (if there is a data book)
	 */
	public boolean isExportEnabled()
	{
		return (getActiveDataBook() != null);
	}

	/**
	 * Does nothing.
	 *
	 * @throws Throwable in case of a logical error
	 */
	public void doExport() throws Throwable
	{
	}

	/**
	 * Checks if edit is possible (if there is a selected record).
	 *
	 * @return true if edit is possible (if there is a selected record)
	 */
	public boolean isEditEnabled()
	{
		IDataBook dataBook = getActiveDataBook(); 

		try
		{
			return (dataBook != null) && (dataBook.getSelectedRow() >= 0) && (!dataBook.isReadOnly());
		}
		catch (ModelException e)
		{
			return false;
		}
	}

	/**
	 * Does nothing.
	 *
	 * @throws ModelException in case of a logical error
	 */
	public void doEdit() throws ModelException
	{
	}

	/**
	 * Checks if query by example-search is possible.
	 *
	 * @return true if query by example-search is possible
	 */
	public boolean isSearchEnabled()
	{
		return (getActiveDataBook() != null);
	}

	/**
	 * Does nothing.
	 *
	 * @throws ModelException in case of a logical error
	 */
	public void doSearch() throws ModelException
	{
	}
	
	// - LIFE CYCLE ------------------------------------------------------------
	
	/**
	 * Recreates the rows and registers this control at the data book.
	 *
	 * @see javax.rad.ui.IContainer#addNotify()
	 */
	public void addNotify()
	{
		super.addNotify();
		
		// Forces a full rebuild of the rows when the component is shown.
		recreate = true;
		doRepaintImmediate();

		if (dataBook != null)
		{
			dataBook.addControl(this);
		}
	}

	/**
	 * Adds the component and recreates the rows, unless "ignorerecreate" is set.
	 *
	 * @param pComponent an GenUI/RMI component instance which should be added to the panel
	 * @param pConstraints the constraints where the component was defined by the designer
	 * @param pIndex the index of the component in the panel
	 */
	public void add(IComponent pComponent, Object pConstraints, int pIndex)
	{
		super.add(pComponent, pConstraints, pIndex);
	
		// Setting "ignorerecreate" suppresses the rebuild, so many components can be added or
		// removed with a single recreate at the end.
		if (getObject("ignorerecreate") == null)
		{
			recreate();
		}
	}

	/**
	 * Recreate during changing the components.
	 * 
	 * @param pIndex The index is the position in the container's list of children.
	 */
	public void remove(int pIndex)
	{
		super.remove(pIndex);
	
		if (getObject("ignorerecreate") == null)
		{
			recreate();
		}
	}

	/**
	 * Recreate for designer.
	 *
	 * @param pName Name of object
	 * @param pValue Value of object
	 * @return the old object which was under that name
	 */
	public Object putObject(String pName, Object pValue)
	{
		// "recreate" acts as a command rather than a stored value. Any non-null value triggers a
		// rebuild, and null is returned.
		if ("recreate".equals(pName))
		{
			if (pValue != null)
			{
				recreate();
			}
			
			return null;
		}
		else
		{
			return super.putObject(pName, pValue);
		}
	}

	/**
	 * Selects the row and the column of the newly focused cell editor.
	 * In case of an error, the focus is requested again.
	 *
	 * @throws Throwable in case of any exception
	 */
	public void doActiveControlChanged() throws Throwable
	{
		if (!ignoreCorrectRepeatingRows)
		{
			// While set, repaint requests caused by the selection change below are not queued.
			ignoreCorrectRepeatingRows = true;
	
			try
			{
				currentFocusedButton = null;
				
				IControllable activeControllable = getActiveControllable();
	
				if (activeControllable instanceof IEditor)
				{
					IEditor oCellEditor = (IEditor)activeControllable;
					IDataRow oDataRow = oCellEditor.getDataRow();
					// The identity map finds the row index of the editor's own data row. Editors
					// of other data rows leave the selected row unchanged.
					Integer oRowNumber = rowNumbers.get(oDataRow);
	
					if (oRowNumber != null)
					{
						dataBook.setSelectedRow(getFirstRow() + oRowNumber.intValue());
					}
					
					dataBook.setSelectedColumn(oCellEditor.getColumnName());
					
					scrollToFocusedComponent();
				}
			}
			catch (Exception oException)
			{
				// On failure, focus returns to the current selection before the error is raised.
				requestFocus();
				
				ExceptionHandler.raise(oException);
			}
			finally
			{
				ignoreCorrectRepeatingRows = false;
			}
		}
	}

	/**
	 * Sets the new panels size, adding additionally the Preferred Size of a UIScrollPanel.
	 * Added only in designer.
	 * 
	 * @param pPreferredSize New size of the component.
	 */
	public void setPreferredSize(IDimension pPreferredSize)
	{
		if (isDesignTime)
		{
			if (pPreferredSize == null)
			{
				putObject("additionalLayoutSize", null);
				((IPanel)getUIResource()).setPreferredSize(null);
			}
			else
			{
				IDimension oAdditionalSize = (IDimension)getObject("additionalLayoutSize");
				
				((IPanel)getUIResource()).setPreferredSize(null);
				
				if (oAdditionalSize != null)
				{
					IDimension layoutSize = ((IPanel)getUIResource()).getPreferredSize();
					
					((IPanel)getUIResource()).setPreferredSize(getFactory().createDimension(layoutSize.getWidth() + oAdditionalSize.getWidth(), layoutSize.getHeight() + oAdditionalSize.getHeight()));
				}
				else
				{
					((IPanel)getUIResource()).setPreferredSize(null);
				}
			}
		}

		super.setPreferredSize(pPreferredSize);
	}

	/**
	 * Translates the children components.
	 */
	public void updateTranslation()
	{
		super.updateTranslation();

		int iComponentCount = ((IPanel)scrollPanel.getUIResource()).getComponentCount();

		for (int i = 0; i < iComponentCount; i++)
		{
			((UIComponent)((IPanel)scrollPanel.getUIResource()).getComponent(i).getEventSource()).updateTranslation();
		}
	}
	
	// - PROPERTIES ------------------------------------------------------------
	
	/**
	 * This method is necessary to create the reload the fields of the component.
	 */
	public void recreate()
	{
		// Design time rebuilds immediately. At runtime the rebuild is deferred and coalesced
		// through notifyRepaint.
		recreate = true;

		if (isDesignTime)
		{
			doRepaintImmediate();
		}
		else
		{
			notifyRepaint();
		}
	}
	
	/**
	 * Returns if scrolling is activated.
	 * 
	 * @return <code>true</code> if scrolling is activated, <code>false</code> otherwise
	 */
	public boolean isScrollMode()
	{
		// Scroll mode is derived from where the rows panel currently hangs, not from a stored
		// flag.
		return scrollPanel.getParent() == mainScrollPanel;
	}

	/**
	 * sets the scroll mode. 
	 *
	 * @param pScrollMode Sets whether or not this Component uses a scrollPane
	 */
	public void setScrollMode(boolean pScrollMode)
	{
		if (pScrollMode != isScrollMode())
		{
			if (pScrollMode)
			{
				mainScrollPanel.setLayout(new UIBorderLayout());
				mainScrollPanel.add(scrollPanel, UIBorderLayout.NORTH);
				parentPanel.setLayout(new UIBorderLayout());
				parentPanel.add(mainScrollPanel, UIBorderLayout.CENTER);
			}
			else
			{
				parentPanel.remove(mainScrollPanel);
				parentPanel.add(scrollPanel, UIBorderLayout.NORTH);
			}
		}

		// The external scroll bar is only shown with fixed repeat rows in scroll mode.
		if (scrollBar != null)
		{
			scrollBar.setVisible((repeatCount > 0) && (isScrollMode()));
		}
	}

	/**
	 * Returns the first row of the component table (updated by thumb).
	 * 
	 * @return the first row of the component table
	 */
	public int getFirstRow()
	{
		// The first row is stored in two places. In scroll mode, the thumb position is what
		// counts.
		if (isScrollMode() && scrollBar != null)
		{
			return firstScrollBarRow;
		}
		else
		{
			return firstDisplayRow;
		}
	}

	/**
	 * Sets the first row of the component table.
	 *
	 * @param pFirstRow the first row to store
	 */
	public void setFirstRow(int pFirstRow)
	{
		if (isScrollMode() && scrollBar != null)
		{
			// setValue fires the adjustment listener, which stores the new first row and repaints.
			// The scroll bar clamps values outside its range.
			scrollBar.setValue(pFirstRow);
		}
		else
		{
			firstDisplayRow = pFirstRow;
		}

		recreate();
	}

	/**
	 * Returns the number of repeating rows of this component.
	 *
	 * @return the number of repeating rows
	 */
	public int getRepeatCount()
	{
		return repeatCount;
	}

	/**
	 * Stores the count of repeating rows.
	 *
	 * @param pRepeatCount the number of repeating rows
	 */
	public void setRepeatCount(int pRepeatCount)
	{
		repeatCount = pRepeatCount;

		if (scrollBar != null)
		{
			scrollBar.setBlockIncrement(repeatCount);
			scrollBar.setVisibleAmount(repeatCount);
			scrollBar.setVisible((repeatCount > 0) && (isScrollMode()));

			// With fixed rows, the external scroll bar does the vertical scrolling, so the scroll
			// pane's own bar is turned off. With 0, all rows, up to MAX_ROWCOUNT, are laid out and
			// the scroll pane scrolls them.
			if (repeatCount > 0)
			{
				((JScrollPane)mainScrollPanel.getResource()).setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			}
			else
			{
				((JScrollPane)mainScrollPanel.getResource()).setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			}

			recreate();
		}
	}

	/**
	 * Returns if horizontal lines will be shown between the rows.
	 * @return if horizontal lines will be shown between the rows
	 */
	public boolean isShowHorizontalLines()
	{
		return scrollLayout.getVerticalGap() > 0;
	}

	/**
	 * Sets if lines will be shown between the rows.
	 *
	 * @param pShowHorizontalLines if lines will be shown between the rows
	 */
	public void setShowHorizontalLines(boolean pShowHorizontalLines)
	{
		if (pShowHorizontalLines)
		{
			// A gap of 1 is what isShowHorizontalLines reads back as true. Setting the layout
			// again applies the change.
			scrollLayout.setVerticalGap(1);
		}
		else
		{
			scrollLayout.setVerticalGap(0);
		}

		scrollPanel.setLayout(scrollLayout);
	}

	/**
	 * Returns if a border is shown around the component.
	 *
	 * @return if a border is shown around the component
	 */
	public boolean isShowBorder()
	{
		// Only the left margin is checked, because setShowBorder always sets all four margins
		// equally.
		return scrollLayout.getMargins().getLeft() > 0;
	}

	/**
	 * Sets whether the border is visible or not.
	 *
	 * @param pShowBorder whether the border is visible or not
	 */
	public void setShowBorder(boolean pShowBorder)
	{
		if (pShowBorder)
		{
			scrollLayout.setMargins(1, 1, 1, 1);
		}
		else
		{
			scrollLayout.setMargins(0, 0, 0, 0);
		}

		scrollPanel.setLayout(scrollLayout);
	}

	// - OTHER METHODS ---------------------------------------------------------

	/**
	 * Makes sure that the currently focused index is visible.
	 */
	private void scrollToFocusedComponent()
	{
		// only with a scroll bar and not in design time
		if (scrollBar != null && !isDesignTime)
		{
			int selectedRow;
		
			try
			{
				selectedRow = dataBook.getSelectedRow();
			}
			catch (ModelException e)
			{
				selectedRow = -1;
			}
			
			JScrollBar oVertBar = ((JScrollPane)mainScrollPanel.getResource()).getVerticalScrollBar();
			
			// The row height is taken from the template's preferred height. For example, with
			// height 25, selected row 12 and first row 0, the position is 300. With a viewport
			// value of 100 and an extent of 150, 300 > 100 + 150 - 25 = 225, so the value becomes
			// 300 - 150 + 25 = 175.
			int iHeight = ((IPanel)getUIResource()).getPreferredSize().getHeight();
			int iPos = (selectedRow - getFirstRow()) * iHeight;
			
			if (iPos < oVertBar.getValue())
			{
				oVertBar.setValue(Math.max(0, iPos));
			}
			else
			{
				if (iPos > (oVertBar.getValue() + oVertBar.getVisibleAmount() - iHeight))
				{
					oVertBar.setValue(Math.max(0, iPos - oVertBar.getVisibleAmount() + iHeight));
				}
			}
		}
	}

	/**
	 * Set the menu for every row of components and add all listeners.
	 */
	public void doRepaintImmediate()
	{
		// stops when it is already working on repainting or
		// is not used anywhere.
		if ((!ignoreCorrectRepeatingRows) && (isNotified()))
		{
			// This flag is the re-entrance guard for the whole table. While it is set,
			// notifyRepaint queues nothing, doValuesChanged ignores the value copies made below,
			// and the scroll bar listener skips saveEditing. The finally block always clears it,
			// even if the repaint throws.
			ignoreCorrectRepeatingRows = true;

			try
			{
				// detects a databook when none is assigned.
				if (dataBook == null)
				{
					setDataBook(getAutoDetectDataBook(this));
				}

				int repeatNumbers = repeatCount;

				// when the databook exists and is open, take care for the correct repeat number.
				if ((dataBook != null) && (dataBook.isOpen()))
				{
					if (repeatNumbers <= 0)
					{
						// Fetches up to row index 249 (MAX_ROWCOUNT - 1) so that getRowCount can
						// reach the cap. With 40 rows the table shows 40; with 1000 rows it shows
						// 250.
						dataBook.getDataRow(249);

						repeatNumbers = Math.min(MAX_ROWCOUNT, dataBook.getRowCount());

						// In design time the row count is clamped to 1..20: an empty book still
						// shows one row, and a large one shows at most 20.
						if (isDesignTime)
						{
							if (repeatNumbers < 1)
							{
								repeatNumbers = 1;
							}
							else
							{
								if (repeatNumbers > 20)
								{
									repeatNumbers = 20;
								}
							}
						}
					}
					else
					{
						// With a fixed repeat count, the external scroll bar spans the book rows
						// while the repeated rows are only a window onto them.
						if ((scrollBar != null) && (scrollBar.isVisible()))
						{
							int iRowCount = dataBook.getRowCount();

							if (!dataBook.isAllFetched())
							{
								if (iRowCount == 0)
								{
									dataBook.getDataRow(repeatNumbers - 1);
									iRowCount = dataBook.getRowCount();
								}
	
								// While more rows can still be fetched, the range is one larger
								// than the fetched count. The user can then scroll past the end
								// and trigger the next fetch. For example, 30 fetched rows give a
								// maximum of 31.
								if (!dataBook.isAllFetched())
								{
									iRowCount++;
								}
							}

							// The maximum never falls below repeatCount, so the visible amount
							// always fits inside the range.
							scrollBar.setMaximum(Math.max(repeatCount, iRowCount));
							scrollBar.setVisibleAmount(repeatCount);

							// A different data page resets the window to the first row. Reference
							// comparison is enough, because the page object itself is stored.
							if (dataPage != dataBook.getDataPage())
							{
								scrollBar.setValue(0);

								dataPage = dataBook.getDataPage();
							}
						}
					}
				}

				int iComponentCount = ((IPanel)scrollPanel.getUIResource()).getComponentCount();
				int iFirstNewCreated = 0;

				// When recreating at design time, index 0 is kept because it holds the original
				// component added in the constructor. At runtime every row is rebuilt.
				if (recreate)
				{
					if (isDesignTime)
					{
						iFirstNewCreated = 1;
						
						if (dataBook != null)
						{
							dataBook.setSelectedRow(0);
						}
					}
					else
					{
						iFirstNewCreated = 0;
					}
				}
				else
				{
					// Without recreate, the existing rows up to the needed count are reused. Only
					// surplus rows are removed, and only missing ones are cloned.
					iFirstNewCreated = Math.min(iComponentCount, repeatNumbers);
				}

				boolean bRevalidateAll = false;

				// Rows are removed from the end so the remaining indexes stay valid during the
				// loop.
				for (int i = iComponentCount - 1; i >= iFirstNewCreated; i--)
				{
					((IPanel)scrollPanel.getUIResource()).remove(i);

					bRevalidateAll = true;
				}

				// makes the hidden trailing rows visible again.
				boolean bVisibleExists = false;
				// This re-shows the rows hidden by the shrink loop further down. It scans backward
				// and stops at the first visible row, which relies on hidden rows always forming a
				// trailing run.
				for (int i = iFirstNewCreated - 1; (i >= 0) && (!bVisibleExists); i--)
				{
					bVisibleExists = ((IPanel)scrollPanel.getUIResource()).getComponent(i).isVisible();

					if (!bVisibleExists)
					{
						((IPanel)scrollPanel.getUIResource()).getComponent(i).setVisible(true);

						bRevalidateAll = true;
					}
				}

				// add additional components.
				for (int i = iFirstNewCreated; i < repeatNumbers; i++)
				{
					// generates additional datarows until they are the same count as the components.
					while (i >= dataRows.size())
					{
						// dataRows only grows and is never cleared. Row i therefore keeps the same
						// IDataRow across recreations, and rowNumbers keeps mapping that instance
						// to i.
						dataRows.setSize(i + 1);
					}

					IDataRow oDataRow = dataRows.get(i);
					if ((oDataRow == null) && (dataBook != null))
					{
						// Each row gets its own empty data row from the book. Its value changes
						// are routed to doValuesChanged, which writes them back into the book.
						oDataRow = dataBook.createEmptyDataRow(null);
						oDataRow.eventValuesChanged().addListener(this, "doValuesChanged");
						dataRows.set(i, oDataRow);
						rowNumbers.put(oDataRow, i);
					}

					((IPanel)getUIResource()).getPreferredSize();

					// The template is this component. cloneComponent turns it into a RowContainer
					// whose editors are bound to oDataRow instead of the data book.
					RowContainer oNewPanel = (RowContainer)cloneComponent(this, getDataBook(), oDataRow);

					if (isDesignTime)
					{
						oNewPanel.setBackground((IColor)UIColor.lightGray.getUIResource());
					}

					// the parent has to be set before addNotify
					oNewPanel.setParent(this);
					// addNotify runs before the row is added to the scroll panel, after setParent
					// has linked it to this table.
					oNewPanel.addNotify();

					((IPanel)scrollPanel.getUIResource()).add((IComponent)oNewPanel.getUIResource(), null, -1);

					bRevalidateAll = true;
				}

				// after the number of rows is known, the scrolling is configured.
				if (scrollBar != null)
				{
					Component parent = (Component)parentPanel.getResource();

					if ((repeatCount > 0) && (scrollBar.isVisible()))
					{
						// A height of 0 means the panel has not been laid out yet, so row bounds
						// are meaningless. The repaint is retried later and marked as pending,
						// just as notifyRepaint does.
						if (parent.getHeight() == 0)
						{
							// not laid out yet, try again later
							bFirstNotifyRepaintCall = false;

							invokeLater(this, "doRepaintImmediate");
						}
						else
						{
							if (bRevalidateAll)
							{
								// The layout must be current before the row bounds are read below.
								JVxUtil.revalidateAll(parent);
							}

							int iVisibleSize = parent.getHeight();

							// after changing the component count with "visible" scroll bar the invisible components
							// should be ignored in the calculation.
							if ((iVisibleSize > 0) && (repeatNumbers > 1))
							{
								IComponent oLatestCell = ((IPanel)scrollPanel.getUIResource()).getComponent(repeatNumbers - 1);

								IRectangle oCellBounds = oLatestCell.getBounds();

								// Trailing rows whose bottom edge lies beyond the visible height
								// are hidden, but at least one row always stays. For example, with
								// a height of 100 and rows of 30 at y 0, 30, 60, 90, the fourth
								// row ends at 120 and is hidden. Three rows remain and the visible
								// amount becomes 3.
								while (((oCellBounds.getY() + oCellBounds.getHeight()) > iVisibleSize) && (repeatNumbers > 1))
								{
									oLatestCell.setVisible(false);

									repeatNumbers--;
									oLatestCell = ((IPanel)scrollPanel.getUIResource()).getComponent(repeatNumbers - 1);
									oCellBounds = oLatestCell.getBounds();
								}

								// This keeps the last page full. With a maximum of 31 and 3
								// visible rows, the value is clamped to at most 28.
								if (scrollBar.getValue() > (scrollBar.getMaximum() - repeatNumbers))
								{
									scrollBar.setValue(Math.max(0, scrollBar.getMaximum() - repeatNumbers));
								}

								scrollBar.setVisibleAmount(repeatNumbers);
							}
						}

						// If focus is elsewhere, only the selected row is scrolled into view. If
						// the table itself is active or scrolling came from the thumb, focus is
						// moved into the selected row instead.
						if ((getController().getActiveControllable() != this) && (!triggeredFromScrollBar))
						{
							scrollToFocusedComponent();
						}
						else
						{
							requestFocus();
						}
					}
					else
					{
						if (parent.getHeight() > 0)
						{
							if (bRevalidateAll)
							{
								JVxUtil.revalidateAll(parent);
							}

							scrollToFocusedComponent();
						}
					}

					// The size is remembered so that componentResized repaints only on a real size
					// change, not on every resize event.
					scrollBarSize = scrollBar.getSize();
				}

				int iStart = 0;

				// in design time the first row is the original component.
				if (isDesignTime)
				{
					iStart = 1;
				}

				int iFirstRow = getFirstRow();

				boolean bDisabled = false;

				// Row i shows book row iFirstRow + i. For example, with first row 10, five rows
				// and 13 book rows, rows 0..2 get data and row 3 is the first empty one. From
				// there on, rows 3 and 4 are cleared and disabled.
				for (int i = iStart; i < repeatNumbers; i++)
				{
					// dataRow could be null when not inserting.
					IDataRow oSourceDataRow = null;
					
					if ((dataBook != null) && dataBook.isOpen())
					{
						oSourceDataRow = dataBook.getDataRow(iFirstRow + i);
					}

					IDataRow oDestinationDataRow = dataRows.get(i);

					if (oSourceDataRow != null)
					{
						// Values are copied into the row's own data row, which its editors are
						// bound to. The guard flag keeps this copy from being written back through
						// doValuesChanged.
						oDestinationDataRow.setValues(null, oSourceDataRow.getValues(null));

						// A row that was the read-only boundary has data again, so the boundary
						// moves past it.
						if (i >= firstReadOnlyRow)
						{
							setComponentsEnabled((UIComponent)((IPanel)scrollPanel.getUIResource()).getComponent(i).getEventSource(), true, oSourceDataRow, iFirstRow + i);

							firstReadOnlyRow = i + 1;
						}
						else
						{
							setComponentsEnabled((UIComponent)((IPanel)scrollPanel.getUIResource()).getComponent(i).getEventSource(), true, oSourceDataRow, iFirstRow + i);
						}
					}
					else
					{
						// Only the first empty row sets the boundary. All following rows in this
						// pass are disabled as well.
						if ((!bDisabled) && (i < firstReadOnlyRow))
						{
							firstReadOnlyRow = i;
							bDisabled = true;
						}

						if (oDestinationDataRow != null)
						{
							oDestinationDataRow.setValues(null, null);
						}

						if (bDisabled)
						{
							setComponentsEnabled((UIComponent)((IPanel)scrollPanel.getUIResource()).getComponent(i).getEventSource(), false, null, -1);
						}
					}
				}
			}
			catch (Exception oException)
			{
				ExceptionHandler.raise(oException);
			}
			finally
			{
				recreate = false;

				ignoreCorrectRepeatingRows = false;

				bFirstNotifyRepaintCall = true;
			}
		}
	}

	/**
	 * Enables or disables the given component and all its children, considering the read-only state
	 * of the data book and its read-only checker.
	 * 
	 * @param pComponent component to check for enabled.
	 * @param pEnabled <code>true</code> if the component may be enabled, <code>false</code> to disable it.
	 * @param pDataRow the data row that is associated with the component.
	 * @param pRowNumber the data book row number that is associated with the component, or -1 if there is none.
	 * @throws ModelException in case of a error the "enabled" state could not be set correctly (may not happen)
	 */
	public void setComponentsEnabled(UIComponent pComponent, boolean pEnabled, IDataRow pDataRow, int pRowNumber) throws ModelException
	{
		if (pComponent instanceof IEditor)
		{
			// An editor can only be enabled if the book allows updates, the book is not read-only
			// and the row is not being deleted. Otherwise it is always disabled.
			if ((pEnabled) && (dataBook.isUpdateEnabled()) && (!dataBook.isReadOnly()) && (!((pDataRow instanceof IChangeableDataRow) && (((IChangeableDataRow)pDataRow).isDeleting()))))
			{
				IEditor oOriginalComponent = (IEditor)pComponent.getObject("originalComponent");

				// The starting state is the enabled state of the template editor this clone was
				// made from.
				boolean bReadOnly = !oOriginalComponent.isEnabled();
				// ask the read-only checker of the data book
				if ((dataBook == oOriginalComponent.getDataRow()) && (dataBook.getReadOnlyChecker() != null))
				{
					// The read-only checker is only asked for editors whose template was bound
					// directly to this data book. If the checker throws, the template's state is
					// kept.
					try
					{
						bReadOnly = dataBook.getReadOnlyChecker().isReadOnly(dataBook, dataBook.getDataPage(), pDataRow, oOriginalComponent.getColumnName(), pRowNumber, -1);
					}
					catch (Throwable t)
					{
						// ignore
					}
				}

				pComponent.setEnabled(!bReadOnly);
			}
			else
			{
				pComponent.setEnabled(false);
			}
		}
		else
		{
			if (pComponent instanceof IButton)
			{
				if (pEnabled)
				{
					IButton oOriginalComponent = (IButton)pComponent.getObject("originalComponent");

					boolean bReadOnly = !oOriginalComponent.isEnabled();
					// ask the read-only checker of the data book
					if ((oOriginalComponent.getActionCommand() != null) && (dataBook.getReadOnlyChecker() != null))
					{
						// For buttons, the checker receives the action command in place of a
						// column name, and only buttons with an action command are checked.
						try
						{
							bReadOnly = dataBook.getReadOnlyChecker().isReadOnly(dataBook, dataBook.getDataPage(), pDataRow, oOriginalComponent.getActionCommand(), pRowNumber, -1);
						}
						catch (Throwable t)
						{
							// ignore
						}
					}

					pComponent.setEnabled(!bReadOnly);
				}
				else
				{
					pComponent.setEnabled(false);
				}
			}
			else
			{
				if (pComponent instanceof IContainer)
				{
					// Containers pass the state down recursively. Components that are neither
					// editors, buttons nor containers are left unchanged.
					IContainer oParentComponent = (IContainer)pComponent;

					for (int i = 0; i < oParentComponent.getComponentCount(); i++)
					{
						setComponentsEnabled((UIComponent)oParentComponent.getComponent(i), pEnabled, pDataRow, pRowNumber);
					}
				}
			}
		}
	}

	/**
	 * Retrieves the component that used to be linked to the given column.
	 *
	 * @param pComponent the panel to search in
	 * @param pColumnName the column name to search for
	 * @return the component containing the link to the column name
	 */
	protected IEditor findEditor(UIComponent pComponent, String pColumnName)
	{
		if (pComponent instanceof IEditor)
		{
			IEditor oEditor = (IEditor)pComponent;

			// A null column name matches the first editor found in depth-first order.
			if ((pColumnName == null) || (pColumnName.equals(oEditor.getColumnName())))
			{
				return (IEditor)pComponent;
			}
		}
		else
		{
			if (pComponent instanceof IContainer)
			{
				IContainer oParentComponent = (IContainer)pComponent;

				for (int i = 0, cnt = oParentComponent.getComponentCount(); i < cnt; i++)
				{
					IEditor result = findEditor((UIComponent)oParentComponent.getComponent(i), pColumnName);

					if (result != null)
					{
						return result;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Searches the button that corresponds to the given original button.
	 *
	 * @param pComponent the panel to search in
	 * @param pOriginalButton the button to search for
	 * @return the corresponding button or <code>null</code> if not found
	 */
	protected IButton findButton(UIComponent pComponent, IButton pOriginalButton)
	{
		if (pComponent instanceof IButton)
		{
			IButton oButton = (IButton)pComponent;

			// A clone is matched by text, by the class of its parent and by its index within that
			// parent, since the clone itself is a different instance.
			if ((CommonUtil.equals(oButton.getText(), pOriginalButton.getText())) && (oButton.getParent().getClass() == pOriginalButton.getParent().getClass()) && (oButton.getParent().indexOf(oButton) == pOriginalButton.getParent().indexOf(pOriginalButton)))
			{
				return (IButton)pComponent;
			}
		}
		else
		{
			if (pComponent instanceof IContainer)
			{
				IContainer oParentComponent = (IContainer)pComponent;

				for (int i = 0, cnt = oParentComponent.getComponentCount(); i < cnt; i++)
				{
					IButton result = findButton((UIComponent)oParentComponent.getComponent(i), pOriginalButton);

					if (result != null)
					{
						return result;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Checks all in the panel included components for a assigned DataBook and returns a first found instance.
	 * 
	 * @param pComponent Panel to search through.
	 * @return the first found DataBook.
	 */
	private IDataBook getAutoDetectDataBook(IComponent pComponent)
	{
		if (pComponent instanceof UIComponent)
		{
			Object oReplacedEditor = ((UIComponent)pComponent).getObject("replacedEditor");
			
			if (oReplacedEditor instanceof IComponent)
			{
				pComponent = (IComponent)oReplacedEditor;
			}
		}

		// Returns the data book of the first editor found in depth-first order. A replaced editor
		// is examined in place of its replacement.
		if (pComponent instanceof IEditor)
		{
			IEditor oEditor = (IEditor)pComponent;
			if (oEditor.getDataRow() instanceof IDataBook)
			{
				return (IDataBook)oEditor.getDataRow();
			}
		}
		else
		{
			if (pComponent instanceof IContainer)
			{
				IContainer oParentComponent = (IContainer)pComponent;

				for (int i = 0, cnt = oParentComponent.getComponentCount(); i < cnt; i++)
				{
					IDataBook result = getAutoDetectDataBook(oParentComponent.getComponent(i));

					if (result != null)
					{
						return result;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Copies all properties that are not allready set by constructor.
	 * 
	 * @param pBeanType Source type description to get quick access to properties.
	 * @param pSource Source of clone action to get property and clone it.
	 * @param pDestination Destination component, was created by new instance.
	 * @param pDataBook Databook this components are linked to.
	 * @param pDataRow Data row that replaces the data book in editors.
	 */
	private void cloneComponentIntern(BeanType pBeanType, IComponent pSource, IComponent pDestination, IDataBook pDataBook, IDataRow pDataRow)
	{
		// Properties are copied by index through the bean type. Components and layouts are skipped
		// because the children and the layout were already set up by cloneComponent, except popup
		// menus, which are passed through as they are.
		String[] names = pBeanType.getPropertyNames();
		int length = pBeanType.getPropertyCount();

		for (int i = 0; i < length; i++)
		{
			// Unsupported or indirect set properties before a correct set of the reference point.
			if ("focusable".equals(names[i]) || "size".equals(names[i]) || "location".equals(names[i]) || "bounds".equals(names[i])
				|| "activeControllable".equals(names[i]))
			{
				continue;
			}
			
			Object oValue = pBeanType.get(pSource, i);
			
			if ((oValue == pDataBook) && (pSource instanceof IEditor))
			{
				// the editor is bound to the data row of the row
				oValue = pDataRow;
			}

			// components and layouts are not copied, except popup menus
			if ((oValue instanceof IPopupMenu) || (!(oValue instanceof IComponent) && !(oValue instanceof ILayout)))
			{
				try
				{
					pBeanType.put(pDestination, i, oValue);
				}
				catch (Throwable t)
				{
					//ignore, cannot be set
				}
			}
		}

		// if the property was not explicitly set in the source editor,
		// then, that will no longer set in the destination editor;
		// after creating it was set by the default value and now
		// this value has to be cancelled
		if (!pSource.isBackgroundSet())
		{
			pDestination.setBackground(null);
		}
		if (!pSource.isForegroundSet())
		{
			pDestination.setForeground(null);
		}
		if (!pSource.isFontSet())
		{
			pDestination.setFont(null);
		}
		if (!pSource.isCursorSet())
		{
			pDestination.setCursor(null);
		}
		if (!pSource.isMinimumSizeSet())
		{
			pDestination.setMinimumSize(null);
		}
		if (!pSource.isPreferredSizeSet())
		{
			pDestination.setPreferredSize(null);
		}
		if (!pSource.isMaximumSizeSet())
		{
			pDestination.setMaximumSize(null);
		}
	}

	/**
	 * Clones a component by creating a new instance and cloning each properties - all child components are cloned by
	 * the same way.
	 * 
	 * @param pComponent Source component for cloning.
	 * @param pDataBook Databook this components are linked to.
	 * @param pDataRow Data row that replaces the data book in editors.
	 * @return the cloned component.
	 */
	private IComponent cloneComponent(IComponent pComponent, IDataBook pDataBook, IDataRow pDataRow)
	{
		// a replaced component is cloned by its replacement
		if (pComponent instanceof UIComponent)
		{
			Object oReplacedEditor = ((UIComponent)pComponent).getObject("replacedEditor");

			if (oReplacedEditor instanceof IComponent)
			{
				pComponent = (IComponent)oReplacedEditor;
			}
		}

		BeanType tType;

		// this component itself is cloned as row container
		if (pComponent == this)
		{
			// The table itself is cloned as a RowContainer, not as another ComponentTable.
			tType = BeanType.getBeanType(RowContainer.class);
		}
		else
		{
			tType = BeanType.getBeanType(pComponent.getClass());
		}

		IComponent component;

		try
		{
			// If the class cannot be instantiated, a plain UIPanel takes its place, so nesting and
			// properties are still copied.
			component = (IComponent)tType.newInstance();
		}
		catch (Throwable t)
		{
			component = new UIPanel();
		}

		// The template and row number stored here are what doHandleAction, doHandleFocus,
		// doHandleValidation and setComponentsEnabled read back.
		if (component instanceof UIComponent)
		{
			((UIComponent)component).putObject("originalComponent", pComponent);
			((UIComponent)component).putObject("rowNumber", rowNumbers.get(pDataRow));

			// Existing listeners of the new instance are replaced, so actions, focus and keys go
			// through the table and select the right book row first.
			if (component instanceof IActionComponent)
			{
				((IActionComponent)component).eventAction().removeAllListeners();
				((UIComponent)component).eventKeyPressed().removeAllListeners();

				((IActionComponent)component).eventAction().addListener(this, "doHandleAction");
				((IActionComponent)component).eventFocusGained().addListener(this, "doHandleFocus");
				((UIComponent)component).eventKeyPressed().addListener(this, "doHandleKeyEvent");
			}

			// Key listeners are removed again before adding one, so a component that is both an
			// action component and controllable gets a single key handler. The controller link
			// reports focus in contained editors to this table.
			if (component instanceof IControllable)
			{
				((UIComponent)component).eventKeyPressed().removeAllListeners();

				((IControllable)component).setController(this); 	// Correctly forwards the focus of contained editors.

				((IComponent)((UIComponent)component).getUIResource()).eventFocusGained().addListener((UIComponent)component, "doNotifyController");
				((UIComponent)component).eventKeyPressed().addListener(this, "doHandleKeyEvent");
			}

			if (component instanceof Validator)
			{
				((Validator)component).eventValidate().addListener(this, "doHandleValidation");
			}
		}

		if (pComponent instanceof IContainer)
		{
			IContainer oOriginalParent = (IContainer)pComponent;
			IContainer oNewParent = (IContainer)component;
			
			ILayout oOriginalLayout = oOriginalParent.getLayout();
			ILayout oNewLayout;
			FormLayoutAnalyzer oOriginalLayoutAnalyzer = null;
			FormLayoutAnalyzer oNewLayoutAnalyzer = null;
						
			if (oOriginalLayout == null)
			{
				oNewLayout = null;
			}
			else
			{
				// Form layout constraints reference anchors of their own layout instance. For the
				// cloned layout, they are translated through anchor indexes.
				oNewLayout = (ILayout)BeanType.getBeanType(oOriginalLayout.getClass()).clone(oOriginalLayout);
								
				// possible change of anchor indexes, therefore remember the changes
				if (oNewLayout instanceof UIFormLayout && oOriginalLayout instanceof UIFormLayout)
				{
					oOriginalLayoutAnalyzer = new FormLayoutAnalyzer();
					oNewLayoutAnalyzer = new FormLayoutAnalyzer();
					
					// The original analyzer reads and converts the existing constraints. The new
					// one only needs the layout to build constraints from indexes.
					oOriginalLayoutAnalyzer.initialize(oOriginalParent);
					oNewLayoutAnalyzer.initialize(oNewLayout);
				}
			}
			
			oNewParent.setLayout(oNewLayout);

			for (int i = 0, cnt = oOriginalParent.getComponentCount(); i < cnt; i++)
			{
				IComponent oOriginalComponent = oOriginalParent.getComponent(i);
				IComponent oNewComponent = cloneComponent(oOriginalComponent, pDataBook, pDataRow);
				
				Object oConstraints = null;
				
				// The new translated component gets the same constraints.
				if (oOriginalParent instanceof ITabsetPanel)
				{
					// Tab panels use the tab title as the constraint, and the icon is set once the
					// tab exists.
					oConstraints = ((ITabsetPanel)oOriginalParent).getTextAt(i);
				}
				else
				{
					if (oOriginalLayout instanceof IBorderLayout)
					{
						oConstraints = oOriginalLayout.getConstraints(oOriginalComponent);
					}
					else
					{
						if (oOriginalLayout instanceof IFormLayout)
						{
							// The index array is [type, left, top, right, bottom], converted back
							// against the cloned layout's anchors.
							int[] rOriginalIndexes = oOriginalLayoutAnalyzer.getConvertedConstraints(oOriginalComponent);
							
							oConstraints = oNewLayoutAnalyzer.getConstraints(rOriginalIndexes);
						}
						else
						{
							if (oOriginalLayout instanceof IGridLayout)
							{
								// Grid constraints are rebuilt against the new layout with the
								// same cell, span and insets. Other layouts receive null
								// constraints.
								IGridConstraints oGridConstraints = (IGridConstraints)oOriginalLayout.getConstraints(oOriginalComponent);
								
								oConstraints = ((IGridLayout)oNewLayout).getConstraints(oGridConstraints.getGridX(), oGridConstraints.getGridY(), oGridConstraints.getGridWidth(), oGridConstraints.getGridHeight(), oGridConstraints.getInsets());
							}
						}
					}
				}
				
				oNewParent.add(oNewComponent, oConstraints);
	
				if ((oNewParent instanceof ITabsetPanel) && (oOriginalParent instanceof ITabsetPanel))
				{
					((ITabsetPanel) oNewParent).setIconAt(i, ((ITabsetPanel) oOriginalParent).getIconAt(i));
				}
			}
		}

		// Plain properties are copied only after all children have been added.
		cloneComponentIntern(tType, pComponent, component, pDataBook, pDataRow);

		return component;
	}

	// - INNER CLASSES ---------------------------------------------------------

	/**
	 * Overriden and overloaded UIPanel class, used to be filled with actual cell editors.
	 * It is necessary to recreate parent link.
	 *
	 */
	public static class RowContainer extends UIPanel
	{
		/**
		 * Sets the parent instance or interface.
		 *
		 * @param pParent the parent container
		 */
		public void setParent(IContainer pParent)
		{
			// Only the parent field is set; the row is not added to this container's children.
			parent = pParent;
		}
	}	// RowContainer

	/**
	 * Analyzes the anchors of a form layout to convert constraints into index based constraints and back.
	 */
	private static class FormLayoutAnalyzer
	{
		/**
		 * The layout is set either from a container, which also analyzes its anchors, or from a
		 * bare layout, which is only used to create constraints.
		 */
		private UIFormLayout layout;
		
		private List<IAnchor> leftAnchors = new ArrayUtil<IAnchor>();				// this is a list of left anchors
		private List<IAnchor> topAnchors = new ArrayUtil<IAnchor>();				// this is a list of top anchors
		private List<IAnchor> rightAnchors = new ArrayUtil<IAnchor>();				// and a list of right...
		private List<IAnchor> bottomAnchors = new ArrayUtil<IAnchor>();				// and bottom anchors
		
		private List<IAnchor> columnLeftAnchors = new ArrayUtil<IAnchor>();			// this is a list of only X left anchors
		private List<IAnchor> rowTopAnchors = new ArrayUtil<IAnchor>();				// this is a list of only Y top anchors
		private List<IAnchor> columnRightAnchors = new ArrayUtil<IAnchor>();		// this is a list of only X right anchors
		private List<IAnchor> rowBottomAnchors = new ArrayUtil<IAnchor>();			// this is a list of only Y bottom anchors 
		
		private Map<IAnchor, Integer> anchorIndexes = new HashMap<IAnchor, Integer>();
		private Map<IComponent, int[]> convertedConstraints = new HashMap<IComponent, int[]>();
		private Map<IComponent, IConstraints> originalConstraints = new HashMap<IComponent, IConstraints>();
		private Map<IAnchor, Integer> originalAnchorPositions = new HashMap<IAnchor, Integer>();
		
		private Map<IAnchor, IAnchor> existingAnchors = new HashMap<IAnchor, IAnchor>();
		private Map<IAnchor, IAnchor> directExistingAnchors = new HashMap<IAnchor, IAnchor>();
		
		/** Defines the default constraint. */
		public static final int DEFAULT_CONSTRAINT = 0;

		/** Defines the horizontal center constraint. */
		public static final int HCENTER_CONSTRAINT = 1;

		/** Defines the vertical center constraint. */
		public static final int VCENTER_CONSTRAINT = 2;

		/** Defines the center constraint. */
		public static final int CENTER_CONSTRAINT = 3;

		/** Defines the left aligned constraint. */
		public static final int LEFT_CONSTRAINT = 4;

		/** Defines the top aligned constraint. */
		public static final int TOP_CONSTRAINT = 5;

		/** Defines the right aligned constraint. */
		public static final int RIGHT_CONSTRAINT = 6;

		/** Defines the bottom aligned constraint. */
		public static final int BOTTOM_CONSTRAINT = 7;

		/**
		 * This is set during the single re-run of initAnchors after constraints were rewritten, so
		 * that the re-run does not request another rewrite.
		 */
		private boolean ignoreIndexesChanged = false;
		
		public FormLayoutAnalyzer()
		{
			// default constructor
		}
		
		public void initialize(ILayout pLayout)
		{
			this.layout = (UIFormLayout)pLayout;
		}
		
		public int[] getConvertedConstraints(IComponent pComp)
		{
			return this.convertedConstraints.get(pComp);
		}
		
		/**
		 * The array order is type, left, top, right, bottom, which is the same order
		 * getConvertedConstraints produces. An unknown type throws.
		 */
		public IConstraints getConstraints(int[] pConstraints)
		{
			switch (pConstraints[0])
			{
				case DEFAULT_CONSTRAINT:
					return this.layout.getConstraints(pConstraints[1], pConstraints[2], pConstraints[3], pConstraints[4]);

				case HCENTER_CONSTRAINT:
					return this.layout.getHCenterConstraints(pConstraints[1], pConstraints[2], pConstraints[3], pConstraints[4]);

				case VCENTER_CONSTRAINT:
					return this.layout.getVCenterConstraints(pConstraints[1], pConstraints[2], pConstraints[3], pConstraints[4]);

				case CENTER_CONSTRAINT:
					return this.layout.getCenterConstraints(pConstraints[1], pConstraints[2], pConstraints[3], pConstraints[4]);

				case LEFT_CONSTRAINT:
					return this.layout.getLeftAlignedConstraints(pConstraints[1], pConstraints[2], pConstraints[3], pConstraints[4]);

				case TOP_CONSTRAINT:
					return this.layout.getTopAlignedConstraints(pConstraints[1], pConstraints[2], pConstraints[3], pConstraints[4]);

				case RIGHT_CONSTRAINT:
					return this.layout.getRightAlignedConstraints(pConstraints[1], pConstraints[2], pConstraints[3], pConstraints[4]);

				case BOTTOM_CONSTRAINT:
					return this.layout.getBottomAlignedConstraints(pConstraints[1], pConstraints[2], pConstraints[3], pConstraints[4]);

				default:
					throw new IllegalArgumentException("Unsupported constraint!");
			}
		}
		
		private void addExistingAnchor(IAnchor pAnchor)
		{
			// directExistingAnchors holds only the anchors components use themselves.
			// existingAnchors also follows the related-anchor chain, and stops at an anchor
			// already recorded.
			this.directExistingAnchors.put(pAnchor, pAnchor);
			
			while (pAnchor != null && !this.existingAnchors.containsKey(pAnchor))
			{
				this.existingAnchors.put(pAnchor, pAnchor);

				pAnchor = pAnchor.getRelatedAnchor();
			}
		}
		
		private void initAnchors(IContainer pContainer)
		{
			IConstraints oConstraints;
			int i,j;
			IAnchor oLeft;
			IAnchor oRight;
			IAnchor oTop;
			IAnchor oBottom;
			
			Integer oIndex;
			int iLeftCount;
			int iLeftIndex;
			int iTopCount;
			int iTopIndex;
			int iRightCount;
			int iRightIndex;
			int iBottomCount;
			int iBottomIndex;
			boolean bUpdate = false;
			
			// Only anchors that components actually reference, directly or through a chain, are
			// used to decide how many columns and rows exist.
			for (i = 0; i < pContainer.getComponentCount(); i++)
			{
				oConstraints = (IConstraints)this.layout.getConstraints(pContainer.getComponent(i));
				
				addExistingAnchor(oConstraints.getLeftAnchor());
				addExistingAnchor(oConstraints.getTopAnchor());
				addExistingAnchor(oConstraints.getRightAnchor());
				addExistingAnchor(oConstraints.getBottomAnchor());
			}
			
			iLeftCount = 0;
			iLeftIndex = 0;
			
			// Columns are walked from the left edge while the column's right anchor is in use. The
			// index only advances for columns whose two anchors are both used directly. For
			// example, with columns 0 and 2 used directly and column 1 reached only through a
			// chain, column 0 gets index 0, and columns 1 and 2 both get index 1.
			this.leftAnchors.add(this.layout.getLeftAnchor());
			while (this.existingAnchors.containsKey(this.layout.getColumnRightAnchor(iLeftIndex)))
			{
				oLeft = this.layout.getColumnLeftAnchor(iLeftIndex);
				oRight = this.layout.getColumnRightAnchor(iLeftIndex);
				
				oIndex = Integer.valueOf(iLeftCount);
				
				this.leftAnchors.add(oLeft);
				this.leftAnchors.add(oRight);
				
				this.columnLeftAnchors.add(oLeft);
				this.columnRightAnchors.add(oRight);
				
				this.anchorIndexes.put(oLeft, oIndex);
				this.anchorIndexes.put(oRight, oIndex);
				
				this.originalAnchorPositions.put(oLeft, (oLeft.isAutoSize() ? null : Integer.valueOf(oLeft.getPosition())));
				this.originalAnchorPositions.put(oRight, (oRight.isAutoSize() ? null : Integer.valueOf(oRight.getPosition())));
				
				iLeftIndex++;
				
				// A column that is used only indirectly means the indexes have shifted, so the
				// constraints must be rewritten.
				if (!this.directExistingAnchors.containsKey(oLeft) || !this.directExistingAnchors.containsKey(oRight))
				{
					if (!ignoreIndexesChanged)
					{
						bUpdate = true;
					}
				}
				else
				{
					iLeftCount++;
				}
			}
			
			// The column after the last used one is registered too, so constraints pointing just
			// past the end still convert.
			oLeft = this.layout.getColumnLeftAnchor(iLeftIndex);
			oRight = this.layout.getColumnRightAnchor(iLeftIndex);
			
			oIndex = Integer.valueOf(iLeftCount);
			
			this.leftAnchors.add(oLeft);
			this.columnLeftAnchors.add(oLeft);
			this.columnRightAnchors.add(oRight);
			
			this.anchorIndexes.put(oLeft, oIndex);
			this.anchorIndexes.put(oRight, oIndex);
			
			////
			
			iTopCount = 0;
			iTopIndex = 0;
			
			this.topAnchors.add(this.layout.getTopAnchor());
			while (this.existingAnchors.containsKey(this.layout.getRowBottomAnchor(iTopIndex)))
			{
				oTop = this.layout.getRowTopAnchor(iTopIndex);
				oBottom = this.layout.getRowBottomAnchor(iTopIndex);
				
				oIndex = Integer.valueOf(iTopCount);
				
				this.topAnchors.add(oTop);
				this.topAnchors.add(oBottom);

				this.rowTopAnchors.add(oTop);
				this.rowBottomAnchors.add(oBottom);
				
				this.anchorIndexes.put(oTop, oIndex);
				this.anchorIndexes.put(oBottom, oIndex);
				
				this.originalAnchorPositions.put(oTop, (oTop.isAutoSize() ? null : Integer.valueOf(oTop.getPosition())));
				this.originalAnchorPositions.put(oBottom, (oBottom.isAutoSize() ? null : Integer.valueOf(oBottom.getPosition())));
				
				iTopIndex++;
				
				if (!this.directExistingAnchors.containsKey(oTop) || !this.directExistingAnchors.containsKey(oBottom))
				{
					if (!ignoreIndexesChanged)
					{
						bUpdate = true;
					}
				}
				else
				{
					iTopCount++;
				}
			}
			
			oTop = this.layout.getRowTopAnchor(iTopIndex);
			oBottom = this.layout.getRowBottomAnchor(iTopIndex);
			
			oIndex = Integer.valueOf(iTopCount);
			
			this.topAnchors.add(oTop);
			this.rowTopAnchors.add(oTop);
			this.rowBottomAnchors.add(oBottom);
			
			this.anchorIndexes.put(oTop, oIndex);
			this.anchorIndexes.put(oBottom, oIndex);
			
			////
			
			iRightCount = -1;
			iRightIndex = -1;
			
			// Columns from the right edge get negative indexes, starting at -1 and counting down
			// in the same way. The bottom edge is handled the same way for rows.
			this.rightAnchors.add(this.layout.getRightAnchor());
			while (this.existingAnchors.containsKey(this.layout.getColumnLeftAnchor(iRightIndex)))
			{
				oLeft = this.layout.getColumnLeftAnchor(iRightIndex);
				oRight = this.layout.getColumnRightAnchor(iRightIndex);
				
				oIndex = Integer.valueOf(iRightCount);
				
				this.rightAnchors.add(oRight);
				this.rightAnchors.add(oLeft);
				
				this.columnLeftAnchors.add(oLeft);
				this.columnRightAnchors.add(oRight);
				
				this.anchorIndexes.put(oRight, oIndex);
				this.anchorIndexes.put(oLeft, oIndex);
				
				this.originalAnchorPositions.put(oRight, (oRight.isAutoSize() ? null : Integer.valueOf(oRight.getPosition())));
				this.originalAnchorPositions.put(oLeft, (oLeft.isAutoSize() ? null : Integer.valueOf(oLeft.getPosition())));
				
				iRightIndex--;
				
				if (!this.directExistingAnchors.containsKey(oLeft) || !this.directExistingAnchors.containsKey(oRight))
				{
					if (!ignoreIndexesChanged)
					{
						bUpdate = true;
					}
				}
				else
				{
					iRightCount--;
				}
			}
			
			oLeft = this.layout.getColumnLeftAnchor(iRightIndex);
			oRight = this.layout.getColumnRightAnchor(iRightIndex);
			
			oIndex = Integer.valueOf(iRightCount);
			
			this.rightAnchors.add(oRight);
			this.columnRightAnchors.add(oRight);
			this.columnLeftAnchors.add(oLeft);
			
			this.anchorIndexes.put(oRight, oIndex);
			this.anchorIndexes.put(oLeft, oIndex);
			
			////
			
			iBottomCount = -1;
			iBottomIndex = -1;
			
			this.bottomAnchors.add(this.layout.getBottomAnchor());
			while (this.existingAnchors.containsKey(this.layout.getRowTopAnchor(iBottomIndex)))
			{
				oTop = this.layout.getRowTopAnchor(iBottomIndex);
				oBottom = this.layout.getRowBottomAnchor(iBottomIndex);
				
				oIndex = Integer.valueOf(iBottomCount);
				
				this.bottomAnchors.add(oBottom);
				this.bottomAnchors.add(oTop);

				this.rowTopAnchors.add(oTop);
				this.rowBottomAnchors.add(oBottom);
				
				this.anchorIndexes.put(oBottom, oIndex);
				this.anchorIndexes.put(oTop, oIndex);
				
				this.originalAnchorPositions.put(oBottom, (oBottom.isAutoSize() ? null : Integer.valueOf(oBottom.getPosition())));
				this.originalAnchorPositions.put(oTop, (oTop.isAutoSize() ? null : Integer.valueOf(oTop.getPosition())));
				
				iBottomIndex--;
				
				if (!this.directExistingAnchors.containsKey(oTop) || !this.directExistingAnchors.containsKey(oBottom))
				{
					if (!ignoreIndexesChanged)
					{
						bUpdate = true;
					}
				}
				else
				{
					iBottomCount--;
				}
			}

			oTop = this.layout.getRowTopAnchor(iBottomIndex);
			oBottom = this.layout.getRowBottomAnchor(iBottomIndex);
			
			oIndex = Integer.valueOf(iBottomCount);
			
			this.bottomAnchors.add(oBottom);
			this.rowBottomAnchors.add(oBottom);
			this.rowTopAnchors.add(oTop);
			
			this.anchorIndexes.put(oBottom, oIndex);
			this.anchorIndexes.put(oTop, oIndex);
						
			int iConvertedIndexes[];
			
			for (j = 0; j < pContainer.getComponentCount(); j++)
			{
				IComponent comp = pContainer.getComponent(j);

				oConstraints = (IConstraints)this.layout.getConstraints(comp);
								
				iConvertedIndexes = getConvertedConstraints(oConstraints);
				
				this.originalConstraints.put(comp, oConstraints);
				this.convertedConstraints.put(comp, iConvertedIndexes);				

				// Constraints are rewritten to the compacted indexes, and the analysis then runs
				// once more on the new anchors.
				if (bUpdate)
				{
					this.layout.setConstraints(comp, getConstraints(iConvertedIndexes));
				}
			}

			if (bUpdate)
			{
				ignoreIndexesChanged = true;
				
				initAnchors(pContainer);
				
				ignoreIndexesChanged = false;
			}
		}
		
		private int[] getConvertedConstraints(IConstraints pConstraints)
		{
			int iIndexes[];
			int iType;
			
			Integer oLeftIndex;
			Integer oRightIndex;
			Integer oTopIndex;
			Integer oBottomIndex;
						
			// Anchors with no index belong to centered or aligned constraints. Their index is
			// taken from the related anchor. Any combination not listed throws.
			oLeftIndex = this.anchorIndexes.get(pConstraints.getLeftAnchor());
			oRightIndex = this.anchorIndexes.get(pConstraints.getRightAnchor());
			oTopIndex = this.anchorIndexes.get(pConstraints.getTopAnchor());
			oBottomIndex = this.anchorIndexes.get(pConstraints.getBottomAnchor());
			
			if ((oLeftIndex != null) && (oRightIndex != null) && (oTopIndex != null) && (oBottomIndex != null))
			{
				iType = DEFAULT_CONSTRAINT;
			}
			else
			{
				if ((oLeftIndex != null) && (oRightIndex != null) && (oTopIndex == null) && (oBottomIndex == null))
				{
					iType = VCENTER_CONSTRAINT;
					
					oTopIndex = this.anchorIndexes.get(pConstraints.getTopAnchor().getRelatedAnchor());
					oBottomIndex = this.anchorIndexes.get(pConstraints.getBottomAnchor().getRelatedAnchor());
				}
				else
				{
					if ((oLeftIndex == null) && (oRightIndex == null) && (oTopIndex != null) && (oBottomIndex != null))
					{
						iType = HCENTER_CONSTRAINT;
						
						oLeftIndex = this.anchorIndexes.get(pConstraints.getLeftAnchor().getRelatedAnchor());
						oRightIndex = this.anchorIndexes.get(pConstraints.getRightAnchor().getRelatedAnchor());
					}
					else
					{
						if ((oLeftIndex == null) && (oRightIndex == null) && (oTopIndex == null) && (oBottomIndex == null))
						{
							iType = CENTER_CONSTRAINT;
							
							oLeftIndex = this.anchorIndexes.get(pConstraints.getLeftAnchor().getRelatedAnchor());
							oTopIndex = this.anchorIndexes.get(pConstraints.getTopAnchor().getRelatedAnchor());
							oRightIndex = this.anchorIndexes.get(pConstraints.getRightAnchor().getRelatedAnchor());
							oBottomIndex = this.anchorIndexes.get(pConstraints.getBottomAnchor().getRelatedAnchor());
						}
						else
						{
							if ((oLeftIndex == null) && (oRightIndex != null) && (oTopIndex != null) && (oBottomIndex != null))
							{
								iType = RIGHT_CONSTRAINT;
								
								oLeftIndex = this.anchorIndexes.get(pConstraints.getLeftAnchor().getRelatedAnchor());
							}
							else
							{
								if ((oLeftIndex != null) && (oRightIndex == null) && (oTopIndex != null) && (oBottomIndex != null))
								{
									iType = LEFT_CONSTRAINT;
	
									oRightIndex = this.anchorIndexes.get(pConstraints.getRightAnchor().getRelatedAnchor());
								}
								else
								{
									if ((oLeftIndex != null) && (oRightIndex != null) && (oTopIndex == null) && (oBottomIndex != null))
									{
										iType = BOTTOM_CONSTRAINT;
										
										oTopIndex = this.anchorIndexes.get(pConstraints.getTopAnchor().getRelatedAnchor());
									}
									else
									{
										if ((oLeftIndex != null) && (oRightIndex != null) && (oTopIndex != null) && (oBottomIndex == null))
										{
											iType = TOP_CONSTRAINT;								
	
											oBottomIndex = this.anchorIndexes.get(pConstraints.getBottomAnchor().getRelatedAnchor());
										}
										else
										{
											throw new IllegalArgumentException("Unknown Constraint !!!");
										}
									}
								}
							}
						}
					}
				}
			}
			
			// Array layout: [type, left, top, right, bottom].
			iIndexes = new int[5];
			iIndexes[0] = iType;
			iIndexes[1] = oLeftIndex.intValue();
			iIndexes[2] = oTopIndex.intValue();
			iIndexes[3] = oRightIndex.intValue();
			iIndexes[4] = oBottomIndex.intValue();
			
			return iIndexes;
		}
		
		public void initialize(IContainer pContainer)
		{
			// Sets the layout before initAnchors reads it.
			this.layout = (UIFormLayout)pContainer.getLayout();
			initAnchors(pContainer);
		}
	}

	
	/**
	 * Is invoked, when a cell editor changes the value in the component.
	 *
	 * @param pChangeEvent the data row event containing the changed column names
	 * @throws ModelException in case of any logical failure
	 */
	public void doValuesChanged(DataRowEvent pChangeEvent) throws ModelException
	{
		// changes made while the rows are updated are ignored.
		if (!ignoreCorrectRepeatingRows)
		{
			IDataRow changedDataRow = pChangeEvent.getChangedDataRow();
			String[] changedColumns = pChangeEvent.getChangedColumnNames();
			int selectedRow = rowNumbers.get(changedDataRow);
			int firstRow = getFirstRow();

			// The book row is selected first so the changed columns land in the record this row
			// shows. The book's values are then copied back, so the row shows what the book holds
			// after the write.
			dataBook.setSelectedRow(firstRow + selectedRow);
			dataBook.setValues(changedColumns, changedDataRow.getValues(changedColumns));
			changedDataRow.setValues(changedColumns, dataBook.getValues(changedColumns));
		}
	}
	
	/**
	 * Causes an action event on the model operating on selecting the correct record.
	 *
	 * @param pActionEvent the action event
	 * @throws ModelException in case of any logical failure
	 */
	public void doHandleAction(UIActionEvent pActionEvent) throws ModelException
	{
		UIComponent source = (UIComponent)pActionEvent.getSource();
		IActionComponent oOriginalComponent = (IActionComponent)source.getObject("originalComponent");
		int rowNumber = ((Integer)source.getObject("rowNumber")).intValue();
		int firstRow = getFirstRow();

		// The row number was stored on the clone by cloneComponent. Selecting the book row first
		// lets the template's action listeners see the record of the clicked row.
		dataBook.setSelectedRow(firstRow + rowNumber);

		// The event is re-dispatched with the template component as its source, so listeners
		// registered on the template receive it.
		oOriginalComponent.eventAction().dispatchEvent(new Object[]
		{
            new UIActionEvent(oOriginalComponent, pActionEvent.getId(), pActionEvent.getWhen(), pActionEvent.getModifiers(), pActionEvent.getActionCommand())
		});
	}

	/**
	 * Causes an validation event on the model operating on selecting the correct record.
	 *
	 * @param pValidator the validator which should be validated
	 * @throws Throwable in case of any logical failure
	 */
	public void doHandleValidation(Validator pValidator) throws Throwable
	{
		Validator oOriginalComponent = (Validator)pValidator.getObject("originalComponent");

		if (((oOriginalComponent.eventValidate().isDispatchable())) && (oOriginalComponent.getDataRow() instanceof IDataBook))
		{
			int rowNumber = ((Integer)pValidator.getObject("rowNumber")).intValue();
			int firstRow = getFirstRow();

			// Empty trailing rows that lie beyond the book's row count are not validated.
			if (firstRow + rowNumber < dataBook.getRowCount())
			{
				int selectedRow = dataBook.getSelectedRow();

				WriteBackIsolationLevel isolationLevel = dataBook.getWritebackIsolationLevel();
				boolean bBeforeRowSelectedTriggered = dataBook.eventBeforeRowSelected().isDispatchEventsEnabled();
				boolean bAfterRowSelectedTriggered = dataBook.eventAfterRowSelected().isDispatchEventsEnabled();

				// Isolation level and selection events are switched only for the temporary row
				// change. The finally block restores the selection first and then the previous
				// settings, even when validation throws.
				dataBook.setWritebackIsolationLevel(WriteBackIsolationLevel.DATASOURCE);
				dataBook.eventBeforeRowSelected().setDispatchEventsEnabled(false);
				dataBook.eventAfterRowSelected().setDispatchEventsEnabled(false);

				try
				{
					dataBook.setSelectedRow(firstRow + rowNumber);

					oOriginalComponent.eventValidate().dispatchEvent(oOriginalComponent);
				}
				finally
				{
					dataBook.setSelectedRow(selectedRow);

					dataBook.eventAfterRowSelected().setDispatchEventsEnabled(bAfterRowSelectedTriggered);
					dataBook.eventBeforeRowSelected().setDispatchEventsEnabled(bBeforeRowSelectedTriggered);
					dataBook.setWritebackIsolationLevel(isolationLevel);
				}
			}
		}
	}

	/**
	 * Causes focus event selecting the correct record.
	 *
	 * @param pFocusEvent the focus event
	 * @throws ModelException in case of any logical failure
	 */
	public void doHandleFocus(UIFocusEvent pFocusEvent) throws ModelException
	{
		// The focused button is remembered so requestFocus can restore it in the row now showing
		// the selection.
		currentFocusedButton = (IButton)pFocusEvent.getSource();

		int rowNumber = ((Integer)((UIComponent)currentFocusedButton).getObject("rowNumber")).intValue();
		int firstRow = getFirstRow();

		dataBook.setSelectedRow(firstRow + rowNumber);
	}

	/**
	 * Returns the amount of visible rows in the table.
	 * 
	 * @return the amount of visible rows in the table
	 */
	private int getVisibleAmount()
	{
		if ((scrollBar != null) && (scrollBar.isVisible()))
		{
			return scrollBar.getVisibleAmount();
		}
		else
		{
			// Without the external scroll bar, the page size is the panel height divided by the
			// row height, and at least 1. For example, 200 / 25 gives 8.
			return Math.max(1, parentPanel.getSize().getHeight() / ((IPanel)getUIResource()).getPreferredSize().getHeight());
		}
	}
	
	/**
	 * Handles the navigation keys up, down, page up and page down.
	 *
	 * @param pKeyevent the key event
	 * @throws ModelException in any case of failure
	 */
	public void doHandleKeyEvent(UIKeyEvent pKeyevent) throws ModelException
	{
		// Only unmodified keys navigate. An open combo popup keeps its own arrow and page keys.
		if (pKeyevent.getModifiers() == 0)
		{
			IComponent oComponent = (IComponent)pKeyevent.getSource();

			if (oComponent.getResource() instanceof JVxEditor)
			{
				JComponent resource = (JComponent)((JVxEditor)oComponent.getResource()).getCellEditorHandler().getCellEditorComponent();
				
				// an open combo box popup handles the keys itself
				if ((resource instanceof JVxComboBase) && ((JVxComboBase)resource).isPopupVisible())
				{
					return;
				}
			}
			
			switch (pKeyevent.getKeyCode())
			{
				case 38:
					// up
					if (isPreviousEnabled())
					{
						doPrevious();
					}
					
					// The key is consumed even when the move is not possible, so it does not also
					// scroll the pane or reach the editor.
					consume();
					break;

				case 33:
					// [pg up]
					if (isPreviousEnabled())
					{
						IDataBook dataBook = getActiveDataBook();

						if (dataBook != null)
						{
							// Page moves are clamped to the first and last fetched row.
							dataBook.setSelectedRow(Math.max(0, dataBook.getSelectedRow() - getVisibleAmount()));
							doNotifyController();
						}
					}
					
					consume();
					break;

				case 40:
					// down
					if (isNextEnabled())
					{
						doNext();
					}
					
					consume();
					break;
					
					
				case 34:
					// [pg down]
					if (isNextEnabled())
					{
						IDataBook dataBook = getActiveDataBook();

						if (dataBook != null)
						{
							dataBook.setSelectedRow(Math.min(dataBook.getRowCount() - 1, dataBook.getSelectedRow() + getVisibleAmount()));
							doNotifyController();
						}
					}
					
					consume();
					break;
			}
		}
	}

	/**
	 * Consume the current event.
	 */
	private void consume()
	{
		if (scrollBar != null)
		{
			// Only the AWT event currently being dispatched is consumed, and only when the scroll
			// bar exists.
			AWTEvent event = EventQueue.getCurrentEvent();
			
			if (event instanceof InputEvent)
			{
				((InputEvent)event).consume();
			}
		}
	}	
	
}	// ComponentTable
