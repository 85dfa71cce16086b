package com.obnodor.apps.components;

import com.obnodor.apps.components.event.RadioButtonGroupHandler;
import com.obnodor.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

import javax.rad.genui.UIColor;
import javax.rad.genui.UIComponent;
import javax.rad.genui.celleditor.UICellEditor;
import javax.rad.genui.component.UIRadioButton;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.layout.UIFlowLayout;
import javax.rad.model.IDataBook;
import javax.rad.model.IDataPage;
import javax.rad.model.IDataRow;
import javax.rad.model.IRowDefinition;
import javax.rad.model.ModelException;
import javax.rad.model.condition.Equals;
import javax.rad.model.condition.ICondition;
import javax.rad.model.reference.ReferenceDefinition;
import javax.rad.model.ui.ICellEditor;
import javax.rad.ui.IComponent;
import javax.rad.ui.Style;
import javax.rad.ui.celleditor.ILinkedCellEditor;
import javax.rad.ui.component.IRadioButton;
import javax.rad.ui.component.IToggleActionComponent;
import javax.rad.ui.container.IPanel;
import javax.rad.ui.control.ICellFormatter;
import javax.rad.ui.control.IEditor;

/**
 * The <code>RadioButtonGroupEditor</code> is a {@link IRadioButton} group which is binded to a {@link IDataRow}
 * using the link reference of the {@link ILinkedCellEditor} cell editor.
 * <p>
 * It behaves like an usual editor by using {@link #setDataRow(IDataRow)} and {@link #setColumnName(String)}
 * but there is no datatype specific cell editor.
 * <p>
 * When the control gets the referenced data row, depending on the binded datarow the radio buttons will be
 * created or their content will be updated. If the radio buttons were recreated, the 
 * {@link #eventRadioButtonsChanged()} event is dispatched.
 */
public class RadioButtonGroupEditor extends UIComponent<IPanel> implements IEditor 
{
	/** the used flow layout. */
	private UIFlowLayout flowLayout = new UIFlowLayout();
	
	/** the action group. */
	private ActionGroup actionGroup = new ActionGroup();
	
	/** column name containing the reference definition. */
	private String columnName = null;
	
	/** the data row. */
	private IDataRow dataRow = null;
	
	/** the reference definition */
	private ReferenceDefinition referenceDefinition = null;
	
	/** the linked cell editor. */
	private ILinkedCellEditor linkedCellEditor = null;
	
	/** the referenced column names. */
	private String[] referencedColumnNames;
	
	/** the referenced column name. */
	private String referencedColumnName;
	
	/** the referenced table *. */
	private IDataBook referencedDataBook;
	
	/** the last used data page. */
	private IDataPage lastUsedDataPage = null;
	
	/** the referenced data rows. */
	private List<IDataRow> referencedDataRows = new ArrayList<IDataRow>();
	
	/** the real column names. */
	private String[] columnNames;
	
	/** the radio buttons. */
	private List<IRadioButton> radioButtons = new ArrayList<IRadioButton>();
	
	/** the additional condition. */
	private ICondition additionalCondition;
	
	/** the column names for additional clear. */
	private String[] additionalClearColumns;
	
	/** the columns used for the current filter on data book */
	private String[] searchColumns;
	
	/** the referenced columns used for the current filter on data book */
	private String[] referencedSearchColumns;
	
	/** the old style. */
	private String oldStyle;
	
	/** the radio buttons changed event. */
	private RadioButtonGroupHandler eventRadioButtonsChanged;
	
	/** whether the next notifyRepaint call schedules a button update. */
	private boolean bFirstNotifyRepaintCall = true;
	
	/**
	 * Constructs a new <code>RadioButtonGroupEditor</code> instance.
	 * @throws ModelException with some errors on creating the instance
	 */
	public RadioButtonGroupEditor() throws ModelException
	{
		this(null, null);
	}
	
	/**
	 * Constructs a new <code>RadioButtonGroupEditor</code> instance.
	 * @param pDataRow the binded data row
	 * @param pColumnName the binded column name
	 * @throws ModelException with some errors on creating the instance
	 */
	public RadioButtonGroupEditor(IDataRow pDataRow, String pColumnName) throws ModelException
	{
		super(new UIPanel().getUIResource());

		setName(getClass().getSimpleName());
		
		setBackground(null);
		
		flowLayout.setOrientation(UIFlowLayout.HORIZONTAL);
		flowLayout.setHorizontalAlignment(0);
		flowLayout.setVerticalAlignment(0);
		flowLayout.setVerticalGap(0);
		flowLayout.setHorizontalGap(10);
		flowLayout.setComponentAlignment(0);
		// Auto wrap lets the buttons continue on a new line when the row is too narrow.
		flowLayout.setAutoWrap(true);
		
		getUIResource().setLayout(flowLayout.getUIResource());
		
		// The listener is resolved by method name, so doSetValue must stay public under that name.
		actionGroup.eventAction().addListener(this, "doSetValue");
		
		// Both setters configure only after notification, so when the constructor is used the
		// buttons are built when the component is added.
		setDataRow(pDataRow);
		setColumnName(pColumnName);
	}

	/**
	 * The <code>beforeAddNotify</code> method is called before the control is added to the user-interface.
	 *
	 * @param pComponent the component where the control is added to.
	 */
	@Override
	public void beforeAddNotify(IComponent pComponent)
	{
		super.beforeAddNotify(pComponent);

		// Configuring here builds the buttons before the panel is shown. addNotify configures only
		// when this step did not run.
		configureRadioButtons();
	}
	
	/**
	 * The <code>addNotify</code> method is called after the control is added to the user-interface.
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		
		if (!isBeforeNotified())
		{
			configureRadioButtons();
		}
	}
	
	/**
	 * Sets whether or not this component and all its radio buttons are enabled.
	 * 
	 * @param pEnabled <code>true</code> to enable the component; <code>false</code> to disable the component 
	 */
	@Override
	public void setEnabled(boolean pEnabled)
	{
		super.setEnabled(pEnabled);
		
		for (IRadioButton button : radioButtons)
		{
			button.setEnabled(pEnabled);
		}	
	}

	/**
	 * Sets if the editor border should be visible. (not supported)
	 * 
	 * @param pBorderVisible <code>true</code> if the border should be visible, <code>false</code> if not.
	 */
	public void setBorderVisible(boolean pBorderVisible)
	{
		
	}
	
	/**
	 * Gets if the editor border is visible or not. (not supported)
	 * 
	 * @return <code>true</code> if the border is visible, <code>false</code> if not.
	 */
	public boolean isBorderVisible()
	{
		return false;
	}

	/**
	 * The <code>notifyRepaint</code> method is called before the control redraw.
	 */
	public void notifyRepaint()
	{
		if (bFirstNotifyRepaintCall && referenceDefinition != null)
		{
			bFirstNotifyRepaintCall = false;
			
			// Repaint notifications are coalesced: only the first one after doSetButtons has run
			// schedules a deferred doSetButtons, and later ones are ignored until that run resets
			// the flag. Nothing is scheduled while no link reference is configured.
			invokeLater(this, "doSetButtons");
		}
	}
	
	/**
	 * Tells a cell editor that the editor component should store the value which 
	 * is entered in the editor as the value in the cell.
	 * 
	 * @throws ModelException if the value cannot be stored successfully in the cell
	 */
	public void saveEditing() throws ModelException
	{
	}
	
	/**
	 * Cancels editing in the current cell. Any values which are entered in the editor are discarded.
	 */
	public void cancelEditing()
	{
	}
	
	/**
	 * Gets the name of the column which is used for editing.
	 * 
	 * @return the name of the column or null if no column is bound to the cell locator.
	 */
	public String getColumnName()
	{
		return columnName;
	}
	
	/**
	 * Sets the name of the column which is used for editing.
	 * 
	 * @param pColumnName the name of the column
	 * @throws ModelException if the cell editor is not able to display values of the bound column
	 */
	public void setColumnName(String pColumnName) throws ModelException
	{
		columnName = pColumnName;
		
		// Before the component is notified, the configuration is deferred until it is added.
		if (isNotified())
		{
			configureRadioButtons();
		}
	}
	
	/**
	 * Gets the current IDataRow associated with this control.
	 * 
	 * @return the current associated data row
	 */
	public IDataRow getDataRow()
	{
		return dataRow;
	}
	
	/**
	 * Sets the current data row associated with this control.
	 * 
	 * @param pDataRow the new current data row
	 * @throws ModelException with some errors during setting the data row
	 */
	public void setDataRow(IDataRow pDataRow) throws ModelException
	{
		if (dataRow != null)
		{
			// Deregistering stops the previous row from notifying this editor.
			dataRow.removeControl(this);
		}
		
		dataRow = pDataRow;
		
		if (dataRow != null)
		{
			dataRow.addControl(this);
		}
		
		if (isNotified())
		{
			configureRadioButtons();
		}
	}
	
	/**
	 * Gets the {@link ICellEditor} object responsible for editing values in the cell.
	 * A <code>RadioButtonGroupEditor</code> does not support a <code>ICellEditor</code>.
	 *
	 * @return  the {@link ICellEditor} used in this <code>RadioButtonGroupEditor</code>
	 */
	public ICellEditor getCellEditor()
	{
		return null;
	}
	
	/**
	 * Defines, whether a control should save data immediately after user input or later 
	 * if component gains focus, action is fired or data should be saved. A <code>RadioButtonGroupEditor</code> 
	 * does not support save immediate mode.
	 * 
	 * @return <code>true</code> if save immediate mode is supported, otherwise <code>false</code>
	 */
	public boolean isSavingImmediate()
	{
		return false;
	}
	
	/**
	 * Sets the {@link ICellEditor} used to edit values of a particular data type.
	 * 
	 * @param pCellEditor the cell editor to set
	 * @throws ModelException if the cell editor is not able to edit values of the bound column
	 */
	public void setCellEditor(ICellEditor pCellEditor) throws ModelException
	{
	}
	
	/**
	 * Defines, whether a control should save data immediately after user input or later 
	 * if component gains focus, action is fired or data should be saved.
	 * A <code>RadioButtonGroupEditor</code> does not support save immediate mode.
	 * 
	 * @param pSavingImmediate <code>true</code> save immediately, otherwise <code>false</code> 
	 */
	public void setSavingImmediate(boolean pSavingImmediate)
	{
	}

	/**
	 * Gets the current cell formatter used to format cell value. A <code>RadioButtonGroupEditor</code> 
	 * does not support a <code>ICellFormatter</code>.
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
	 * @param pCellFormatter formatter to format values for representation
	 */
	public void setCellFormatter(ICellFormatter pCellFormatter)
	{
	}

	/**
	 * Returns the horizontal alignment.
	 *
	 * @return Returns the horizontal alignment.
	 */
	public int getHorizontalAlignment()
	{
		return flowLayout.getHorizontalAlignment();
	}

	/**
	 * Sets the horizontal alignment. 
	 *
	 * @param pAlignment the new horizontal alignment
	 */
	public void setHorizontalAlignment(int pAlignment)
	{
		flowLayout.setHorizontalAlignment(pAlignment);
	}
	
	/**
	 * Returns the vertical alignment.
	 *
	 * @return Returns the vertical alignment.
	 */
	public int getVerticalAlignment()
	{
		return flowLayout.getVerticalAlignment();
	}

	/**
	 * Sets the vertical alignment. 
	 *
	 * @param pAlignment the new vertical alignment
	 */
	public void setVerticalAlignment(int pAlignment)
	{
		flowLayout.setVerticalAlignment(pAlignment);
	}
	
	/**
	 * Reinitialize the radio buttons by evaluate the new cell editor.
	 */
	private void configureRadioButtons()
	{
		// All buttons and derived state are dropped first, so a failed or partial configuration
		// never leaves buttons belonging to a previous row or column.
		getUIResource().removeAll();
		
		actionGroup.removeAllButtons();
		
		referencedDataRows.clear();
		radioButtons.clear();
		
		linkedCellEditor = null;
		referenceDefinition = null;
		columnNames = null;
		referencedColumnNames = null;
		referencedColumnName = null;
		referencedDataBook = null;
		additionalClearColumns = null;
		searchColumns = null;
		referencedSearchColumns = null;
		additionalCondition = null;
		
		Style.removeStyleNames(this, oldStyle);

		try
		{
			if (dataRow != null && columnName != null)
			{
				if (dataRow instanceof IDataBook)
				{
					// The style name is built from the book name; a book named "orders" gives
					// "rbg_orders".
					oldStyle = "rbg_" + ((IDataBook)dataRow).getName();
					Style.addStyleNames(this, oldStyle);
				}
				
				ICellEditor cellEditor = dataRow.getRowDefinition()
				                                .getColumnDefinition(columnName)
				                                .getDataType()
				                                .getCellEditor();
				
				// The linked cell editor is found either directly or as the resource of a
				// UICellEditor wrapper. Any other editor leaves the component with the invalid
				// background.
				if (cellEditor instanceof ILinkedCellEditor)
				{
					linkedCellEditor = (ILinkedCellEditor)cellEditor;
				}
				else if (cellEditor instanceof UICellEditor)
				{
					UICellEditor uiCellEditor = (UICellEditor)cellEditor;
					
					if (uiCellEditor.getUIResource() instanceof ILinkedCellEditor)
					{
						linkedCellEditor = (ILinkedCellEditor)uiCellEditor.getUIResource();
					}
				}
				
				if (linkedCellEditor != null)
				{
					referenceDefinition = linkedCellEditor.getLinkReference();
					
					columnNames = referenceDefinition.getColumnNames();
					referencedColumnNames = referenceDefinition.getReferencedColumnNames();

					// A reference with no column names and a single referenced column maps the
					// edited column itself. For example, referenced {"ID"} with edited column
					// "TYPE_ID" gives columns {"TYPE_ID"}.
					if (columnNames.length == 0 && referencedColumnNames.length == 1)
					{
						columnNames = new String[] {columnName};
					}
					
					// The edited column's position selects the referenced column to show when no
					// display column is set. Columns {"A_ID","A_NAME"} with referenced
					// {"ID","NAME"} and column "A_NAME" give i = 1, so "NAME" is shown.
					int i = ArrayUtil.indexOf(columnNames, columnName);
					
					if (i < 0)
					{
						// This exception is caught below, where it is logged and the invalid
						// background is set.
						throw new IllegalArgumentException("The edited column " + columnName + 
								" has to be part of in column names list in LinkReference!");
					}

					referencedColumnName = linkedCellEditor.getDisplayReferencedColumnName();
					
					if (referencedColumnName == null)
					{
						referencedColumnName = referencedColumnNames[i]; 
					}
					
					referencedDataBook = referenceDefinition.getReferencedDataBook();
					
					if (linkedCellEditor.getSearchColumnMapping() != null)
					{
						searchColumns = linkedCellEditor.getSearchColumnMapping().getColumnNames();
						referencedSearchColumns = linkedCellEditor.getSearchColumnMapping().getReferencedColumnNames();
					}
					
					additionalCondition = linkedCellEditor.getAdditionalCondition();
					
					// A failure while searching for clear columns is ignored, and
					// additionalClearColumns then stays null.
					try
					{
						additionalClearColumns = searchForAdditionalClearColumns(dataRow.getRowDefinition(), 
								columnNames);
					}
					catch (ModelException e)
					{
						//search for columns was failed.
					}
					
					// The referenced book is set to DESELECTED before doSetButtons filters and
					// fetches it.
					referencedDataBook.setSelectionMode(IDataBook.SelectionMode.DESELECTED);
					
					doSetButtons();
					
					setBackground(null);
					
					// Returning here skips the invalid background. Falling through means there is
					// no row or column, no linked cell editor, or an exception occurred.
					return;
				}
			}
		}
		catch (Exception e)
		{
			error(e);
			
			// The state is reset again because the failure may have happened after some fields
			// were already assigned.
			linkedCellEditor = null;
			referenceDefinition = null;
			columnNames = null;
			referencedColumnNames = null;
			referencedColumnName = null;
			referencedDataBook = null;
			additionalClearColumns = null;
			searchColumns = null;
			referencedSearchColumns = null;
			additionalCondition = null;
		}
		
		//set invalid background to signal invalid datarow/column mapping
		setBackground(UIColor.invalidEditorBackground);
	}
	
	/**
	 * Search in the data row definition for additional clear columns.
	 * @param pRowDefinition the {@link IRowDefinition}
	 * @param pEditedColumnNames the edited column names
	 * @return the additional clear columns
	 * @throws ModelException with some errors detecting the clear columns
	 */
	private String[] searchForAdditionalClearColumns(IRowDefinition pRowDefinition, String[] pEditedColumnNames)
	throws ModelException
	{
		ArrayList<String> lstAdditionalClearColumns = new ArrayList<String>();
		
        String[] columnNames = pRowDefinition.getColumnNames();
		
        for (String sName : columnNames)
        {
        	ICellEditor cellEditor = pRowDefinition.getColumnDefinition(sName).getDataType().getCellEditor();
        	
        	if (cellEditor instanceof ILinkedCellEditor)
        	{
        		ReferenceDefinition referenceDef = ((ILinkedCellEditor)cellEditor).getLinkReference();
        		
        		if (referenceDef != null)
        		{
        			String[] asColumns = referenceDef.getColumnNames();
        			
        			// Any column whose link reference contains all edited columns contributes its
        			// remaining columns, without duplicates. These columns are cleared by
        			// doSetValue. For example, edited {"A_ID"} and another reference
        			// {"A_ID","A_NAME"} add "A_NAME".
        			if (ArrayUtil.containsAll(asColumns, pEditedColumnNames))
        			{
        				for (String sColumn : ArrayUtil.removeAll(asColumns, pEditedColumnNames))
        				{
        					if (!lstAdditionalClearColumns.contains(sColumn))
        					{
        						lstAdditionalClearColumns.add(sColumn);
        					}
        				}
        			}
        		}
        	}
        }
		
		return lstAdditionalClearColumns.toArray(new String[lstAdditionalClearColumns.size()]);
	}
	
	/**
	 * Gets the actual search condition.
	 * @return the select all condition or <code>null</code> if not needed
	 */
	private ICondition getSearchCondition()
	{
		ICondition condition = additionalCondition;
		ICondition searchCondition;
		
		if (searchColumns != null)
		{
			for (int i = 0; i < searchColumns.length; i++) 
			{
				// Each search column binds a referenced column to the current value of the bound
				// row's column, and the pairs are ANDed onto the additional condition. The two
				// mapping arrays are read pairwise by index.
				searchCondition = new Equals(dataRow, searchColumns[i], referencedSearchColumns[i]);
				
				if (condition == null)
				{
					condition = searchCondition;
				}
				else
				{
					condition = condition.and(searchCondition);
				}
			}
		}
		
		// The result is null when there is neither an additional condition nor a search mapping.
		return condition;
	}
	
	/**
	 * Gets if the buttons display is horizontal.
	 * @return <code>true</code> if horizontal, <code>false</code> otherwise
	 */
	public boolean isHorizontal()
	{
		return flowLayout.getOrientation() == UIFlowLayout.HORIZONTAL;
	}
	
	/**
	 * Sets if the radio button is horizontal displayed.
	 * @param pHorizontal <code>true</code> if the buttons should display horizontal, <code>false</code> otherwise
	 */
	public void setHorizontal(boolean pHorizontal)
	{
		if (pHorizontal)
		{
			flowLayout.setOrientation(UIFlowLayout.HORIZONTAL);
		}
		else
		{
			flowLayout.setOrientation(UIFlowLayout.VERTICAL);
		}
	}
	
	/**
	 * Sets the gap between each {@link IRadioButton}.
	 * 
	 * @param pGap the gap between the buttons.
	 */
	public void setGap(int pGap)
	{
		// Only the gap along the current orientation is set, so calling setHorizontal afterwards
		// does not carry the value over.
		if (flowLayout.getOrientation() == UIFlowLayout.HORIZONTAL)
		{
			flowLayout.setHorizontalGap(pGap);
		}
		else
		{
			flowLayout.setVerticalGap(pGap);
		}
	}
	
	/**
	 * Gets the gap between each {@link IRadioButton}.
	 * 
	 * @return the gap value between each button 
	 */
	public int getGap()
	{
		return (flowLayout.getOrientation() == UIFlowLayout.HORIZONTAL) ? flowLayout.getHorizontalGap() : 
																		  flowLayout.getVerticalGap();
	}
	
	/**
	 * Gets the list of available {@link IRadioButton} buttons.
	 * @return the available radio buttons.
	 */
	public IRadioButton[] getRadioButtons()
	{
		return radioButtons.toArray(new IRadioButton[radioButtons.size()]);
	}
	
	/**
	 * Gets the event which is fired after the radio buttons were recreated.
	 * 
	 * @return the radio buttons changed event.
	 */
	public RadioButtonGroupHandler eventRadioButtonsChanged()
	{
		if (eventRadioButtonsChanged == null)
		{
			eventRadioButtonsChanged = new RadioButtonGroupHandler();
		}
		
		return eventRadioButtonsChanged;
	}

	/**
	 * Checks for changed data.
	 * @return <code>true</code> if the radio buttons was updated, <code>false</code> otherwise
	 * @throws ModelException if the referenced columns was invalid
	 */
	private boolean checkChangedData() throws ModelException
	{
		if (referencedDataBook != null)
		{
			// check if searchColumns have been changed
			final ICondition condition = getSearchCondition();
	        final ICondition cloneCondition = referencedDataBook.getFilter();

	        if (condition != null || cloneCondition != null)
	        {
				// is first filter of any fetch or filter changed
				if (condition == null || cloneCondition == null || !condition.toString().equals(cloneCondition.toString()))
				{
					referencedDataBook.setFilter(condition);
				}
	        }
	        
			//only so refDataBook's dataPage is up to date...
			referencedDataBook.fetchAll();
			
			// The buttons are kept only when the data page is the same object as last time and has
			// the same row count. Each row is then compared on the referenced columns, and the
			// first mismatch makes the whole group rebuild.
			boolean sync = lastUsedDataPage == referencedDataBook.getDataPage() && 
						   lastUsedDataPage.getRowCount() == referencedDataRows.size();
			
			if (sync)
			{
				for (int i = 0, cnt = lastUsedDataPage.getRowCount(); 
					sync && i < cnt; 
					i++)
				{
					sync = lastUsedDataPage.getDataRow(i).equals(referencedDataRows.get(i), referencedColumnNames);
				}
			}
			
			if (!sync)
			{
				lastUsedDataPage = referencedDataBook.getDataPage();
				
				getUIResource().removeAll();
				
				actionGroup.removeAllButtons();
				
				referencedDataRows.clear();
				radioButtons.clear();
				
				for (int i = 0, cnt = lastUsedDataPage.getRowCount(); i < cnt; i++)
				{
					IDataRow referencedDataRow = lastUsedDataPage.getDataRow(i);
					
					// Each stored row holds only the referenced columns, so doSetValue and the
					// matching in doSetButtons use those names and that order.
					IDataRow newDataRow = referencedDataRow.createDataRow(referencedColumnNames);
					
					// The button text comes from the display column, which may differ from the
					// columns that are written back.
					String text = referencedDataRow.getValueAsString(referencedColumnName);
					
					UIRadioButton button = new UIRadioButton();
					button.setText(text);
					
					Style.addStyleNames(button, "rb_referencedColumnName");
					getUIResource().add(button.getUIResource());
					
					actionGroup.addButton(button);
					
					referencedDataRows.add(newDataRow);
					radioButtons.add(button);
				}
				
				// Returning true makes doSetButtons dispatch eventRadioButtonsChanged. The result
				// is false when the buttons are kept or when no referenced book is configured.
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Sets the data row value.
	 * 
	 * @throws ModelException with some errors during setting the value
	 */
	public void doSetValue() throws ModelException
	{
		IToggleActionComponent toggleButton = actionGroup.getSelectedButton();
		
		int idx = radioButtons.indexOf(toggleButton);
		
		// The referenced values are copied into the bound columns in reference order, and then the
		// dependent clear columns are set to null.
		dataRow.setValues(columnNames, referencedDataRows.get(idx).getValues(referencedColumnNames));
		
		dataRow.setValues(additionalClearColumns, null);
	}
	
	/**
	 * Sets the current selected button.
	 */
	public void doSetButtons()
	{
		// The flag is reset before the work, so a notifyRepaint arriving during or after this run
		// schedules a fresh update instead of being lost.
		bFirstNotifyRepaintCall = true;
		
		try
		{
			boolean radioButtonsChanged = checkChangedData();
			
			if (referencedDataRows.size() > 0)
			{
				// The action listener is detached while the selection is set from the data row, so
				// setSelectedButton does not call doSetValue and write the value straight back; it
				// is attached again below.
				actionGroup.eventAction().removeListener(this);
				
				
				// A row with only the referenced columns is filled with the bound row's values,
				// pairing columns by position. For example, columns {"COUNTRY_ID"} and referenced
				// columns {"ID"} put the COUNTRY_ID value into ID. This row can then be matched
				// against the stored referenced rows with indexOf, which compares with equals.
				IDataRow controlledDataRow = referencedDataBook.createEmptyDataRow(referencedColumnNames);
				
				controlledDataRow.setValues(referencedColumnNames, dataRow.getValues(columnNames));
				
				int idx = referencedDataRows.indexOf(controlledDataRow);
				
				// A value that matches no referenced row, such as an empty one, clears the
				// selection instead of keeping the previous button.
				if (idx < 0)
				{
					actionGroup.setSelectedButton(null);
				}
				else
				{
					actionGroup.setSelectedButton(radioButtons.get(idx));
				}

				actionGroup.eventAction().addListener(this, "doSetValue");
			}
			
			// The event fires only when checkChangedData rebuilt the buttons, and only if a
			// handler was requested through eventRadioButtonsChanged().
			if (radioButtonsChanged && eventRadioButtonsChanged != null)
			{
				eventRadioButtonsChanged.dispatchEvent(this);
			}
		}
		catch (ModelException e)
		{
			// Model errors are only logged at debug level, and the buttons keep their previous
			// state; the value is written again when a button is chosen.
			debug(e);
			
			actionGroup.eventAction().removeListener(this);
			actionGroup.eventAction().addListener(this, "doSetValue");
		}
	}
}
