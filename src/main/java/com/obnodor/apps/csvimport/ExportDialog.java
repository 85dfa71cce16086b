/*
 * Lists the columns of a navigation table's databook as rows of an in-memory databook so the user
 * can tick which ones to export. It also lets the user choose a delimiter and whether headers use
 * column names or labels, then passes these choices to NavigationTable.export, either to show the
 * result or to save it as a file. The public constructor builds the model before the UI, then
 * applies the table's default column selection and the button check. A running count of ticked
 * rows, iSelectedColumnCount, is kept in step by the reset, select-all and per-row handlers and
 * sizes the array handed to the export. checkAndReconfigure enables Show and Save only when a
 * delimiter is available and at least one column is ticked.
 */
package com.obnodor.apps.csvimport;

import com.obnodor.apps.components.ActionGroup;
import com.obnodor.apps.components.MorphPanel;
import com.obnodor.apps.components.NavigationTable;
import com.obnodor.apps.projx.ProjXUtil;
import com.obnodor.rad.application.Dialog;
import com.obnodor.rad.model.mem.DataRow;
import com.obnodor.rad.model.mem.MemDataBook;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.LocaleUtil;
import com.obnodor.util.type.StringUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.rad.application.ApplicationUtil;
import javax.rad.application.IWorkScreenApplication;
import javax.rad.genui.UIColor;
import javax.rad.genui.UIImage;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.component.UICheckBox;
import javax.rad.genui.component.UILabel;
import javax.rad.genui.component.UIRadioButton;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.control.UIEditor;
import javax.rad.genui.control.UITable;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.genui.layout.UIFormLayout;
import javax.rad.model.ColumnDefinition;
import javax.rad.model.ColumnView;
import javax.rad.model.IDataRow;
import javax.rad.model.ModelException;
import javax.rad.model.RowDefinition;
import javax.rad.model.datatype.StringDataType;
import javax.rad.ui.component.IToggleActionComponent;

/**
 * Dialog for configuring CSV-Export.
 */
public class ExportDialog extends Dialog
{

  /** Main Layout. */
  private transient UIBorderLayout blMain;

  /** Navigation Table */
  private transient NavigationTable navigationTable;

  /** Appl. */
  private transient IWorkScreenApplication application;

  /** Morphpanel main. */
  private transient MorphPanel morphPanelMain;

  /** Databook for columns to export. */
  private transient MemDataBook mdbExportColumns;

  /** Main Panel */
  private transient UIPanel panelExport;

  /** Layout */
  private transient UIFormLayout flExport;

  /** Options Panel */
  private transient UIPanel panelOptions;

  /** Layout */
  private transient UIFormLayout flOptions;

  /** Panel for options at the bottom. */
  private transient UIPanel panelBottomOptions;

  /** Layout for{@link #panelBottomOptions} */
  private transient UIFormLayout flBottomOptions;

  /** Table of the columns to export. */
  private transient UITable tableExport;

  /** Label */
  private transient UILabel lblInfo;

  /** Checkbox to select all columns. */
  private transient UICheckBox cbxSelectAll;

  /** Button group for selecting tab as separator. */
  private transient ActionGroup agDelimiter;

  /** Radio button tab delimiter. */
  private transient UIRadioButton rbTabDelimiter;

  /** Radio button other delimiter. */
  private transient UIRadioButton rbOtherDelimiter;

  /** Editor for separator. */
  private transient UIEditor editorDelimiter;

  /** CheckBox to use the column-names as labels in export. */
  private transient UICheckBox cbxExportColumnNames;

  /** Row for the selected delimiter character. */
  private transient DataRow rowDelimiter;

  /** Number of columns. */
  private transient int iColumnCount = 0;

  /** Selected columns. */
  private transient int iSelectedColumnCount = 0;

  /** Button for standard columns. */
  private transient UIButton butReset;

  /** Button for save. */
  private transient UIButton butSave;

  /** Button for show. */
  private transient UIButton butShow;

  /**
   * Creates Dialog to export data in CSV-Format.
   * 
   * @param pNavigationTable Navigation Table
   * @throws ModelException if table-columns don't have DataTypes
   */
  public ExportDialog(NavigationTable pNavigationTable) throws ModelException
  {
    // Delegates to the private constructor so that the same new panel serves as the dialog's
    // content and as its UI resource container.
    this(new UIPanel());

    navigationTable = pNavigationTable;
    // The application is looked up from the navigation table; initUI later reads the client locale
    // parameters from its launcher, so both fields must be set before initUI runs.
    application = ApplicationUtil.getApplication(navigationTable);

    // initModel must run before initUI because tableExport is bound to mdbExportColumns, which
    // initModel creates.
    initModel();
    initUI();
    // Sets the initial ticks and the selected count; it needs cbxSelectAll and
    // cbxExportColumnNames, so it can only run after initUI.
    doResetSelectedColumn();
    checkAndReconfigure();
  }

  /**
   * Creates Dialog to export data in CSV-Format.
   * 
   * @param pPanelMain Panel
   */
  private ExportDialog(UIPanel pPanelMain)
  {
    super(pPanelMain);

    setPreferredSize(550, 500);
    setUIResourceContainer(pPanelMain);

  }

  /**
   * Init Model for Dialog.
   * 
   * @throws ModelException if table-columns don't have DataTypes
   */
  private void initModel() throws ModelException
  {
    // COLUMN holds the databook column name, LABEL its label, and SELECTED a one-character flag
    // that the rest of the class compares against "Y".
    RowDefinition rdefExportColumns = new RowDefinition();

    ColumnDefinition cdefColName = new ColumnDefinition("COLUMN");
    cdefColName.setLabel(translate("Column"));

    ColumnDefinition cdefColLabel = new ColumnDefinition("LABEL");
    cdefColLabel.setLabel(translate("Label"));
    ((StringDataType) cdefColLabel.getDataType()).setTranslator(this);

    // The one-character string type backs the yes/no checkbox editor; SELECTED stays null on each
    // row until doResetSelectedColumn writes Y or N.
    ColumnDefinition cdefSelected = new ColumnDefinition("SELECTED", new StringDataType(1));
    cdefSelected.setLabel(translate("Use"));
    cdefSelected.getDataType().setCellEditor(ProjXUtil.YESNO_CHECKBOX);

    rdefExportColumns.addColumnDefinition(cdefColName);
    rdefExportColumns.addColumnDefinition(cdefColLabel);
    rdefExportColumns.addColumnDefinition(cdefSelected);
    // Only LABEL and SELECTED are shown at first; doChangeColumnView adds COLUMN when column names
    // are used as headers.
    rdefExportColumns.setColumnView(null, new ColumnView(new String[]
    {
        "LABEL", "SELECTED" }));

    mdbExportColumns = new MemDataBook(rdefExportColumns);
    mdbExportColumns.setName("export_selected_columns");
    // The databook is opened before the loop because rows can only be inserted into an open
    // databook.
    mdbExportColumns.open();

    // One row is added per databook column that is not forbidden, in databook order;
    // getSelectedColumns later walks the rows in this same order, so it also sets the order of the
    // exported columns.
    for (String sColumnName : getDatabookColumns())
    {
      ColumnDefinition cdefOld = navigationTable.getDataBook().getRowDefinition().getColumnDefinition(
          sColumnName);
      mdbExportColumns.insert(false);
      mdbExportColumns.setValue("COLUMN", cdefOld.getName());
      mdbExportColumns.setValue("LABEL", cdefOld.getLabel());
    }

    // COLUMN and LABEL are made read-only only after the rows are filled, which leaves SELECTED as
    // the only value the user can change in the table.
    mdbExportColumns.getRowDefinition().getColumnDefinition("COLUMN").setReadOnly(true);
    mdbExportColumns.getRowDefinition().getColumnDefinition("LABEL").setReadOnly(true);

    // Each change of SELECTED calls doSelected to adjust the counter; the bulk updates switch
    // dispatch off and set the counter themselves.
    mdbExportColumns.eventValuesChanged("SELECTED").addListener(this, "doSelected");

    // The total row count is the threshold at which the All checkbox is shown as ticked.
    iColumnCount = mdbExportColumns.getRowCount();
  }

  /**
   * Init UI for Dialog.
   * 
   * @throws ModelException
   */
  private void initUI() throws ModelException
  {
    setTitle("CSV Export");

    blMain = new UIBorderLayout();
    setLayout(blMain);

    // With custom button mode the dialog's own buttons are not used; the morph panel's button
    // panel supplies Cancel, Show and Save.
    setButtonMode(ButtonMode.Custom);

    // Morph Panel
    morphPanelMain = new MorphPanel();
    morphPanelMain.setTabHeaderVisible(false);
    morphPanelMain.setButtonPanelVisible(true);
    morphPanelMain.setDisplayMode(MorphPanel.DisplayMode.Inline);
    morphPanelMain.setInlineAndPopupNavigationMode(MorphPanel.NavigationMode.None);
    morphPanelMain.setManualButtonVisibility(true);
    morphPanelMain.getButtonPanel().setBackground(UIColor.white);
    morphPanelMain.setButtonPanelMargins(5, 5, 5, 5);

    // The cancel button's existing listeners are removed first, so a click runs only doCancel.
    morphPanelMain.getCancelButton().eventAction().removeAllListeners();
    morphPanelMain.getCancelButton().eventAction().addListener(this, "doCancel");

    // OK, Next and Previous are hidden; Show and Save each register doOk after their export
    // listener instead.
    morphPanelMain.getOkButton().setVisible(false);

    morphPanelMain.getNextButton().setVisible(false);
    morphPanelMain.getPreviousButton().setVisible(false);

    // Show Button
    butShow = new UIButton();
    butShow.setImage(UIImage.getImage("/com/obnodor/apps/csvimport/images/show.png"));
    butShow.setText("Show");
    butShow.setImageTextGap(5);
    butShow.eventAction().addListener(this, "doShow");
    // doOk is added after doShow, so the export is started before the dialog's OK handling.
    butShow.eventAction().addListener(this, "doOk");

    // Save Button
    butSave = new UIButton();
    butSave.setImage(UIImage.getImage("SAVE_SMALL"));
    butSave.eventAction().addListener(this, "doSave");
    butSave.eventAction().addListener(this, "doOk");
    butSave.setText("Save as file");
    butSave.setImageTextGap(5);

    // A panel one pixel high with a dark grey background, anchored to the top, left and right, is
    // drawn as a dividing line above the buttons.
    UIPanel panelBorder = new UIPanel();
    panelBorder.setBackground(UIColor.darkGray);
    panelBorder.setPreferredSize(0, 1);

    UIFormLayout flButtonPanel = (UIFormLayout) morphPanelMain.getButtonPanel().getLayout();
    morphPanelMain.getButtonPanel().add(
        panelBorder,
        flButtonPanel.getConstraints(flButtonPanel.getTopAnchor(), flButtonPanel.getLeftAnchor(),
            null, flButtonPanel.getRightAnchor()));
    // Negative column indexes count from the right edge of the form layout, which puts Save and
    // Show beside the buttons already in the panel.
    morphPanelMain.getButtonPanel().add(butSave, flButtonPanel.getConstraints(-3, 0));
    morphPanelMain.getButtonPanel().add(butShow, flButtonPanel.getConstraints(-4, 0));

    add(morphPanelMain, UIBorderLayout.CENTER);

    // Main Panel (always "Export")
    flExport = new UIFormLayout();
    flExport.setMargins(10, 10, 5, 10);
    flExport.setAnchorConfiguration("t1=10");

    panelExport = new UIPanel(flExport);

    // Options
    flOptions = new UIFormLayout();
    flOptions.setMargins(0, 0, 0, 0);

    panelOptions = new UIPanel(flOptions);

    // Info Label
    lblInfo = new UILabel("Please select the columns to export.");

    // Export Table
    tableExport = new UITable(mdbExportColumns);
    tableExport.setPreferredSize(300, 150);
    tableExport.setShowSelection(false);
    tableExport.setShowFocusRect(false);

    // Bottom Options
    cbxSelectAll = new UICheckBox("All");
    cbxSelectAll.eventAction().addListener(this, "doSelectAll");
    cbxSelectAll.setFocusable(false);
    cbxSelectAll.setSelected(false);

    rbOtherDelimiter = new UIRadioButton("Delimiter:");

    // The launcher's locale parameters decide which list separator is used as the default
    // delimiter.
    String sLang = application.getLauncher().getParameter("client.locale.language");
    String sCountry = application.getLauncher()
        .getParameter("client.locale.country");
    String sVariant = application.getLauncher()
        .getParameter("client.locale.variant");

    String sSeparator;

    // With a language given, a locale is built in which a missing country or variant becomes an
    // empty string; with no language the default list separator is used.
    if (sLang != null)
    {
      sSeparator = LocaleUtil.getListSeparator(new Locale(sLang, CommonUtil.nvl(sCountry, ""), CommonUtil.nvl(sVariant, "")));
    }
    else
    {
      sSeparator = LocaleUtil.getListSeparator();
    }

    // A one-column DataRow backs the delimiter editor, so the typed value can be read back and
    // watched; its string type allows one character at most.
    RowDefinition rdDelimiter = new RowDefinition();
    ColumnDefinition cdDelimiter = new ColumnDefinition("DELIMITER", new StringDataType(1));
    cdDelimiter.setDefaultValue(sSeparator);

    rdDelimiter.addColumnDefinition(cdDelimiter);
    rowDelimiter = new DataRow(rdDelimiter);
    // Typing a delimiter calls doDelimiterValueChanged, which switches the choice to the
    // "Delimiter:" radio button.
    rowDelimiter.eventValuesChanged("DELIMITER").addListener(this, "doDelimiterValueChanged");

    editorDelimiter = new UIEditor();
    editorDelimiter.setDataRow(rowDelimiter);
    editorDelimiter.setColumnName("DELIMITER");
    // Immediate saving writes each edit into rowDelimiter as it is made, so checkAndReconfigure
    // sees the current text.
    editorDelimiter.setSavingImmediate(true);
    editorDelimiter.setMaximumSize(40, 100);

    // Fills DELIMITER with the locale separator set as the column default above.
    rowDelimiter.setDefaultValues();

    rbTabDelimiter = new UIRadioButton("Use tab as delimiter");
    // Groups the two radio buttons into one choice; every change calls doDelimiterChanged to
    // re-check whether the buttons may be enabled.
    agDelimiter = new ActionGroup(new IToggleActionComponent[]
    {
        rbOtherDelimiter, rbTabDelimiter });
    agDelimiter.eventAction().addListener(this, "doDelimiterChanged");

    rbOtherDelimiter.setSelected(true);

    cbxExportColumnNames = new UICheckBox("Use column names as labels");
    // A ticked box means column names are used as headers, so it starts ticked when the navigation
    // table does not export labels; doSave and doShow pass the negation back to the export.
    cbxExportColumnNames.setSelected(!navigationTable.isExportLabels());
    // Called once directly to apply the initial column view, and only afterwards registered as the
    // listener for later clicks.
    doChangeColumnView();
    cbxExportColumnNames.eventAction().addListener(this, "doChangeColumnView");

    butReset = new UIButton("Standard");
    butReset.setMargins(2, 2, 2, 2);
    butReset.setBackground(null);
    butReset.setFocusable(false);
    butReset.setBorderOnMouseEntered(true);
    butReset.eventAction().addListener(this, "doResetSelectedColumn");

    // Add Option components to options
    panelOptions.add(rbOtherDelimiter, flOptions.getConstraints(0, 0));
    panelOptions.add(editorDelimiter, flOptions.getConstraints(1, 0));

    // An end column of -1 stretches the component to the right edge of the options panel.
    panelOptions.add(rbTabDelimiter, flOptions.getConstraints(0, 1, -1, 1));
    panelOptions.add(cbxExportColumnNames, flOptions.getConstraints(0, 2, -1, 2));

    // Bottom Panel
    flBottomOptions = new UIFormLayout();
    flBottomOptions.setMargins(0, 0, 0, 0);
    flBottomOptions.setHorizontalGap(10);
    panelBottomOptions = new UIPanel(flBottomOptions);

    // Add components to Options panel
    panelBottomOptions.add(cbxSelectAll, flBottomOptions.getConstraints(0, 0));
    panelBottomOptions.add(butReset, flBottomOptions.getConstraints(1, 0));

    // Add Components to main panel
    panelExport.add(lblInfo, flExport.getConstraints(0, 0));
    panelExport.add(panelOptions, flExport.getConstraints(0, 1, -1, 1));
    // The table runs from row 2 to the second-last row, so it takes up the spare height, while the
    // bottom options sit in the last row.
    panelExport.add(tableExport, flExport.getConstraints(0, 2, -1, -2));
    panelExport.add(panelBottomOptions, flExport.getConstraints(0, -1, -1, -1));

    // The export panel is the morph panel's only content, registered under the name "Export".
    morphPanelMain.add(panelExport, "Export");
  }

  /**
   * Reset the selected columns.
   * 
   * @throws ModelException if databook is invalid
   */
  public void doResetSelectedColumn() throws ModelException
  {
    String[] saColumnNames;

    // Default columns are chosen in this order: all databook columns, all visible columns, the
    // table's explicit export column list, and finally the table's column view.
    if (navigationTable.isExportAllColumnNames())
    {
      saColumnNames = navigationTable.getDataBook().getRowDefinition().getColumnNames();
    }
    else if (navigationTable.isExportAllVisibleColumnNames())
    {
      saColumnNames = ApplicationUtil.getAllVisibleColumns(navigationTable.getDataBook());
    }
    else
    {
      if (navigationTable.getExportColumnNames() != null)
      {
        saColumnNames = navigationTable.getExportColumnNames();
      }
      else
      {
        saColumnNames = navigationTable.getColumnView().getColumnNames();
      }
    }

    // Wraps the default names so that each row can be looked up with contains.
    ArrayUtil<String> autDefaultColumns = new ArrayUtil<String>(saColumnNames);

    // only rows that are really selected are counted
    int iSelected = 0;

    try
    {
      // Dispatch is switched off so that doSelected does not change the counter once per row; the
      // count is taken in the loop instead, and the finally block switches dispatch back on even
      // if a write fails.
      mdbExportColumns.eventValuesChanged("SELECTED").setDispatchEventsEnabled(false);

      for (int iRowIndex = 0; iRowIndex < mdbExportColumns.getRowCount(); iRowIndex++)
      {
        // setValue acts on the selected row, so each row is selected before its flag is written.
        mdbExportColumns.setSelectedRow(iRowIndex);

        // Example: defaults NAME and CITY with rows ID, NAME and CITY give N, Y, Y and a count of
        // 2; a default name that has no row, such as a forbidden column, is not counted.
        boolean bSelected = autDefaultColumns.contains(mdbExportColumns.getValueAsString("COLUMN"));

        mdbExportColumns.setValue("SELECTED", bSelected ? "Y" : "N");

        if (bSelected)
        {
          iSelected++;
        }
      }
    }
    finally
    {
      mdbExportColumns.eventValuesChanged("SELECTED").setDispatchEventsEnabled(true);
    }
    // Clears the row selection after the loop, so no row is left current in the table.
    mdbExportColumns.setSelectedRow(-1);

    iSelectedColumnCount = iSelected;
    // With 3 rows and 2 ticked, 2 >= 3 is false and the All box is unticked.
    cbxSelectAll.setSelected(iSelectedColumnCount >= iColumnCount);

    // Reset also restores the header choice to the navigation table's default and reapplies the
    // matching column view.
    cbxExportColumnNames.setSelected(!navigationTable.isExportLabels());
    doChangeColumnView();

    checkAndReconfigure();
  }

  /**
   * Save as file action.
   * 
   * @throws Throwable
   */
  public void doSave() throws Throwable
  {
    // Differs from doShow only in passing false as the fifth argument; the last argument is true
    // when the column-names box is unticked.
    NavigationTable.export(navigationTable, navigationTable.getDataBook(),
        getSelectedColumns(), false, false, getSelectedDelimiter(), !cbxExportColumnNames
            .isSelected());
  }

  /**
   * Show action.
   * 
   * @throws Throwable
   */
  public void doShow() throws Throwable
  {
    NavigationTable.export(navigationTable, navigationTable.getDataBook(),
        getSelectedColumns(), false, true, getSelectedDelimiter(), !cbxExportColumnNames
            .isSelected());
  }

  /**
   * Selects or deselects all columns.
   * 
   * @throws ModelException if databook is invalid
   */
  public void doSelectAll() throws ModelException
  {
    try
    {
      // Dispatch is off during the bulk write, so the counter is set directly afterwards to either
      // the full row count or zero.
      mdbExportColumns.eventValuesChanged("SELECTED").setDispatchEventsEnabled(false);

      for (int iRowIndex = 0; iRowIndex < mdbExportColumns.getRowCount(); iRowIndex++)
      {
        mdbExportColumns.setSelectedRow(iRowIndex);
        // Every row gets the same flag, taken from the All checkbox state that this click has just
        // set.
        mdbExportColumns.setValue("SELECTED", cbxSelectAll.isSelected() ? "Y" : "N");
      }
    }
    finally
    {
      mdbExportColumns.eventValuesChanged("SELECTED").setDispatchEventsEnabled(true);
    }
    mdbExportColumns.setSelectedRow(-1);

    if (cbxSelectAll.isSelected())
    {
      iSelectedColumnCount = iColumnCount;
    }
    else
    {
      iSelectedColumnCount = 0;
    }

    checkAndReconfigure();
  }

  /**
   * Change view of table depending on checkbox.
   * 
   * @throws ModelException
   */
  public void doChangeColumnView() throws ModelException
  {
    // When column names are used, COLUMN is shown between LABEL and SELECTED so the user can see
    // the name that will serve as the header.
    if (cbxExportColumnNames.isSelected())
    {
      mdbExportColumns.getRowDefinition().setColumnView(null,
          new ColumnView(new String[]
          {
              "LABEL", "COLUMN", "SELECTED" }));
    }
    else
    {
      mdbExportColumns.getRowDefinition().setColumnView(null,
          new ColumnView(new String[]
          {
              "LABEL", "SELECTED" }));
    }
  }

  /**
   * Updates the selected column count when the selection of a column changed.
   * 
   * @throws ModelException if model isn't valid
   */
  public void doSelected() throws ModelException
  {
    // Reads the flag of the current row, which is the row whose SELECTED value changed; example:
    // with 2 of 3 ticked, ticking the third gives 3 and ticks the All box.
    if ("Y".equals(mdbExportColumns.getValueAsString("SELECTED")))
    {
      iSelectedColumnCount += 1;
    }
    else
    {
      iSelectedColumnCount -= 1;
    }

    cbxSelectAll.setSelected(iSelectedColumnCount >= iColumnCount);

    checkAndReconfigure();
  }

  /**
   * Delimiter value changed.
   * 
   * @throws ModelException
   * @throws IOException
   */
  public void doDelimiterValueChanged() throws ModelException, IOException
  {
    // Editing the delimiter text implies the user wants it used, so the other-delimiter button is
    // selected even if tab had been chosen.
    agDelimiter.setSelectedButton(rbOtherDelimiter);

    checkAndReconfigure();
  }

  /**
   * Delimiter changed.
   * 
   * @throws ModelException
   * @throws IOException
   */
  public void doDelimiterChanged() throws ModelException, IOException
  {
    checkAndReconfigure();
  }

  /**
   * Check if delimiter is set.
   * 
   * @throws ModelException if model isn't valid
   */
  private void checkAndReconfigure() throws ModelException
  {
    // A delimiter is available when tab is chosen or the typed delimiter is not empty; the check
    // also requires at least one ticked column.
    boolean bOk = rbTabDelimiter.isSelected()
        || !StringUtil.isEmpty(rowDelimiter.getValueAsString("DELIMITER"));

    bOk = bOk && iSelectedColumnCount > 0;

    butShow.setEnabled(bOk);
    butSave.setEnabled(bOk);

    // Keeps the All box in step with the counter after every change.
    cbxSelectAll.setSelected(iSelectedColumnCount >= iColumnCount);

  }

  /**
   * Get selected columns.
   * 
   * @return Selected Columns.
   * @throws ModelException if databook is invalid
   */
  private String[] getSelectedColumns() throws ModelException
  {
    // The array is sized from the counter, so the counter must equal the number of rows flagged
    // "Y" for every slot to be filled.
    String[] arrSelectedColumns = new String[iSelectedColumnCount];

    int iArrayIndex = 0;
    for (int iRowIndex = 0; iRowIndex < mdbExportColumns.getRowCount(); iRowIndex++)
    {
      // Rows are read by index, which leaves the databook's selected row unchanged.
      IDataRow row = mdbExportColumns.getDataRow(iRowIndex);
      if ("Y".equals(row.getValueAsString("SELECTED")))
      {
        arrSelectedColumns[iArrayIndex] = row.getValueAsString("COLUMN");
        iArrayIndex++;
      }
    }

    return arrSelectedColumns;
  }

  /**
   * Get the selected delimiter.
   * 
   * @return Delimiter
   * @throws ModelException if model is invalid
   */
  private String getSelectedDelimiter() throws ModelException
  {
    // Tab takes precedence over the typed delimiter; an empty typed value falls back to ";".
    if (rbTabDelimiter.isSelected())
    {
      return "\t";
    }
    else
    {
      if (!StringUtil.isEmpty(rowDelimiter.getValueAsString("DELIMITER")))
      {
        return rowDelimiter.getValueAsString("DELIMITER");
      }
      else
      {
        return ";";
      }
    }
  }

  /**
   * Returns a list with all columns of the related databook.
   *
   * @return the column names of the related databook
   */
  private List<String> getDatabookColumns()
  {
    // All databook columns except the forbidden export columns, in databook order; this list
    // defines the rows of mdbExportColumns.
    String[] saColumnNames = navigationTable.getDataBook().getRowDefinition().getColumnNames();
    saColumnNames = ArrayUtil.removeAll(saColumnNames, navigationTable.getForbiddenExportColumnNames());
    // Arrays.asList returns a fixed-size list backed by the array, which the caller only iterates.
    return Arrays.asList(saColumnNames);
  }

}
