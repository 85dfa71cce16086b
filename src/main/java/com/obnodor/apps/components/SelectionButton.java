package com.obnodor.apps.components;

import com.obnodor.util.type.StringUtil;

import javax.rad.application.genui.Content;
import javax.rad.application.genui.RemoteWorkScreenApplication;
import javax.rad.genui.UIColor;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.model.IDataBook;
import javax.rad.model.IDataRow;
import javax.rad.model.ModelException;
import javax.rad.model.condition.ICondition;
import javax.rad.model.reference.ReferenceDefinition;
import javax.rad.model.ui.ICellEditor;
import javax.rad.ui.IComponent;
import javax.rad.ui.celleditor.ILinkedCellEditor;
import javax.rad.ui.control.ICellFormatter;
import javax.rad.ui.control.IEditor;
import javax.rad.util.ExceptionHandler;

/**
 * The <code>SelectionButton</code> component gives you the opportunity to select a record for the
 * bound column.
 * <p>
 * A '...' button will open a record selection. The button has to be bound to a data row and a column name.  
 * <p>
 * The record selection uses the reference definition set by <code>setLinkReference(ReferenceDefinition)</code>
 * or, if not set, the link reference of the column's linked cell editor.
 * Additionally you can apply a Condition for filtering records.
 * <p>
 * The selected record is stored with <code>doSaveSelection()</code>.
 */
public class SelectionButton extends UIButton implements IEditor
{
    /** The current data row. */
    private IDataRow dataRow;

    /** The current column name. */
    private String columnName;
    
    /** The preselected reference definition (or <code>null</code>). */
    private ReferenceDefinition linkReference;
    
    /** The preselected filter (or <code>null</code>). */
    private ICondition additionalCondition;
    
    /** <code>true</code> if the selection is editable, <code>false</code> otherwise. */
    private boolean selectionEditable = false;
    
    /** The actual additional condition. */
    private ICondition currentAdditionalCondition;
    
    /** The actual linked reference. */
    private ReferenceDefinition currentLinkReference;
    
    /** The selection content. */
    private Content content;
    
    /** The {@link RemoteWorkScreenApplication} instance. */
    private RemoteWorkScreenApplication application;
    
    /** Stores the editor state. */
    private boolean enabled = true;
    
    /** Stores the notfyRepaintCall state. */
    private boolean firstNotifyRepaintCall = true;
    
    //##########################
    //### Constructor        ###
    //##########################

    /**
     * Creates a new <code>SelectionButton</code>.
     */
    public SelectionButton()
    {
        setText("...");
        setMargins(3, 3, 3, 3);
        // The action is resolved by method name, so doOpenSelection must stay public under that
        // name.
        eventAction().addListener(this, "doOpenSelection");
    }

    //##########################
    //### Settings           ###
    //##########################
    
    /**
     * Gets the {@link IDataRow} data row.
     * 
     * @return the data row which shield the cell
     */
    public IDataRow getDataRow()
    {
        return dataRow;
    }
    
    /**
     * Sets the {@link IDataRow} data row.
     * 
     * @param pDataRow the data row which shield the cell
     */
    public void setDataRow(IDataRow pDataRow)
    {
        if (isNotified())
        {
            uninstallEditor();
        }
        
        dataRow = pDataRow;
        
        installEditor();
    }

    /**
     * Gets the column name.
     * 
     * @return the column name
     */
    public String getColumnName()
    {
        return columnName;
    }
    
    /**
     * Sets the column name.
     * 
     * @param pColumnName the name of the column
     */
    public void setColumnName(String pColumnName)
    {
        columnName = pColumnName;
    }

    //####################################################################################
    //### Methods for IEditor                                                          ###
    //####################################################################################

    /**
     * Tells a cell editor that the editor component should store the value which is entered
     * in the editor as the value in the cell.
     * 
     * @throws ModelException if the value cannot be stored successfully in the cell
     */
    public void saveEditing() throws ModelException
    {
    }

    /**
     * Cancels editing in the current cell. Any values which are entered in the editor are
     * discarded.
     */
    public void cancelEditing()
    {
    }

    /**
     * Gets the current cell formatter used to format cell value.
     * 
     * @return the cell formatter used to format values for representation
     */
    public ICellFormatter getCellFormatter()
    {
        return null;
    }

    /**
     * Sets the cell formatter used to format cell value.
     * 
     * @param pFormatter the cell formatter
     */
    public void setCellFormatter(ICellFormatter pFormatter)
    {
    }

    /**
     * Defines, whether a control should save data immediately after user input or later 
     * if component gains focus, action is fired or data should be saved.
     * 
     * @return <code>true</code> if save immediate mode is supported, otherwise <code>false</code>
     */
    public boolean isSavingImmediate()
    {
        return false;
    }

    /**
     * Defines, whether a control should save data immediately after user input or later 
     * if component gains focus, action is fired or data should be saved.
     * 
     * @param pSavingImmediate <code>true</code> save immediately, otherwise <code>false</code>
     */
    public void setSavingImmediate(boolean pSavingImmediate)
    {
    }

    /**
     * Gets the {@link ICellEditor} object responsible for editing values in the cell.
     * 
     * @return  the {@link ICellEditor} used in this <code>SelectionButton</code>
     */
    public ICellEditor getCellEditor()
    {
        return null;
    }

    /**
     * Sets the {@link ICellEditor} used to edit values of a particular data type.
     * 
     * @param pCellEditor the {@link ICellEditor} used to edit values
     * @throws ModelException if the cell editor is not able to edit values of the bound column
     */
    public void setCellEditor(ICellEditor pCellEditor) throws ModelException
    {
    }

    /**
     * Sets if the editor border should be visible. 
     * 
     * @param pBorderVisible <code>true</code> if the border should be visible, <code>false</code> if not.
     */
    public void setBorderVisible(boolean pBorderVisible)
    {
    }
    
    /**
     * Gets if the editor border is visible or not. 
     * 
     * @return <code>true</code> if the border is visible, <code>false</code> if not.
     */
    public boolean isBorderVisible()
    {
        return false;
    }

    //####################################################################################
    //### Methods for UIComponent                                                      ###
    //####################################################################################

    /**
     * The <code>addNotify</code> method is called after the control is added to the user-interface.
     */
    @Override
    public void addNotify()
    {
        super.addNotify();
        
        installEditor();
    }
    
    /**
     * The <code>removeNotify</code> method is called after the control is removed from the user-interface.
     */
    @Override
    public void removeNotify()
    {
        super.removeNotify();
        
        uninstallEditor();
    }

    /**
     * Returns whether the button is enabled or not.
     * 
     * @return <code>true</code> if the button is enabled, <code>false</code> otherwise.
     */
    public boolean isEnabled()
    {
        return enabled;
    }
    
    /**
     * Enables/Disables the button.
     * 
     * @param pEnabled <code>true</code> to enable the button, <code>false</code> to disable the button.
     */
    @Override
    public void setEnabled(boolean pEnabled)
    {
        // Only the requested state is stored here; the visible state is applied later in
        // doRepaint, which also checks the data row.
        enabled = pEnabled;
        notifyRepaint();
    }
    
    /**
     * Repaints the button (doRepaint will actually set the enabled flag).
     */
    public void notifyRepaint()
    {
        // Repeated calls are coalesced into one deferred doRepaint, which resets the flag.
        if (firstNotifyRepaintCall)
        {
            firstNotifyRepaintCall = false;
            
            invokeLater(this, "doRepaint");
        }
    }
    
    //##########################
    //### Implementation     ###
    //##########################
    
    /**
     * Repaint button.
     */
    public void doRepaint()
    {
        firstNotifyRepaintCall = true;
        
        try
        {
            // The button is really enabled only when it is requested enabled, a row is bound, and,
            // for a data book, a row is selected. Any error disables it.
            super.setEnabled(enabled && dataRow != null && 
                             (!(dataRow instanceof IDataBook) || ((IDataBook)dataRow).getSelectedRow() >= 0));
        }
        catch (Throwable th)
        {
            super.setEnabled(false);
        }
    }
    
    /**
     * Installs the editor for the current cell.
     */
    private void installEditor()
    {
        // The editor registers with the row only on addNotify or a new row, and only if the row and
        // column are already set.
        if (isNotified() && dataRow != null && columnName != null)
        {
            dataRow.addControl(this);
            
            doRepaint();
        }
    }
   
    /**
     * Uninstalls the editor for the current cell.
     */
    private void uninstallEditor()
    {
        if (dataRow != null)
        {
            dataRow.removeControl(this);
            
            // The superclass is used directly, so the requested enabled flag is kept and applied
            // again on the next doRepaint.
            super.setEnabled(false);
        }
    }

    /**
     * Gets {@link ReferenceDefinition}.
     * 
     * @return the {@link ReferenceDefinition}
     */
    public ReferenceDefinition getLinkReference()
    {
        return linkReference;
    }

    /**
     * Sets {@link ReferenceDefinition}.
     * 
     * @param pLinkReference the {@link ReferenceDefinition}
     */
    public void setLinkReference(ReferenceDefinition pLinkReference)
    {
        this.linkReference = pLinkReference;
    }

    /**
     * Gets {@link ICondition}.
     * 
     * @return the {@link ICondition}
     */
    public ICondition getAdditionalCondition()
    {
        return additionalCondition;
    }

    /**
     * Sets the additional {@link ICondition}.
     * 
     * @param pAdditionalCondition the {@link ICondition}
     */
    public void setLinkReference(ICondition pAdditionalCondition)
    {
        this.additionalCondition = pAdditionalCondition;
    }
    
    /**
     * Gets whether the selected record is editable.
     * 
     * @return <code>true</code> if the selected record is editable, <code>false</code> otherwise
     */
    public boolean isSelectionEditable()
    {
        return selectionEditable;
    }
    
    /**
     * Sets whether the selected record is editable.
     * @param pSelectionEditable <code>true</code> if the selected record is editable, <code>false</code> otherwise
     */
    public void setSelectionEditable(boolean pSelectionEditable)
    {
        this.selectionEditable = pSelectionEditable;
    }
    
    //##########################
    //### Operations         ###
    //##########################
    
    /**
     * Opens a panel for selecting a record.
     */
    public void doOpenSelection()
    {
        if (dataRow != null && columnName != null)
        {
            try
            {
                // A link reference and condition set explicitly take precedence, and each one
                // falls back separately to the column's linked cell editor.
                currentLinkReference = linkReference;
                currentAdditionalCondition = additionalCondition;
                
                ICellEditor cellEditor = dataRow.getRowDefinition().getColumnDefinition(columnName).getDataType().getCellEditor();
                
                if (cellEditor instanceof ILinkedCellEditor)
                {
                    if (currentLinkReference == null)
                    {
                        currentLinkReference = ((ILinkedCellEditor)cellEditor).getLinkReference();
                    }
                    
                    if (currentAdditionalCondition == null)
                    {
                        currentAdditionalCondition = ((ILinkedCellEditor)cellEditor).getAdditionalCondition();
                    }
                }
                
                IComponent component = this;
                // Parents are walked upward until the application is reached; outside an
                // application this yields null, and no selection opens.
                while (component != null && !(component instanceof RemoteWorkScreenApplication))
                {
                    component = component.getParent();
                }
                application = (RemoteWorkScreenApplication)component;
                
                // Without an application or a link reference the click does nothing and raises no
                // error.
                if (application != null && currentLinkReference != null)
                {
                    IDataBook book = currentLinkReference.getReferencedDataBook();
                    // The selection mode, filter and read-only flag are set on the referenced book
                    // itself and stay there after the dialog closes.
                    book.setSelectionMode(IDataBook.SelectionMode.DESELECTED);
                    book.setFilter(currentAdditionalCondition);
                    // The book is read-only unless the selection was made editable.
                    book.setReadOnly(!selectionEditable);
                    
                    FilterEditor filterEditor = new FilterEditor();
                    filterEditor.setDataRow(book);
                    filterEditor.setAdditionalCondition(currentAdditionalCondition);
                    
                    NavigationTable table = new NavigationTable();
                    table.setDataBook(book);
                    
                    UIBorderLayout layout = new UIBorderLayout();
                    layout.setVerticalGap(5);
                    layout.setMargins(10, 10, 10, 10);
                    UIPanel panel = new UIPanel(layout);
                    panel.setBackground(UIColor.white);
                    panel.add(filterEditor, UIBorderLayout.NORTH);
                    panel.add(table, UIBorderLayout.CENTER);
                    
                    UIButton okAction = new UIButton();
                    okAction.setText("Ok");
                    okAction.setBackground(null);
                    okAction.eventAction().addListener(this, "doSaveSelection");
                    
                    UIPanel buttonPanel = new UIPanel();
                    buttonPanel.add(okAction, null);
                    
                    UIBorderLayout contentLayout = new UIBorderLayout();
                    contentLayout.setVerticalGap(1);
                    
                    // The content is kept in a field so doSaveSelection can close it, so only the
                    // most recently opened selection is tracked.
                    content = new Content();
                    content.setLayout(contentLayout);
                    content.setBackground(new UIColor(150, 150, 150));
                    content.setMinimumSize(250, 150);
                    content.setMaximumSize(550, 350);
                    content.add(panel, UIBorderLayout.CENTER);
                    content.add(buttonPanel, UIBorderLayout.SOUTH);
                    
                    String title;
                    
                    // The title uses the book name for data books and the column name otherwise,
                    // each with an initial capital; "orders" gives "Selection of Orders".
                    if (dataRow instanceof IDataBook)
                    {
                        title = StringUtil.formatInitCap(((IDataBook)dataRow).getName()); 
                    }
                    else
                    {
                        title = StringUtil.formatInitCap(columnName);
                    }
                    
                    application.openContent(this, translate("Selection of") + " " + title, true, content);
                }
            }
            catch (Throwable t)
            {
                // Errors are shown to the user instead of being thrown out of the action.
                ExceptionHandler.show(t);
            }
        }
        else
        {
            // Clicking an unbound button is treated as a programming error.
            throw new RuntimeException("Button is not bound to a column!");
        }
    }

    /**
     * Invoked when the user clicks ok. Stores the selected record.
     * 
     * @throws ModelException if the selected data couldn't be read successfully
     */
    public void doSaveSelection() throws ModelException
    {
        // Values are copied only when a row is selected; otherwise the dialog simply closes.
        // Referenced columns map onto the reference's columns by position.
        if (currentLinkReference.getReferencedDataBook().getSelectedRow() >= 0)
        {
            dataRow.setValues(currentLinkReference.getColumnNames(), 
                              currentLinkReference.getReferencedDataBook().getValues(currentLinkReference.getReferencedColumnNames()));           
        }
        
        application.close(content);
    }
}
