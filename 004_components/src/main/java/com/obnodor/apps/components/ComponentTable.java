/*
 * Displays the designed content repeated as a vertical column of slots, one per data row. Each
 * slot is a recursive copy made by cloneComponent, in which editors bound to the databook are
 * rebound to a private row for that slot. doRepaintImmediate copies databook row firstRow + slot
 * into each private row, and doValuesChanged and doHandleAction select that databook row to pass
 * edits and actions back. Repaint requests are coalesced into one deferred doRepaintImmediate, and
 * the recreate flag chooses between a full rebuild and adding or trimming slots.
 * FormLayoutAnalyzer turns form-layout constraints into anchor indexes so a cloned layout can
 * reproduce them.
 */
package com.obnodor.apps.components;

import com.obnodor.rad.ui.swing.ext.JVxUtil;
import com.obnodor.util.ArrayUtil;

import java.awt.Component;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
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
import javax.rad.genui.control.UIEditor;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.genui.layout.UIFlowLayout;
import javax.rad.genui.layout.UIFormLayout;
import javax.rad.model.IDataBook;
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
import javax.rad.ui.IInsets;
import javax.rad.ui.ILayout;
import javax.rad.ui.IPoint;
import javax.rad.ui.IRectangle;
import javax.rad.ui.component.IActionComponent;
import javax.rad.ui.component.IButton;
import javax.rad.ui.container.IPanel;
import javax.rad.ui.container.ITabsetPanel;
import javax.rad.ui.control.IEditor;
import javax.rad.ui.event.UIActionEvent;
import javax.rad.ui.layout.IBorderLayout;
import javax.rad.ui.layout.IFormLayout;
import javax.rad.ui.menu.IPopupMenu;
import javax.rad.util.ExceptionHandler;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class ComponentTable extends ControllerContent implements ITableControl
{
  
  /**
   * Vertical flow layout that stacks the slots. Its vertical gap and margins also hold the
   * showHorizontalLines and showBorder settings, and its margins offset getLocation and getBounds.
   */
  private UIFlowLayout scrollLayout = new UIFlowLayout();
  /**
   * Holds one slot component per displayed row; child index i is the same slot index used in
   * dataRows and rowNumbers.
   */
  private UIPanel scrollPanel = new UIPanel();
  /**
   * Swing scroll pane around scrollPanel in scroll mode; it scrolls horizontally, and vertically
   * only when repeatCount is 0 or less.
   */
  private UIScrollPanel mainScrollPanel = new UIScrollPanel();
  /**
   * The component actually shown for this content (see getComponentUIResource): the slots in the
   * center and the custom row scroll bar on the east.
   */
  private UIPanel parentPanel = new UIPanel();
  /**
   * Stays null if building the Swing scroll bar in the constructor throws, so every use checks for
   * null first.
   */
  private JScrollBar scrollBar = null;
  
  private IDataBook dataBook = null;
  
  private IRowDefinition originalRowDefinition = null;
  private IRowDefinition readOnlyRowDefinition = null;
  
  /**
   * Private row per slot index, created lazily in doRepaintImmediate and reused across rebuilds;
   * entries can be null when no databook was available.
   */
  private ArrayUtil<IDataRow> dataRows = new ArrayUtil<IDataRow>();
  /**
   * Maps each slot row back to its slot index. Identity lookup means the exact row object is
   * matched, whatever its equals does.
   */
  private IdentityHashMap<IDataRow, Integer> rowNumbers = new IdentityHashMap<IDataRow, Integer>();

  /**
   * True while no deferred repaint is pending; notifyRepaint clears it and doRepaintImmediate sets
   * it again.
   */
  private boolean bFirstNotifyRepaintCall = true;
  
  /**
   * First databook row shown when not in scroll mode or when there is no scroll bar; in scroll
   * mode the bar's value is used instead.
   */
  private int firstDisplayRow = 0;
  /**
   * Number of slots. Zero or less means all rows are fetched and one slot is made per row.
   */
  private int repeatCount = 0;
  
  /**
   * Set while doRepaintImmediate runs, so nested repaints return at once and value or focus
   * changes caused by filling the slots are not written back to the databook.
   */
  private boolean ignoreCorrectRepeatingRows = false;
  
  /**
   * Last data page seen, used to scroll back to the top when the databook switches to another
   * page.
   */
  private IDataPage dataPage = null;
  
  /**
   * Slot index from which slots are disabled because no databook row backs them; Integer.MAX_VALUE
   * means no slot is disabled.
   */
  private int firstReadOnlyRow = Integer.MAX_VALUE;
  
  private boolean isDesignTime;
  
  /**
   * When true, the next doRepaintImmediate removes all slots (except the design slot) and clones
   * them again from the content.
   */
  private boolean recreate = false;

  public ComponentTable()
  {
    super();
    
    // The content's own form layout arranges the template children that every slot is cloned from.
    setLayout(new UIFormLayout());
    isDesignTime = Beans.isDesignTime();
    
    // -->
    
    scrollLayout.setOrientation(UIFlowLayout.VERTICAL);
    scrollLayout.setMargins(0, 0, 0, 0);
    scrollLayout.setHorizontalAlignment(3);
    scrollLayout.setVerticalAlignment(0);
    scrollLayout.setComponentAlignment(3);
    scrollLayout.setVerticalGap(0);
    scrollPanel.setLayout(scrollLayout);
    
    mainScrollPanel.setLayout(new UIBorderLayout());
    // Placing the slot panel at the north makes slots keep their preferred height and pack at the
    // top.
    mainScrollPanel.add(scrollPanel, IBorderLayout.NORTH);
    
    parentPanel.setLayout(new UIBorderLayout());
    parentPanel.add(mainScrollPanel, IBorderLayout.CENTER);

    // All Swing casts and the custom scroll bar are built inside this block; if any step throws,
    // the table keeps working without its own scroll bar.
    try
    {
      JScrollBar aScrollBar = new JScrollBar();
      aScrollBar.setOrientation(JScrollBar.VERTICAL);
      aScrollBar.setMinimum(0);
      // repeatCount is still 0 here, so the bar starts with an empty range; setRepeatCount and
      // doRepaintImmediate resize it later.
      aScrollBar.setMaximum(repeatCount);
      aScrollBar.setBlockIncrement(repeatCount);
      aScrollBar.setVisibleAmount(repeatCount);
      aScrollBar.setValue(0);

      // Wraps the Swing scroll bar so it can be added to the generic panel.
      UICustomComponent aCustomScrollBar = new UICustomComponent(aScrollBar);
      parentPanel.add(aCustomScrollBar, IBorderLayout.EAST);
      
      // Assigned only after the bar was added, so a failure earlier leaves the field null.
      scrollBar  = aScrollBar;

      // -->
      
      scrollBar.addAdjustmentListener(new AdjustmentListener()
      {
        public void adjustmentValueChanged(AdjustmentEvent e)
        {
          // Scrolling only schedules a repaint; the slots are then refilled from the new first
          // row.
          notifyRepaint();
        }
      });
      
      // -->
      
      scrollBar.addComponentListener(new ComponentListener()
      {
        public void componentShown(ComponentEvent e)
        {
        }
        
        public void componentResized(ComponentEvent e)
        {
          // Resizing only matters for a fixed repeatCount, because only then does
          // doRepaintImmediate hide the slots that do not fit the height.
          if (repeatCount > 0)
          {
          	notifyRepaint();
          }
        }
        
        public void componentMoved(ComponentEvent e)
        {
        }
        
        public void componentHidden(ComponentEvent e)
        {
        }
      });
      
      // -->
      
      if (isDesignTime)
      {
        // In design mode, the horizontal scrollbar is never shown.
  
      	((JScrollPane)mainScrollPanel.getResource()).setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      }
    }
    catch (Exception e)
    {
     // Ignore.
    }
    
    // -->
    
    setRepeatCount(repeatCount);
    
    // In design mode, the content itself is shown as the first row.
    
    if (isDesignTime)
    {
      ((IPanel)scrollPanel.getUIResource()).add((IComponent)getUIResource());
    }
    
    // -->
    
    parentPanel.setBackground(null);
    mainScrollPanel.setBackground(null);
    scrollPanel.setBackground(null);
    setBackground(null);
  }

  /**
   * Gets the active <code>DataBook</code>.
   * 
   * @return <code>DataBook</code>.
   */
  public IDataBook getDataBook()
  {
    return dataBook;
  }
    
  /**
   * Sets the active <code>DataBook</code>.
   * 
   * @param pDataBook <code>DataBook</code>.
   */
  public void setDataBook(IDataBook pDataBook)
  {
    // The old databook is detached first so it stops notifying this table.
    if (dataBook != null)
    {
      // Existing databook gets discarded.
      dataBook.removeControl(this);
      
      // Both definitions are cleared so nothing from the previous databook remains if the new one
      // is null.
      originalRowDefinition = null; 
      readOnlyRowDefinition = null;
    }
    
    dataBook = pDataBook;
    
    if (dataBook != null)
    {
      // The read-only definition built below is a copy of this definition with every column marked
      // read-only; the original definition is not changed.
      originalRowDefinition = dataBook.getRowDefinition();
  
      String[] columnNames = originalRowDefinition.getColumnNames();
      
      try
      {
        // Create read-only rowDefinition.
        
        readOnlyRowDefinition = originalRowDefinition.createRowDefinition(columnNames);
        
        // Marks each column of the copy read-only; if creating the copy throws a ModelException,
        // readOnlyRowDefinition stays null.
        for (int i = 0; i < columnNames.length; i++)
        {
          readOnlyRowDefinition.getColumnDefinition(columnNames[i]).setReadOnly(true);
        }
      }
      catch (ModelException e)
      {
        // Ignore.
      }
      
      // Registers as a control only when already notified; otherwise addNotify registers it later.
      if (isNotified())
      {
        dataBook.addControl(this);
      }
    }
  }
  
    
  // Editable
  
  public void startEditing()
  {
    //ignore...
  }
  
  /**
   * Cancels the current edit operation
   */
  public void cancelEditing()
  {
    // Only indexes that have both a slot component and a slot row are visited.
    int nCount = Math.min(((IPanel)scrollPanel.getUIResource()).getComponentCount(), dataRows.size());
    
    for (int i = 0; i < nCount; i++)
    {
      IDataRow dataRow = dataRows.get(i);
      // A slot row is null when the slot was created while no databook was set.
      if (dataRow != null)
      {
        dataRow.cancelEditingControls();
      }
    }
  }
 
  /**
   * Notifies the grid to repaint.
   */
  public void notifyRepaint()
  {
    // Only the first call schedules work; later calls before it runs are dropped, since
    // doRepaintImmediate rereads all state. The method is invoked by name, so renaming
    // doRepaintImmediate breaks the deferred repaint.
    if (bFirstNotifyRepaintCall && isNotified())
    {
      bFirstNotifyRepaintCall = false;
      invokeLater(this, "doRepaintImmediate");
    }
  }

  /**
   * Saves the current edit operation.
   * 
   * @exception ModelException
   *                if saving the editing controls fails.
   */
  public void saveEditing() throws ModelException
  {
    // Same bounds as cancelEditing: slots without a row, or rows without a slot, are skipped.
    int nCount = Math.min(((IPanel)scrollPanel.getUIResource()).getComponentCount(), dataRows.size());
    
    for (int i = 0; i < nCount; i++)
    {
      IDataRow dataRow = dataRows.get(i);
      if (dataRow != null)
      {
        dataRow.saveEditingControls();
      }
    }
  }
  
  // Ask DataBook

  /**
   * Gets the <code>DataBook</code> that is currently used.
   * <p>
   * This method is a template for the user. You can override it, for example to ask the
   * {@link javax.rad.ui.IForm active Form} for the current used <code>DataBook</code>.
   * 
   * @return <code>DataBook</code>.
   */
  public IDataBook getActiveDataBook()
  {
    // Every navigation and enable check below goes through this method, so overriding it redirects
    // them all.
    return getDataBook();
  }
  
  // Navigable
  
  
  /**
   * Moves the focus to this navigable item.
   */
  @Override
  public void requestFocus()
  {
    // Scrolls the selected row into view, first by moving the row window and then by scrolling the
    // Swing viewport, and then focuses the first editor of its slot.
    IDataBook activeDataBook = getActiveDataBook();
    
    if (activeDataBook != null)
    {
    	int selectedRow;
    	try
      {
        // A failing lookup counts as no selection.
        selectedRow = activeDataBook.getSelectedRow();
      }
      catch (ModelException e)
      {
        selectedRow = -1;
      }
    	
      // Slot offset of the selected row is selectedRow - firstRow, so firstRow must reflect any
      // scrolling done below.
      int firstRow = getFirstRow();
      
    	if (scrollBar != null)
    	{
        // The visible window is rows value through value + visibleAmount - 1. Example: value 10,
        // visible 5 gives rows 10 to 14; selecting 16 sets firstRow = 16 - 5 + 1 = 12, and
        // selecting 7 sets firstRow 7. setValue fires the adjustment listener, which schedules the
        // refill.
        if (scrollBar.isVisible())
        {
          // Data may be too long for display. Ensure currently selected row is
          // visible.
        
          if (selectedRow < scrollBar.getValue())
          {
            firstRow = Math.max(0, selectedRow);
            
            scrollBar.setValue(firstRow);
          }
          else if (selectedRow > scrollBar.getValue() + scrollBar.getVisibleAmount() - 1)
          {
            firstRow = Math.max(0, selectedRow - scrollBar.getVisibleAmount() + 1);
            
            scrollBar.setValue(firstRow);
          }
        }
        
        // Scroll horizontally to left.
      
        ((JScrollPane)mainScrollPanel.getResource()).getHorizontalScrollBar().setValue(0);
        
	      // Scroll vertically to current row.
        
	      JScrollBar verticalScrollBar = ((JScrollPane)mainScrollPanel.getResource()).getVerticalScrollBar();
	      
	      // Every slot is assumed to have the template's preferred height, and the row gap is
	      // ignored. Example: slot offset 3 at height 25 gives rowTop = 75.
	      int rowHeight = ((IPanel)getUIResource()).getPreferredSize().getHeight();
	      
	      int rowTop = (selectedRow - firstRow) * rowHeight;
	      
	      // Example: viewport value 0, visible 100, rowHeight 25 and rowTop 100. Since 100 > 0 +
	      // 100 - 25 = 75, the value becomes 100 - 100 + 25 = 25, so the row's bottom lines up
	      // with the viewport's bottom.
	      if (rowTop < verticalScrollBar.getValue())
	      {
	      	verticalScrollBar.setValue(Math.max(0, rowTop));
	      }
	      else if(rowTop > verticalScrollBar.getValue() + verticalScrollBar.getVisibleAmount() - rowHeight)
	      {
	      	verticalScrollBar.setValue(Math.max(0, rowTop - verticalScrollBar.getVisibleAmount() + rowHeight));
	      }
    	}
      
      // With no selected row, focus goes to the table content itself.
      if (selectedRow < 0)
      {
        super.requestFocus();
      }
      else
      {
        // The slot at offset selectedRow - firstRow is taken from the slot panel, and its
        // UIComponent wrapper is searched depth first for an editor.
        IEditor firstEditor = getFirstEditor((UIComponent)((IPanel)scrollPanel.getUIResource()).getComponent(selectedRow - firstRow).getEventSource());
        
        if (firstEditor != null)
        {
          firstEditor.requestFocus();
          
          // If the editor is already the active controllable, setting it again would not count as
          // a change, so the reset below forces a fresh notification.
          if (firstEditor == getActiveControllable())
          {
          	setActiveControllable(null); // Reset & Trigger notification.
            setActiveControllable((UIEditor)firstEditor);
          }
        }
      }
    }

  }

  
  // INavigable implementation
  
  /**
   * Checks if the first item is enabled.
   * 
   * @return <code>true</code> if the first record can be selected, otherwise <code>false</code>.
   */
  public boolean isFirstEnabled()
  {
     IDataBook activeDataBook = getActiveDataBook();
     
     try
     {
      // getDataRow(1) being non-null means at least two rows exist, so a databook with one row
      // disables this action.
      return activeDataBook != null && activeDataBook.getDataRow(1) != null && activeDataBook.getSelectedRow() > 0;
     }
     catch (ModelException e)
     {
      return false;
     }
  }
  
  /**
   * Goes to the first dataset.
   * 
   * @throws ModelException
   *           if selecting the first dataset fails.
   */
  public void doFirst() throws ModelException
  {
    IDataBook activeDataBook = getActiveDataBook();
    
    if (activeDataBook != null)
    {
      // requestFocus afterwards scrolls the new selection into view and focuses its slot.
      activeDataBook.setSelectedRow(0);
      
      requestFocus();
    }
  }
  
  
  /**
   * Checks if the last item is enabled.
   * 
   * @return <code>true</code> if the last record can be selected, otherwise <code>false</code>.
   */
  public boolean isLastEnabled()
  {
    IDataBook activeDataBook = getActiveDataBook();
    
    try
    {
      // Enabled while more rows may still be fetched, or while the selection is before the last
      // loaded row.
      return activeDataBook != null && activeDataBook.getDataRow(1) != null &&
             (!activeDataBook.isAllFetched() || activeDataBook.getSelectedRow() < activeDataBook.getRowCount() - 1);
    }
    catch (ModelException e)
    {
      return false;
    }
  }

  /**
   * Goes to the last dataset.
   * 
   * @throws ModelException
   *           if selecting the last dataset fails.
   */
  public void doLast() throws ModelException
  {
    IDataBook activeDataBook = getActiveDataBook();
    
    if (activeDataBook != null)
    {
      // Everything is fetched first so that getRowCount is the full count. Example: with 120 rows,
      // row 119 is selected.
      activeDataBook.fetchAll();
      activeDataBook.setSelectedRow(activeDataBook.getRowCount() - 1);
      
      requestFocus();
    }
  }

  /**
   * Checks if the previous item is enabled.
   * 
   * @return <code>true</code> if the previous record can be selected, otherwise <code>false</code>.
   */
  public boolean isPreviousEnabled()
  {
    IDataBook activeDataBook = getActiveDataBook();
    
    try
    {
      // Same rule as isFirstEnabled: at least two rows and a selection after row 0.
      return activeDataBook != null && activeDataBook.getDataRow(1) != null && activeDataBook.getSelectedRow() > 0;
    }
    catch (ModelException e)
    {
      return false;
    }
  }

  /**
   * Goes to the previous dataset.
   * 
   * @throws ModelException
   *           if selecting the previous dataset fails.
   */
  public void doPrevious() throws ModelException
  {
    IDataBook activeDataBook = getActiveDataBook();
    
    if (activeDataBook != null)
    {
      // With selection 0 this asks for row -1; the databook decides what that means.
      activeDataBook.setSelectedRow(activeDataBook.getSelectedRow() - 1);
      
      requestFocus();
    }
  }

  /**
   * Checks if the next item is enabled.
   * 
   * @return <code>true</code> if the next record can be selected, otherwise <code>false</code>.
   */
  public boolean isNextEnabled()
  {
    IDataBook activeDataBook = getActiveDataBook();
    
    try
    {
      // Checks that the row after the selection exists; with no selection (-1) this checks row 0.
      return activeDataBook != null && activeDataBook.getDataRow(activeDataBook.getSelectedRow() + 1) != null;
    }
    catch (ModelException e)
    {
      return false;
    }
  }

  /**
   * Goes to the next dataset.
   * 
   * @throws ModelException
   *           if selecting the next dataset fails.
   */
  public void doNext() throws ModelException
  {
    IDataBook activeDataBook = getActiveDataBook();
    
    if (activeDataBook != null)
    {
      // Fetches all rows before moving one row forward.
      activeDataBook.fetchAll();
      activeDataBook.setSelectedRow(activeDataBook.getSelectedRow() + 1);
      
      requestFocus();
    }
  }

  /**
   * Checks if the insert operation is enabled.
   * 
   * @return <code>true</code> if the insert operation is enabled, otherwise <code>false</code>.
   */
  public boolean isInsertEnabled()
  {
    IDataBook activeDataBook = getActiveDataBook();
    
    try
    {
      return activeDataBook != null && activeDataBook.isInsertAllowed();
    }
    catch (ModelException e)
    {
      return false;
    }
  }

  /**
   * Triggers an insertion on the active databook.
   * 
   * @throws ModelException
   *           if the insertion fails on the active databook.
   */
  public void doInsert() throws ModelException
  {
    IDataBook activeDataBook = getActiveDataBook();
    if (activeDataBook != null)
    {
      // requestFocus afterwards brings the selected row into view and focuses its first editor.
      activeDataBook.insert(false);
      
      requestFocus();
    }
  }

  /**
   * Checks if a model pointed insert operation is enabled. This operation is not supported,
   * so this method always returns <code>false</code>.
   * 
   * @return <code>false</code>.
   */
  public boolean isInsertSubEnabled()
  {
    return false;
  }

  /**
   * Model pointed insertion is not supported. This method does nothing.
   */
  public void doInsertSub() throws ModelException
  {
  }

  /**
   * Checks if the delete operation is enabled.
   * 
   * @return <code>true</code> if the delete operation is enabled, otherwise <code>false</code>.
   */
  public boolean isDeleteEnabled()
  {
    IDataBook activeDataBook = getActiveDataBook();
    
    try
    {
      // Disabled while the selected row is already being deleted.
      return activeDataBook != null && activeDataBook.isDeleteAllowed() && !activeDataBook.isDeleting();
    }
    catch (ModelException e)
    {
      return false;
    }
  }

  /**
   * Triggers a marking of the selected dataset as deleted.
   * 
   * @throws ModelException
   *           if the marking operation fails.
   */
  public void doDelete() throws ModelException
  {
    IDataBook activeDataBook = getActiveDataBook();
    
    if (activeDataBook != null)
    {
      activeDataBook.delete();
      
      requestFocus();
    }
  }

  /**
   * Checks if the restore operation is enabled.
   * 
   * @return <code>true</code> if the restore operation is enabled, otherwise <code>false</code>.
   */
  public boolean isRestoreEnabled()
  {
    IDataBook activeDataBook = getActiveDataBook();
    
    try
    {
      // Enabled when the selected row has a pending insert, delete or update to undo.
      return activeDataBook != null && (activeDataBook.isInserting() || activeDataBook.isDeleting() || activeDataBook.isUpdating());
    }
    catch (ModelException e)
    {
      return false;
    }
  }
  
  /**
   * Restores the selected dataset.
   * 
   * @throws ModelException
   *           if restoring fails.
   */
  public void doRestore() throws ModelException
  {
    IDataBook activeDataBook = getActiveDataBook();
    
    if (activeDataBook != null)
    {
      activeDataBook.restoreSelectedRow();
      
      requestFocus();
    }
  }

  /**
   * Checks if the duplicate operation is enabled.
   * 
   * @return <code>true</code> if the duplicate operation is enabled, otherwise <code>false</code>.
   */
  public boolean isDuplicateEnabled()
  {
    IDataBook activeDataBook = getActiveDataBook();
    
    try
    {
      // Requires insert permission and a selected row.
      return activeDataBook != null && activeDataBook.isInsertAllowed() &&  activeDataBook.getSelectedRow() >= 0;
    }
    catch (ModelException e)
    {
      return false;
    }
  }
  
  /**
   * Duplicating is not supported. This method does nothing.
   * 
   * @throws ModelException
   *           if the duplicate operation fails.
   */
  public void doDuplicate() throws ModelException
  {
  }

  /**
   * Checks if the export operation is enabled.
   * 
   * @return <code>true</code> if the export operation is enabled, otherwise <code>false</code>.
   */
  public boolean isExportEnabled()
  {
    return (getActiveDataBook() != null);
  }
  
  /**
   * Exporting is not supported. This method does nothing.
   * 
   * @throws Throwable
   *           if the export operation fails.
   */
  public void doExport() throws Throwable
  {
  }

  /**
   * Checks if the edit operation is enabled.
   * 
   * @return <code>true</code> if the edit operation is enabled, otherwise <code>false</code>.
   */
  public boolean isEditEnabled()
  {
    IDataBook activeDataBook = getActiveDataBook();
    
    try
    {
      // Requires a selected row and a databook that is not read-only.
      return activeDataBook != null && activeDataBook.getSelectedRow() >= 0 && !activeDataBook.isReadOnly();
    }
    catch (ModelException e)
    {
      return false;
    }
  }
  
  /**
   * Editing in a separate dialog is not supported. This method does nothing.
   * 
   * @throws ModelException
   *           if the edit operation fails.
   */
  public void doEdit() throws ModelException
  {
  }

  /**
   * Checks if the search operation is enabled.
   * 
   * @return <code>true</code> if the search operation is enabled, otherwise <code>false</code>.
   */
  public boolean isSearchEnabled()
  {
    return (getActiveDataBook() != null);
  }
  
  /**
   * Searching is not supported. This method does nothing.
   * 
   * @throws ModelException if the search fails.
   */
  public void doSearch() throws ModelException
  {
  }

  // UIContainer
  
  @Override
  public IPoint getLocation()
  {
    // Shifts the reported position by the slot layout's left and top margins: 1 each after
    // setShowBorder(true), 0 otherwise.
    IPoint point = super.getLocation();
    
    IInsets insets = scrollLayout.getMargins();
    
    point.setX(point.getX() + insets.getLeft());
    point.setY(point.getY() + insets.getTop());
    
    return point;
  }
  
  /**
   * Same margin shift as getLocation; width and height are left as the superclass reports them.
   */
  @Override
  public IRectangle getBounds()
  {
    IRectangle rect = super.getBounds();
    
    IInsets insets = scrollLayout.getMargins();
    
    rect.setX(rect.getX() + insets.getLeft());
    rect.setY(rect.getY() + insets.getTop());
    
    return rect;
  }

  // UIComponent
  
  @Override
  public IComponent getComponentUIResource()
  {
    // parentPanel can only be null while the superclass constructor runs, before this class's
    // field initializers; in that case the content's own resource is returned.
    if (parentPanel == null)
    {
      return super.getComponentUIResource();
    }
    else
    {
      return (IComponent)parentPanel.getUIResource();
    }
  }
 
  /**
   * On being added, slots are rebuilt synchronously, not deferred, and only then is the table
   * registered with its databook.
   */
  @Override
  public void addNotify()
  {
    super.addNotify();

    recreate = true;
    
    doRepaintImmediate();
    
    if (dataBook != null)
    {
      dataBook.addControl(this);
    }
  }
  
  /**
   * Any change to the template's children invalidates the cloned slots, so they are rebuilt unless
   * the client object "ignorerecreate" is set.
   */
  @Override
  public void add(IComponent component, Object constraints, int index)
  {
    super.add(component, constraints, index);
    
    if (getObject("ignorerecreate") == null)
    {
      recreate();
    }
  }

  /**
   * Same rebuild rule as add.
   */
  @Override
  public void remove(int nIndex)
  {
    super.remove(nIndex);
    
    if (getObject("ignorerecreate") == null)
    {
      recreate();
    }
  }
  
  /**
   * The key "recreate" works as a command and is not stored: any non-null value triggers a
   * rebuild, and the method returns null. Other keys are stored normally.
   */
  @Override
  public Object putObject(String key, Object value)
  {
    if ("recreate".equals(key))
    {
      if (value != null)
      {
        recreate();
      }
      
      return null;
    }
    else
    {
      return super.putObject(key, value);
    }
  }
  
  // Listener
  
  public void doActiveControlChanged() throws Throwable
  {
  	// When an editor in a slot becomes active, the matching databook row is selected. Editors
  	// whose row is not a slot row, such as the original content in design mode, are not in
  	// rowNumbers and change nothing. Example: firstRow 20, slot 3 selects row 23.
  	if (!ignoreCorrectRepeatingRows && getActiveControl() instanceof IEditor)
  	{
  		IDataRow dataRow = ((IEditor)getActiveControl()).getDataRow();
  		
  		Integer rowNumber = rowNumbers.get(dataRow);
  		
  		if (rowNumber != null)
  		{
  		  int firstRow = getFirstRow();
  		  
  			dataBook.setSelectedRow(firstRow + rowNumber);
  		}
  	}
  }
  
  // Overridden IComponent methods
  
  @Override
  public void setPreferredSize(IDimension preferredSize)
  {
    // In design mode the content's preferred size is recomputed from its children plus the client
    // object "additionalLayoutSize". Example: children need 300x40, additional 10x5, giving
    // 310x45. A null size clears both.
    if (isDesignTime)
    {
      if (preferredSize == null)
      {
        putObject("additionalLayoutSize", null);
        
        ((IPanel)getUIResource()).setPreferredSize(null);
      }
      else
      {
        // The panel's own size is cleared first so getPreferredSize below measures the children
        // and not an earlier fixed size.
        IDimension additionalLayoutSize = (IDimension)getObject("additionalLayoutSize");
        
        ((IPanel)getUIResource()).setPreferredSize(null);

        if (additionalLayoutSize != null)
        {
          IDimension firstRowSize = ((IPanel)getUIResource()).getPreferredSize();
          
          ((IPanel)getUIResource()).setPreferredSize(getFactory().createDimension(
            firstRowSize.getWidth() + additionalLayoutSize.getWidth(), 
            firstRowSize.getHeight() + additionalLayoutSize.getHeight()));
        }
        else
        {
          ((IPanel)getUIResource()).setPreferredSize(null);
        }
      }
    }
    
    // The requested size is always passed on to the superclass, in design mode as well.
    super.setPreferredSize(preferredSize);
  }
  
  @Override
  public void updateTranslation()
  {
    // After the content's own translation update, beforeAddNotify(this) is run again on each
    // slot's UIComponent.
    super.updateTranslation();
    
    int size = ((IPanel)scrollPanel.getUIResource()).getComponentCount();
    
    for (int i= 0; i < size; i++)
    {
      ((UIComponent)((IPanel)scrollPanel.getUIResource()).getComponent(i).getEventSource()).beforeAddNotify(this);
    }
  }
  
  // Own implementation
  
  public void recreate()
  {
    // Design time repaints at once; at run time the rebuild is deferred through notifyRepaint.
    // Either way, if the table is not yet notified, the flag stays set until addNotify.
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
   * Scroll mode is not stored as a flag; it is read from where scrollPanel currently sits.
   */
  public boolean isScrollMode()
  {
    return scrollPanel.getParent() == mainScrollPanel;
  }
  
  /**
   * Scroll mode puts the slots inside the Swing scroll pane; otherwise mainScrollPanel is removed
   * and the slots sit directly at the parent's north, with no Swing scrolling.
   */
  public void setScrollMode(boolean mode)
  {
    if (mode != isScrollMode())
    {
      if (mode)
      {
        mainScrollPanel.setLayout(new UIBorderLayout());
        mainScrollPanel.add(scrollPanel, IBorderLayout.NORTH);
        
        parentPanel.setLayout(new UIBorderLayout());
        parentPanel.add(mainScrollPanel, IBorderLayout.CENTER);
      }
      else
      {
        parentPanel.remove(mainScrollPanel);
        parentPanel.add(scrollPanel, IBorderLayout.NORTH);
      }
  	}
    
    if (scrollBar != null)
  	{
      // The custom bar is shown only for a fixed repeat count in scroll mode.
      scrollBar.setVisible(repeatCount > 0 && isScrollMode());
  	}
  }
  
  /**
   * Example: in scroll mode with bar value 40, the first row is 40; otherwise firstDisplayRow is
   * returned.
   */
  public int getFirstRow()
  {
    return isScrollMode() && scrollBar != null ? scrollBar.getValue() : firstDisplayRow;
  }
  
  /**
   * JScrollBar keeps its value within its range, so a value that is too large is reduced. setValue
   * also fires the adjustment listener, and recreate then forces a full rebuild.
   */
  public void setFirstRow(int row)
  {
    if (isScrollMode() && scrollBar != null)
    {
      scrollBar.setValue(row);
    }
    else
    {
      firstDisplayRow = row;
    }
    
    recreate();
  }
  
  public int getRepeatCount()
  {
  	return repeatCount;
  }
  
  public void setRepeatCount(int repeatCount)
  {
    // Block increment and visible amount equal the slot count, so paging moves one screen of rows.
    this.repeatCount = repeatCount;
    
    if (scrollBar != null)
    {
    	scrollBar.setBlockIncrement(this.repeatCount);
    	scrollBar.setVisibleAmount(this.repeatCount);
    	scrollBar.setVisible(this.repeatCount > 0 && isScrollMode());
    	
      // With a fixed count the custom bar scrolls rows, so the Swing vertical bar is turned off;
      // with 0 all rows are shown and the scroll pane scrolls as needed.
      if (this.repeatCount > 0)
      {
        ((JScrollPane)mainScrollPanel.getResource()).setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
      }
      else
      {
        ((JScrollPane)mainScrollPanel.getResource()).setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      }
    
    	// The rebuild here happens only when the scroll bar exists.
    	recreate();
  	}
  }
  
  public boolean isShowHorizontalLines()
  {
  	// Any positive gap counts as lines being shown.
  	return scrollLayout.getVerticalGap() > 0;
  }
  
  public void setShowHorizontalLines(boolean show)
  {
  	if (show)
  	{
  		// A gap of 1 between slots; 0 puts them edge to edge.
  		scrollLayout.setVerticalGap(1);
  	}
  	else
  	{
  		scrollLayout.setVerticalGap(0);
  	}
  	
  	// The layout is set again so the panel picks up the changed gap.
  	scrollPanel.setLayout(scrollLayout);
  }
  
  public boolean isShowBorder()
  {
  	// Only the left margin is checked.
  	return scrollLayout.getMargins().getLeft() > 0;
  }
  
  public void setShowBorder(boolean show)
  {
  	if (show)
  	{
  		scrollLayout.setMargins(1, 1, 1, 1);
  	}
  	else
  	{
  		scrollLayout.setMargins(0, 0, 0, 0);
  	}
    
    // Set again so the panel picks up the changed margins.
    scrollPanel.setLayout(scrollLayout);
  }
  
  /**
   * Rebuilds or adjusts the slots, sizes the scroll bar, and copies the databook rows into the
   * slots. Reentrant calls and calls before the table is notified return without doing anything.
   */
  public void doRepaintImmediate()
  {
    if (!ignoreCorrectRepeatingRows && isNotified())
    {
      // Pending flag is reset first so that notifyRepaint calls made during or after this run
      // schedule a new repaint.
      bFirstNotifyRepaintCall = true;
      ignoreCorrectRepeatingRows = true;
  
      try
      {
      	// Without a databook, the first editor found depth first in the content that is bound to a
      	// databook supplies one.
      	if (dataBook == null)
      	{
      		setDataBook(getAutoDetectDataBook(this));
      	}
      	
      	// newSize is the number of slots wanted in this pass.
      	int newSize = repeatCount;
        
      	if (dataBook != null && dataBook.isOpen())
        {
          // With no fixed count, every row is fetched and one slot is made per row. In design mode
          // the count is clamped to 1..50: 0 rows give 1 slot, 200 rows give 50.
          if  (newSize <= 0)
          {
        		dataBook.fetchAll();
        		
        		newSize = dataBook.getRowCount();
        		
        		if (isDesignTime)
            {
        			if (newSize < 1)
        			{
        				newSize = 1;
        			}
        			else if (newSize > 50)
        			{
        				newSize = 50;
        			}
            }
          }
          else if (scrollBar != null && scrollBar.isVisible())
		      {
            int rowCount = dataBook.getRowCount();
  		 
		        if (!dataBook.isAllFetched())
		        {
		          // First time.
                  
		          if (rowCount == 0)
		          {
		            // Asking for row 0 triggers the first fetch when nothing is loaded yet.
		            dataBook.getDataRow(0);
		            
		            rowCount = dataBook.getRowCount();
		          }
		  		   
		          // Example: 30 rows loaded, more pending, repeatCount 10: the maximum becomes
		          // max(10, 31) = 31, so the bar can reach one row past the loaded ones.
		          rowCount++; // So the bar can be moved beyond the fetched rows.
		        }
  		 
		        scrollBar.setMaximum(Math.max(repeatCount, rowCount));
		        scrollBar.setVisibleAmount(repeatCount);
      
		        // Pages are compared by identity; a different page scrolls back to row 0.
		        if (dataPage != dataBook.getDataPage())
		        {
		          // Ensure that the display starts at the first row.
		        	
		          scrollBar.setValue(0);  
		        
		          dataPage = dataBook.getDataPage();
		        }
		      }
			}
      
      	int oldSize = ((IPanel)scrollPanel.getUIResource()).getComponentCount();
      	
      	int firstComponent;
      	
      	// A full rebuild removes every slot from firstComponent on. In design mode slot 0, the
      	// original content added in the constructor, is kept and row 0 is selected.
      	if (recreate)
      	{
      		recreate = false;
      		
      		// Reset, recreate Components from scratch.
      		
      		if (isDesignTime)
          {
      			// Keep one instance for design purpose.
          	
      		  firstComponent  = 1;
      		  
      		  if (dataBook != null)
      		  {
      		  	dataBook.setSelectedRow(0);
      		  }
          }
      		else
      		{
      		  firstComponent = 0;
      		}
      	}
      	else
      	{
          // Without a rebuild, existing slots are kept and only the difference changes. Example:
          // old 8, new 5 keeps 5 and removes 3; old 5, new 8 keeps 5 and adds 3.
          firstComponent = Math.min(oldSize, newSize);
      	}
        
        // Removing from the end keeps lower indexes valid. The kept slots are then made visible
        // again, undoing any trimming from the previous pass.
        for (int i = oldSize - 1; i >= firstComponent; i--)
        {
          ((IPanel)scrollPanel.getUIResource()).remove(i);
        }

        // -->
        
        for (int i = 0; i < firstComponent; i++)
        {
          ((IPanel)scrollPanel.getUIResource()).getComponent(i).setVisible(true);
        }
      
        // -->
        
        for (int i = firstComponent; i < newSize; i++)
        {
        	// Grows dataRows so that index i exists.
        	if (i >= dataRows.size())
          {
            dataRows.setSize(i + 1);
          }
        	
          IDataRow dataRow = dataRows.get(i);
  
          // A slot row is created only once per index and reused across rebuilds. doValuesChanged
          // is attached by name, and rowNumbers records the slot index.
          if (dataRow == null)
          {
            if (dataBook != null)
            {
            	dataRow = dataBook.createEmptyRow(null);
            	
            	dataRow.eventValuesChanged().addListener(this, "doValuesChanged");
  
            	dataRows.set(i, dataRow);
            	rowNumbers.put(dataRow, i);
            }
          }
  
          ((IPanel)getUIResource()).getPreferredSize();
          
        	// Clones the whole content. Editors bound to the databook get dataRow instead, which
        	// may be null if there is no databook.
        	IComponent slotComponent = cloneComponent(this, getDataBook(), dataRow);
        	
        	// -->
        	
        	if (slotComponent instanceof UIComponent)
        	{
        	  // The slot panel takes the resource, not the UIComponent wrapper.
        	  slotComponent = (IComponent)((UIComponent)slotComponent).getUIResource(); 
        	}
        	
        	if (isDesignTime)
          {
        	  // Design slots are tinted light gray to set them apart from the original content in
        	  // slot 0.
        	  slotComponent.setBackground((IColor)UIColor.lightGray.getUIResource());
          }
        	
        	// beforeAddNotify is run only when the table itself is already notified.
        	if (isNotified())
        	{
            ((UIComponent)slotComponent.getEventSource()).beforeAddNotify(this);
        	}
        	
        	((IPanel)scrollPanel.getUIResource()).add(slotComponent, null, -1);
        }
        
        // Revalidating the Swing tree first gives each slot real bounds to test against the height
        // below.
        if (scrollBar != null)
        {
          // Layout the rows, so that their bounds are known.
        	
          Component swingParentPanel = (Component)parentPanel.getResource();
          
          JVxUtil.revalidateAll(swingParentPanel);
          
          // With a fixed count, slots are hidden from the end while the last slot's bottom lies
          // below the parent's height, keeping at least one. Example: height 200, slot height 50,
          // 6 slots: slot 5 (250..300) and slot 4 (200..250) are hidden, slot 3 ends at 200 and
          // fits, so 4 slots remain.
          if (repeatCount > 0 && scrollBar.isVisible())
          {
          	int parentHeight = swingParentPanel.getHeight();
          	
          	if (parentHeight > 0 && newSize > 1)
            {
          		IComponent lastComponent = ((IPanel)scrollPanel.getUIResource()).getComponent(newSize - 1);
          		IRectangle componentBounds = lastComponent.getBounds();
        	 
              while (componentBounds.getY() + componentBounds.getHeight() > parentHeight && newSize > 1)
        			{
              	lastComponent.setVisible(false);
              	
            		newSize--;
            		
              	lastComponent = ((IPanel)scrollPanel.getUIResource()).getComponent(newSize - 1);
            		
              	componentBounds = lastComponent.getBounds();
        			}
            
              // Hidden slots stay in the panel but are skipped by the fill loop below, because
              // newSize has shrunk.
              scrollBar.setVisibleAmount(newSize);     // We have only space for this much
            }
      		}
        }
        
        int firstFilledSlot; // In design mode, the first row is the original content.
        
        if (isDesignTime)
        {
          firstFilledSlot = 1;
        }
        else
        {
          firstFilledSlot = 0;
        }
        
        // Read after any scroll reset above, so the fill starts at the current first row.
        int firstRow = getFirstRow();
        
        // Becomes true once this pass moves the disabled boundary to an empty slot, from which
        // point every later empty slot is disabled.
        boolean readOnly = false;
        
        // Slot i shows databook row firstRow + i; in design mode slot 0 is the content itself and
        // is not filled.
        for (int i = firstFilledSlot; i < newSize; i++)
        {
          IDataRow dataBookDataRow = null;
          
          if (dataBook != null && dataBook.isOpen())
          {
            dataBookDataRow = dataBook.getDataRow(firstRow + i);
          }
        	
          IDataRow dataRow = dataRows.get(i);
          
          if (dataBookDataRow != null)
          {
            // Copying fires the slot row's values-changed event, which doValuesChanged ignores
            // while the guard flag is set.
            dataRow.setValues(null, dataBookDataRow.getValues(null));
            
            // The slot was disabled in an earlier pass. It is enabled again and the boundary moves
            // past it; example: boundary 3, slot 3 now has a row, so the boundary becomes 4.
            if (i >= firstReadOnlyRow)
            {
              // Was disabled, must be enabled again.
              
              setComponentsEnabled((UIComponent)((IPanel)scrollPanel.getUIResource()).getComponent(i).getEventSource(), true);
              
              firstReadOnlyRow = i + 1;
            }
          }
          else
          {
            // Only an empty slot below the previous boundary moves it. Example: boundary
            // MAX_VALUE, slots 5 to 7 empty: the boundary becomes 5 and slots 5, 6 and 7 are
            // disabled. Empty slots at or past an existing boundary are left as they are.
            if (!readOnly && i < firstReadOnlyRow)
            {
              firstReadOnlyRow = i;
              
              readOnly = true;
            }
            
            if (dataRow != null)
            {
              // An empty slot's private row is cleared so no stale values remain.
              dataRow.setValues(null, null);
            }
          
            if (readOnly)
            {
              setComponentsEnabled((UIComponent)((IPanel)scrollPanel.getUIResource()).getComponent(i).getEventSource(), false);
            }
          }
        }
      }
      catch (Exception e)
      {
        // Errors are passed to the framework's handler, and the finally block clears the guard so
        // later repaints can still run.
        ExceptionHandler.raise(e);
      }
      finally
      {
        ignoreCorrectRepeatingRows = false;
      }
    }
  }
  
  public void setComponentsEnabled(UIComponent component, boolean enabled)
  {
  	// Editors and buttons are switched one by one, while containers pass the call to their
  	// children and other components are left as they are. Enabling restores the template
  	// component's own state, so an editor disabled in the design stays disabled. The component
  	// must come from cloneComponent so that "originalComponent" is set.
  	if (component instanceof IEditor || component instanceof IButton)
  	{
  		if (enabled)
  		{
  		  // Was stored in cloneComponent().
        
  			IComponent originalComponent = (IComponent)component.getObject("originalComponent");
  			
        component.setEnabled(originalComponent.isEnabled());
      }
      else
      {
      	component.setEnabled(false);
      }
  	}
  	else if (component instanceof IContainer)
  	{
  		IContainer container = (IContainer)component;
  		
  		for (int i = 0, size = container.getComponentCount(); i < size; i++)
  		{
  		  setComponentsEnabled((UIComponent)container.getComponent(i), enabled);
  		}
  	}
  }
  

	/**
	 * Depth-first search in child order; a component that is itself an editor is returned
	 * directly, and null means no editor was found.
	 */
	public IEditor getFirstEditor(UIComponent container)
	{
		if (container instanceof IEditor)
		{
			return (IEditor)container;
		}
		else if (container instanceof IContainer)
		{
			IContainer iContainer = (IContainer)container;
			
			for (int i = 0, size = iContainer.getComponentCount(); i < size; i++)
			{
				IEditor result = getFirstEditor((UIComponent)iContainer.getComponent(i));
				
				if (result != null)
				{
					return result;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Depth-first search for the first editor whose data row is a databook. A replaced editor is
	 * checked through its original component, and editors bound to plain rows are skipped.
	 */
	private IDataBook getAutoDetectDataBook(IComponent component)
  {
	  if (component instanceof UIComponent)
    {
      Object replacedEditor = ((UIComponent)component).getObject("replacedEditor");
      
      if (replacedEditor instanceof IComponent)
      {
      	component = (IComponent)replacedEditor;
      }
    }
	  
  	if (component instanceof IEditor)		
  	{
  		IEditor editor = (IEditor)component;
  		
  		if (editor.getDataRow() instanceof IDataBook)
  		{
  			return (IDataBook)editor.getDataRow();
  		}
  	}
  	else if (component instanceof IContainer)
  	{
  		IContainer container = (IContainer)component;
  		
  		for (int i = 0, size = container.getComponentCount(); i < size; i++)
  		{
  			IDataBook dataBook = getAutoDetectDataBook(container.getComponent(i));
  			
  			if (dataBook != null)
  			{
  				return dataBook;
  			}
  		}
  	}
  	
  	return null;
  }
	
	/**
	 * Copies every bean property except focus, size, location, bounds and activeControllable,
	 * which each slot must keep for itself.
	 */
	private void cloneComponentIntern(BeanType beanType, IComponent from, IComponent to, IDataBook dataBook, IDataRow dataRow)
	{
    String[] propNames = beanType.getPropertyNames();
    
    for (int i = 0, propCount = beanType.getPropertyCount(); i < propCount; i++)
    {
      if (!"focusable".equals(propNames[i]) && 
      	  !"size".equals(propNames[i]) &&
      	  !"location".equals(propNames[i]) && 
      	  !"bounds".equals(propNames[i]) &&
      	  !"activeControllable".equals(propNames[i]))
      {
      	Object value = beanType.get(from, i);
      	
      	// A property of an editor that holds the databook is pointed at the slot's private row
      	// instead.
      	if (value == dataBook && from instanceof IEditor)
      	{
      		value = dataRow;
      	}
      	
      	// Components and layouts are not copied, because children are cloned recursively and
      	// layouts separately. Popup menus are the exception and are shared as the same instance.
      	if ((!(value instanceof IComponent) && !(value instanceof ILayout)) || value instanceof IPopupMenu)
        {
          try
          {
          	// Properties that cannot be set on the clone are skipped.
          	beanType.put(to, i, value);
          }
          catch (Throwable th)
          {
          	// ignore those values
          }
        }
      }
    }
    
    // Properties that were not set explicitly on the template are reset to null on the clone, so
    // the values read through the getters during the copy above do not stay fixed on it.
    if (!from.isBackgroundSet())
    {
    	to.setBackground(null);
    }
    
    if (!from.isForegroundSet())
    {
    	to.setForeground(null);
    }
    
    if (!from.isFontSet())
    {
    	to.setFont(null);
    }
    
    if (!from.isCursorSet())
    {
    	to.setCursor(null);
    }
    
    if (!from.isMinimumSizeSet())
    {
    	to.setMinimumSize(null);
    }
    
    if (!from.isPreferredSizeSet())
    {
    	to.setPreferredSize(null);
    }
    
    if (!from.isMaximumSizeSet())
    {
    	to.setMaximumSize(null);
    }
	}
	
  /**
   * Builds a new instance of the component's bean type, marks it with its template and slot index,
   * clones the layout and children recursively, and copies the bean properties last.
   */
  private IComponent cloneComponent(IComponent comp, IDataBook dataBook, IDataRow dataRow)
  {
  	if (comp instanceof UIComponent)
    {
      // Use the original component, if it was replaced.
    	
      Object replacedEditor = ((UIComponent)comp).getObject("replacedEditor");
      
      // A replaced editor is cloned from its original component.
      if (replacedEditor instanceof IComponent)
      {
      	comp = (IComponent)replacedEditor;
      }
    }
	  
  	// -->
  	
  	BeanType aBeanType;
  	
  	// Cloning a table gives a plain ControllerContent, so a slot is not itself another repeating
  	// table.
  	if (comp instanceof ComponentTable)
  	{
  	  aBeanType = BeanType.getBeanType(ControllerContent.class);
  	}
  	else
  	{
  	  aBeanType = BeanType.getBeanType(comp.getClass());
  	}
    
    
    IComponent clonedComp;
    
    try
    {
      // If the bean type cannot be instantiated, an empty UIPanel takes its place.
      clonedComp = (IComponent)aBeanType.newInstance();
    }
    catch (Throwable th)
    {
      // Fallback, if the instance can't be created.
        
      clonedComp = new UIPanel();
    }
    
    // Remember which component this is replacing.
  
    if (clonedComp instanceof UIComponent)
    {
    	UIComponent uiComp = (UIComponent)clonedComp;
    	
    	// "originalComponent" is read by setComponentsEnabled and doHandleAction; "rowNumber" is
    	// the slot index, or null when dataRow is not registered.
    	uiComp.putObject("originalComponent", comp);
    	uiComp.putObject("rowNumber", rowNumbers.get(dataRow));
    	
    	// Action events are sent to doHandleAction, which is named by string.
    	if (uiComp instanceof IActionComponent)
    	{
    	  ((IActionComponent)uiComp).eventAction().addListener(this, "doHandleAction");
    	}
    	
    	// Controllable clones use this table as controller, and focus gained on their resource
    	// calls their doNotifyController.
    	if (uiComp instanceof IControllable)
    	{
    		((IControllable)uiComp).setController(this);
    		
    		((IComponent)uiComp.getUIResource()).eventFocusGained().addListener(uiComp, "doNotifyController");
    	}
    }
  
    // Form-layout constraints point to anchors of the original layout object, so they are
    // converted to indexes and rebuilt on the cloned layout.
    if (comp instanceof IContainer)
    {
      IContainer container = (IContainer)comp;
      IContainer clone = (IContainer)clonedComp;
      
      ILayout layout = container.getLayout();
      
      FormLayoutAnalyzer layoutAnalyzerOriginal = null;
      FormLayoutAnalyzer layoutAnalyzerClone = null;
      
      ILayout clonedLayout = null; 
      
      if (layout == null)
      {
        clonedLayout = null;
      }
      else
      {
      	// The layout is cloned as a bean before any children are added to the clone.
      	clonedLayout = (ILayout)BeanType.getBeanType(layout.getClass()).clone(layout);
        
        if (clonedLayout instanceof UIFormLayout && layout instanceof UIFormLayout)
        {
          layoutAnalyzerOriginal = new FormLayoutAnalyzer();
          layoutAnalyzerClone = new FormLayoutAnalyzer();
	        
	        // Analyzing the original also changes it: its alignments are set to 3, and its
	        // constraints may be rewritten when anchor indexes were merged.
	        layoutAnalyzerOriginal.initialize(container);
	        // The clone side only needs the layout to build constraints from indexes.
	        layoutAnalyzerClone.initialize(clonedLayout);
        }
      }
      
      // The layout is set before the children are added so that their constraints go to the cloned
      // layout.
      clone.setLayout(clonedLayout);
      
      // -->
      
      for (int i = 0, size = container.getComponentCount(); i < size; i++)
      {
        IComponent originalChild = container.getComponent(i);

        // Recursive
        
        IComponent clonedChild = cloneComponent(originalChild, dataBook, dataRow);
        
        Object constraints = null;
        
        // Tabset constraints are the tab texts, border constraints are reused as they are, and
        // form constraints are translated through index arrays. Any other layout gets null.
        if (container instanceof ITabsetPanel)
        {
          constraints = ((ITabsetPanel)container).getTextAt(i);
        }
        else if (layout instanceof IBorderLayout)
        {
        	constraints = layout.getConstraints(originalChild);
        }
        else if (layout instanceof IFormLayout)
        {
        	int[] ca = layoutAnalyzerOriginal.getConvertedConstraints(originalChild);
          
          constraints = layoutAnalyzerClone.getConstraints(ca);
        }
        
        clone.add(clonedChild, constraints);
        
        // Tab icons are copied by index once each tab exists.
        if (clone instanceof ITabsetPanel && 
            container instanceof ITabsetPanel)
        {
          ((ITabsetPanel)clone).setIconAt(i, ((ITabsetPanel)container).getIconAt(i));
        }
      }
    }
    
    cloneComponentIntern(aBeanType, comp, clonedComp, dataBook, dataRow);
    
    return clonedComp;
  }
  
  
  /**
   * Turns each child's form-layout constraints into an int array {type, left, top, right, bottom}.
   * Columns are counted 0, 1, ... from the left and -1, -2, ... from the right, and rows likewise
   * from the top and bottom. getConstraints then rebuilds the constraints on another form layout
   * from those indexes.
   */
  private static class FormLayoutAnalyzer
  {
    /**
     * All 4 anchors are indexed.
     */
    public static final int DEFAULT_CONSTRAINT = 0;

    /**
     * Centered horizontally, top / bottom anchors are indexed.
     */
    public static final int HCENTER_CONSTRAINT = 1;

    /**
     * Centered vertically, left / right anchors are indexed.
     */
    public static final int VCENTER_CONSTRAINT = 2;

    /**
     * Centered horizontally and vertically.
     */
    public static final int CENTER_CONSTRAINT = 3;

    /**
     * Left aligned, the right anchor is not indexed.
     */
    public static final int LEFT_CONSTRAINT = 4;

    /**
     * Top aligned, the bottom anchor is not indexed.
     */
    public static final int TOP_CONSTRAINT = 5;

    /**
     * Right aligned, the left anchor is not indexed.
     */
    public static final int RIGHT_CONSTRAINT = 6;

    /**
     * Bottom aligned, the top anchor is not indexed.
     */
    public static final int BOTTOM_CONSTRAINT = 7;
  	
  	/**
  	 * Layout being analyzed, or on the clone side the layout that constraints are built for.
  	 */
  	private UIFormLayout layout;
    
    /**
     * Anchors met while walking inward from each edge, in walk order.
     */
    private List<IFormLayout.IAnchor> leftAnchors = new ArrayUtil<IFormLayout.IAnchor>();
    private List<IFormLayout.IAnchor> topAnchors = new ArrayUtil<IFormLayout.IAnchor>();
    private List<IFormLayout.IAnchor> rightAnchors = new ArrayUtil<IFormLayout.IAnchor>();
    private List<IFormLayout.IAnchor> bottomAnchors = new ArrayUtil<IFormLayout.IAnchor>();
    
    private List<IFormLayout.IAnchor> columnLeftAnchors = new ArrayUtil<IFormLayout.IAnchor>();
    private List<IFormLayout.IAnchor> rowTopAnchors = new ArrayUtil<IFormLayout.IAnchor>();
    private List<IFormLayout.IAnchor> columnRightAnchors = new ArrayUtil<IFormLayout.IAnchor>();
    private List<IFormLayout.IAnchor> rowBottomAnchors = new ArrayUtil<IFormLayout.IAnchor>();
    
    /**
     * Column or row index of each anchor; both anchors of one column or row share an index. An
     * edge anchor missing here is read as centered or aligned on that axis.
     */
    private Map<IFormLayout.IAnchor, Integer> anchorIndexes = new HashMap<IFormLayout.IAnchor, Integer>();
    
    /**
     * Index arrays, keyed by the original child component.
     */
    private Map<IComponent, int[]> convertedConstraints = new HashMap<IComponent, int[]>();
    
    private Map<IComponent, IFormLayout.IConstraints> originalConstraints = new HashMap<IComponent, IFormLayout.IConstraints>();    
    
    /**
     * Position of each indexed anchor, or null when the anchor sizes itself.
     */
    private Map<IFormLayout.IAnchor, Integer> originalAnchorPositions = new HashMap<IFormLayout.IAnchor, Integer>();
    
    /**
     * Anchors used by children together with every anchor in their related-anchor chains; the
     * direct map holds only the anchors used directly.
     */
    private Map<IFormLayout.IAnchor, IFormLayout.IAnchor> existingAnchors = new HashMap<IFormLayout.IAnchor, IFormLayout.IAnchor>();
    private Map<IFormLayout.IAnchor, IFormLayout.IAnchor> directExistingAnchors = new HashMap<IFormLayout.IAnchor, IFormLayout.IAnchor>();
    
    /**
     * Set during the second analysis pass so that it cannot request a third.
     */
    private boolean ignoreIndexesChanged = false;
    
    public FormLayoutAnalyzer()
    {
    }
    
    /**
     * Clone side: the layout is stored and no anchors are analyzed.
     */
    public void initialize(ILayout pLayout)
    {
    	layout = (UIFormLayout)pLayout;
    }
    
  	/**
  	 * Returns null for a component that was not in the analyzed container.
  	 */
  	public int[] getConvertedConstraints(IComponent comp)
  	{
  		return convertedConstraints.get(comp);
  	}
  	
  	/**
  	 * ca[1..4] are passed as left, top, right and bottom, in that order. Example: {0, 1, 0, 2, 0}
  	 * calls getConstraints(1, 0, 2, 0).
  	 */
  	public IFormLayout.IConstraints getConstraints(int[] ca)
  	{
  		switch(ca[0])
  		{
  		  case DEFAULT_CONSTRAINT :
  				return layout.getConstraints(ca[1], ca[2], ca[3], ca[4]);	 
  		  case HCENTER_CONSTRAINT :
  				return layout.getHCenterConstraints(ca[1], ca[2], ca[3], ca[4]);	 
  		  case VCENTER_CONSTRAINT :
  				return layout.getVCenterConstraints(ca[1], ca[2], ca[3], ca[4]);	 
  		  case CENTER_CONSTRAINT :
  				return layout.getCenterConstraints(ca[1], ca[2], ca[3], ca[4]);	 
  		  case LEFT_CONSTRAINT :
  				return layout.getLeftAlignedConstraints(ca[1], ca[2], ca[3], ca[4]);
  		  case TOP_CONSTRAINT :
  				return layout.getTopAlignedConstraints(ca[1], ca[2], ca[3], ca[4]);
  		  case RIGHT_CONSTRAINT :
  				return layout.getRightAlignedConstraints(ca[1], ca[2], ca[3], ca[4]);
  		  case BOTTOM_CONSTRAINT :
  				return layout.getBottomAlignedConstraints(ca[1], ca[2], ca[3], ca[4]);
  		  // Any type outside 0..7 is rejected.
  		  default: throw new IllegalArgumentException("Unsupported constraint!");

  		}
  	}
    
    /**
     * Follows the related-anchor chain until it reaches null or an anchor already seen, so shared
     * chains are walked once and the loop cannot cycle.
     */
    private void addExistingAnchor(IFormLayout.IAnchor anchor)
    {
      directExistingAnchors.put(anchor, anchor);
      
      while (anchor != null && !existingAnchors.containsKey(anchor))
      {
        existingAnchors.put(anchor, anchor);
        
        anchor = anchor.getRelatedAnchor();
      }
    }
    
    /**
     * Walks the columns from the left while their right anchor is in use. The index advances only
     * when both anchors of a column are used directly by a child; otherwise that column shares the
     * next column's index and the constraints are rewritten. Example: columns 0 and 2 used
     * directly, column 1 reached only through chains, gives indexes 0, 1 and 1.
     */
    private void initAnchors(IContainer container)
    {
      for (int i = 0; i < container.getComponentCount(); i++)
      {
        IFormLayout.IConstraints constraints = (IFormLayout.IConstraints)layout.getConstraints(container.getComponent(i));
      
        addExistingAnchor(constraints.getLeftAnchor());
      
        addExistingAnchor(constraints.getTopAnchor());
      
        addExistingAnchor(constraints.getRightAnchor());
      
        addExistingAnchor(constraints.getBottomAnchor());
      }
      
      boolean changed = false;
      
      int columnIndex = 0;
      int layoutColumn = 0;
      
      IFormLayout.IAnchor anchor2 = layout.getLeftAnchor();
      
      IFormLayout.IAnchor anchor1 = null;
        
      leftAnchors.add(anchor2);
        
      // The loop condition fetches the column's right anchor; the body fetches the same anchor
      // again.
      while (existingAnchors.containsKey((anchor1 = layout.getColumnRightAnchor(layoutColumn))))
      {
        anchor2 = layout.getColumnLeftAnchor(layoutColumn);
        
        anchor1 = layout.getColumnRightAnchor(layoutColumn);
        
        Integer index = new Integer(columnIndex);
        
        leftAnchors.add(anchor2);
        leftAnchors.add(anchor1);
        
        columnLeftAnchors.add(anchor2);
        columnRightAnchors.add(anchor1);
        
        anchorIndexes.put(anchor2, index);
        anchorIndexes.put(anchor1, index);
        
        originalAnchorPositions.put(anchor2, anchor2.isAutoSize() ? null : new Integer(anchor2.getPosition()));
        originalAnchorPositions.put(anchor1, anchor1.isAutoSize() ? null : new Integer(anchor1.getPosition()));
        
        layoutColumn++;
        
        if (!directExistingAnchors.containsKey(anchor2) || !directExistingAnchors.containsKey(anchor1))
        {
          if (!ignoreIndexesChanged) changed = true;
        }
        else
        {
          columnIndex++;
        }
      }
      
      // The first column after the used ones also gets columnIndex, without a recorded position.
      anchor2 = layout.getColumnLeftAnchor(layoutColumn);
      
      // This column is recorded without a position and without advancing the index.
      anchor1 = layout.getColumnRightAnchor(layoutColumn);
      
      Integer index = new Integer(columnIndex);
      
      leftAnchors.add(anchor2);
        
      columnLeftAnchors.add(anchor2);
      columnRightAnchors.add(anchor1);
      
      anchorIndexes.put(anchor2, index);
      anchorIndexes.put(anchor1, index);
      
      // Rows are indexed from the top in the same way as the columns.
      int rowIndex = 0;
      int layoutRow = 0;
      
      anchor2 = layout.getTopAnchor();
      
      anchor1 = null;
        
      topAnchors.add(anchor2);
        
      while (existingAnchors.containsKey((anchor1 = layout.getRowBottomAnchor(layoutRow))))
      {
        anchor2 = layout.getRowTopAnchor(layoutRow);
        
        anchor1 = layout.getRowBottomAnchor(layoutRow);
        
        index = new Integer(rowIndex);
        
        topAnchors.add(anchor2);
        topAnchors.add(anchor1);
        
        rowTopAnchors.add(anchor2);
        rowBottomAnchors.add(anchor1);
        
        anchorIndexes.put(anchor2, index);
        anchorIndexes.put(anchor1, index);
        
        originalAnchorPositions.put(anchor2, anchor2.isAutoSize() ? null : new Integer(anchor2.getPosition()));
        originalAnchorPositions.put(anchor1, anchor1.isAutoSize() ? null : new Integer(anchor1.getPosition()));
        
        layoutRow++;
        
        if (!directExistingAnchors.containsKey(anchor2) || !directExistingAnchors.containsKey(anchor1))
        {
          if (!ignoreIndexesChanged) changed = true;
        }
        else
        {
          rowIndex++;
        }
      }
      
      anchor2 = layout.getRowTopAnchor(layoutRow);
      
      anchor1 = layout.getRowBottomAnchor(layoutRow);
      
      index = new Integer(rowIndex);
      
      topAnchors.add(anchor2);
        
      rowTopAnchors.add(anchor2);
      rowBottomAnchors.add(anchor1);    
      
      anchorIndexes.put(anchor2, index);
      anchorIndexes.put(anchor1, index);
      
      // From the right edge, indexes run -1, -2, ... The walk continues while a column's left
      // anchor is in use, and the index moves down only for columns whose anchors are both used
      // directly.
      int rightColumnIndex = -1;
      int layoutRightColumn = -1;
      
      anchor2 = layout.getRightAnchor();
      
      anchor1 = null;
        
      rightAnchors.add(anchor2);
        
      while (existingAnchors.containsKey((anchor2 = layout.getColumnLeftAnchor(layoutRightColumn))))
      {
        anchor2 = layout.getColumnLeftAnchor(layoutRightColumn);
        
        anchor1 = layout.getColumnRightAnchor(layoutRightColumn);
        
        index = new Integer(rightColumnIndex);
        
        rightAnchors.add(anchor1);
        rightAnchors.add(anchor2);
        
        columnLeftAnchors.add(anchor2);
        columnRightAnchors.add(anchor1);
        
        anchorIndexes.put(anchor1, index);
        anchorIndexes.put(anchor2, index);
        
        originalAnchorPositions.put(anchor1, anchor1.isAutoSize() ? null : new Integer(anchor1.getPosition()));
        originalAnchorPositions.put(anchor2, anchor2.isAutoSize() ? null : new Integer(anchor2.getPosition()));
        
        layoutRightColumn--;
        
        if (!directExistingAnchors.containsKey(anchor2) || !directExistingAnchors.containsKey(anchor1))
        {
          if (!ignoreIndexesChanged) changed = true;
        }
        else
        {
          rightColumnIndex--;
        }
      }
      
      anchor2 = layout.getColumnLeftAnchor(layoutRightColumn);
      
      anchor1 = layout.getColumnRightAnchor(layoutRightColumn);
      
      index = new Integer(rightColumnIndex);
      
      rightAnchors.add(anchor1);
        
      columnRightAnchors.add(anchor1);
      columnLeftAnchors.add(anchor2);
      
      anchorIndexes.put(anchor1, index);
      anchorIndexes.put(anchor2, index);
      
      // From the bottom edge, rows are indexed -1, -2, ... in the same way.
      int bottomRowIndex = -1;
      int layoutBottomRow = -1;
      
      anchor2 = null;
      
      anchor1 = layout.getBottomAnchor();
        
      bottomAnchors.add(anchor1);
        
      while (existingAnchors.containsKey((anchor2 = layout.getRowTopAnchor(layoutBottomRow))))
      {
        anchor2 = layout.getRowTopAnchor(layoutBottomRow);
        
        anchor1 = layout.getRowBottomAnchor(layoutBottomRow);
        
        index = new Integer(bottomRowIndex);
        
        bottomAnchors.add(anchor1);
        bottomAnchors.add(anchor2);
        
        rowTopAnchors.add(anchor2);
        rowBottomAnchors.add(anchor1);  
        
        anchorIndexes.put(anchor1, index);
        anchorIndexes.put(anchor2, index);
        
        originalAnchorPositions.put(anchor1, anchor1.isAutoSize() ? null : new Integer(anchor1.getPosition()));
        originalAnchorPositions.put(anchor2, anchor2.isAutoSize() ? null : new Integer(anchor2.getPosition()));
        
        layoutBottomRow--;
        
        if (!directExistingAnchors.containsKey(anchor2) || !directExistingAnchors.containsKey(anchor1))
        {
          if (!ignoreIndexesChanged) changed = true;
        }
        else
        {
          bottomRowIndex--;
        }
      }
      
      anchor2 = layout.getRowTopAnchor(layoutBottomRow);
      
      anchor1 = layout.getRowBottomAnchor(layoutBottomRow);
      
      index = new Integer(bottomRowIndex);
      
      bottomAnchors.add(anchor1);
        
      rowBottomAnchors.add(anchor1);
      rowTopAnchors.add(anchor2);    
      
      anchorIndexes.put(anchor1, index);
      anchorIndexes.put(anchor2, index);
      
      // Records each child's constraints and index array; when indexes were merged, the child's
      // constraints on this layout are replaced by ones rebuilt from the merged indexes.
      for (int i = 0; i < container.getComponentCount(); i++)
      {
        IComponent component = container.getComponent(i);
        
        IFormLayout.IConstraints constraints = (IFormLayout.IConstraints)layout.getConstraints(component);
        
        int[] ca = getConvertedConstraints(constraints);
        
        originalConstraints.put(component, constraints);
        convertedConstraints.put(component, ca);
        
        if (changed)
        {
          layout.setConstraints(component, getConstraints(ca));
        }
      }
      
      // A second pass reads the rewritten constraints, with the flag preventing another rewrite.
      if (changed)
      {
        ignoreIndexesChanged = true;
        initAnchors(container);
        ignoreIndexesChanged = false;
      }
    }

    /**
     * An edge whose anchor has no index takes the index of that anchor's related anchor instead.
     * Example: left and right indexed but neither top nor bottom gives VCENTER, with top and
     * bottom taken from their related anchors. Combinations not listed below throw.
     */
    private int[] getConvertedConstraints(IFormLayout.IConstraints constraints)
    {
      Integer leftIndex = anchorIndexes.get(constraints.getLeftAnchor());
      Integer rightIndex = anchorIndexes.get(constraints.getRightAnchor());
      Integer topIndex = anchorIndexes.get(constraints.getTopAnchor());
      Integer bottomIndex = anchorIndexes.get(constraints.getBottomAnchor());
      
      int type;

      if (leftIndex != null && rightIndex != null && topIndex != null && bottomIndex != null)
      {
        type = DEFAULT_CONSTRAINT;
      }
      else if (leftIndex != null && rightIndex != null && topIndex == null && bottomIndex == null)
      {
        type = VCENTER_CONSTRAINT;
        
        topIndex = anchorIndexes.get(constraints.getTopAnchor().getRelatedAnchor());
        bottomIndex = anchorIndexes.get(constraints.getBottomAnchor().getRelatedAnchor());
      }
      else if (leftIndex == null && rightIndex == null && topIndex != null && bottomIndex != null)
      {
        type = HCENTER_CONSTRAINT;
        
        leftIndex = anchorIndexes.get(constraints.getLeftAnchor().getRelatedAnchor());
        rightIndex = anchorIndexes.get(constraints.getRightAnchor().getRelatedAnchor());
      }
      else if (leftIndex == null && rightIndex == null && topIndex == null && bottomIndex == null)
      {
        type = CENTER_CONSTRAINT;
        
        leftIndex = anchorIndexes.get(constraints.getLeftAnchor().getRelatedAnchor());
        topIndex = anchorIndexes.get(constraints.getTopAnchor().getRelatedAnchor());
        rightIndex = anchorIndexes.get(constraints.getRightAnchor().getRelatedAnchor());
        bottomIndex = anchorIndexes.get(constraints.getBottomAnchor().getRelatedAnchor());
      }
      else if (leftIndex == null && rightIndex != null && topIndex != null && bottomIndex != null)
      {
        type = RIGHT_CONSTRAINT;
        
        leftIndex = anchorIndexes.get(constraints.getLeftAnchor().getRelatedAnchor());
      }
      else if (leftIndex != null && rightIndex == null && topIndex != null && bottomIndex != null)
      {
        type = LEFT_CONSTRAINT;
        
        rightIndex = anchorIndexes.get(constraints.getRightAnchor().getRelatedAnchor());
      }
      else if (leftIndex != null && rightIndex != null && topIndex == null && bottomIndex != null)
      {
        type = BOTTOM_CONSTRAINT;
        
        topIndex = anchorIndexes.get(constraints.getTopAnchor().getRelatedAnchor());
      }
      else if (leftIndex != null && rightIndex != null && topIndex != null && bottomIndex == null)
      {
        type = TOP_CONSTRAINT;
        
        bottomIndex = anchorIndexes.get(constraints.getBottomAnchor().getRelatedAnchor());
      }
      else
      {
        throw new IllegalArgumentException("Unknown Constraint !!!");
      }
      
      // Every index must resolve by now; unboxing a null Integer throws a NullPointerException.
      return new int[] {type, leftIndex, topIndex, rightIndex, bottomIndex};
    }
    
    public void initialize(IContainer container)
    {
      layout = (UIFormLayout)container.getLayout();
	  
      // Both alignments are set to 3 when either differs; this changes the original layout before
      // its anchors are analyzed.
      if (layout.getHorizontalAlignment() != 3 || layout.getVerticalAlignment() != 3)
	  {
        layout.setHorizontalAlignment(3);
		layout.setVerticalAlignment(3);
	  }
	  
      initAnchors(container);
    }
  }

  /**
   * Updates the databook after a row was modified by the user.
   * 
   * @param changedDataRowEvent Information about the {@link IDataRow} which was modified.
   * @throws ModelException if selecting the row or setting the values fails.
   */
  public void doValuesChanged(DataRowEvent changedDataRowEvent) throws ModelException
  {
  	// Changes made while doRepaintImmediate fills the slots are not written back.
  	if (!ignoreCorrectRepeatingRows)
  	{
  	  IDataRow dataRow = changedDataRowEvent.getChangedDataRow();
  		
  	  String[] columns = changedDataRowEvent.getChangedColumnNames();
  		
  	  // The row is looked up by identity; slot rows get this listener only after being registered,
  	  // so a registered index is found.
  	  int rowNumber = rowNumbers.get(dataRow);
      int firstRow = getFirstRow();		
  		
  	  // The matching databook row is selected first, then only the changed columns are written.
  	  // Example: slot 2 with firstRow 10 writes row 12.
  	  dataBook.setSelectedRow(firstRow + rowNumber);
  	  
      dataBook.setValues(columns, dataRow.getValues(columns));
  	}
  }
  
  public void doHandleAction(UIActionEvent event) throws ModelException
  {
    // The source is the cloned component; its template and slot index were stored by
    // cloneComponent, so the clone must have been made with a registered slot row.
    UIComponent aComponent = (UIComponent)event.getSource();
    
    IActionComponent aOrgComponent = (IActionComponent)aComponent.getObject("originalComponent");
    
    int rowNumber = ((Integer)aComponent.getObject("rowNumber")).intValue();
    
    int firstRow = getFirstRow();     
    
    // The clicked row is selected before re-dispatching, so the template's action handlers see it
    // as the selected row.
    dataBook.setSelectedRow(firstRow + rowNumber);
    
    // The template's listeners receive a new event with the template as source and the original
    // id, time, modifiers and command.
    aOrgComponent.eventAction().dispatchEvent(new Object[] {new UIActionEvent(
      aOrgComponent, event.getId(), event.getWhen(), event.getModifiers(), event.getActionCommand())});
  }
}
