package com.obnodor.apps.csvimport;

import au.com.bytecode.opencsv.CSVReader;

import com.obnodor.apps.components.ActionGroup;
import com.obnodor.apps.components.MorphPanel;
import com.obnodor.apps.components.NavigationTable;
import com.obnodor.apps.util.DataBookUtil;
import com.obnodor.rad.application.Dialog;
import com.obnodor.rad.genui.celleditor.UIEnumCellEditor;
import com.obnodor.rad.model.mem.ChangeableDataRow;
import com.obnodor.rad.model.mem.DataRow;
import com.obnodor.rad.model.mem.MemDataBook;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.Reflective;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.ExceptionUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.LocaleUtil;
import com.obnodor.util.type.StringUtil;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.rad.application.ApplicationUtil;
import javax.rad.application.IWorkScreenApplication;
import javax.rad.application.genui.UILauncher;
import javax.rad.genui.UIColor;
import javax.rad.genui.UIFont;
import javax.rad.genui.celleditor.UITextCellEditor;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.component.UICheckBox;
import javax.rad.genui.component.UILabel;
import javax.rad.genui.component.UIRadioButton;
import javax.rad.genui.container.UIGroupPanel;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.control.UICellFormat;
import javax.rad.genui.control.UIEditor;
import javax.rad.genui.control.UITable;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.genui.layout.UIFormLayout;
import javax.rad.io.IFileHandle;
import javax.rad.model.ColumnDefinition;
import javax.rad.model.ColumnView;
import javax.rad.model.IDataBook;
import javax.rad.model.IDataPage;
import javax.rad.model.IDataRow;
import javax.rad.model.ModelException;
import javax.rad.model.RowDefinition;
import javax.rad.model.datatype.BigDecimalDataType;
import javax.rad.model.datatype.StringDataType;
import javax.rad.model.event.DataRowEvent;
import javax.rad.model.reference.ReferenceDefinition;
import javax.rad.model.ui.IControl;
import javax.rad.model.ui.ITableControl;
import javax.rad.ui.IComponent;
import javax.rad.ui.component.IToggleActionComponent;
import javax.rad.ui.control.ICellFormat;
import javax.rad.util.EventHandler;
import javax.rad.util.SilentAbortException;

/**
 * CSV import dialog.
 */
public class ImportDialog extends Dialog
{
    
    /** Cell format for the additional data row. */
    public static final UICellFormat CELLFORMAT_ADDITIONAL_DATAROW = new UICellFormat(new UIColor(0xB3E5FC), UIColor.black);
    
    /** Root panel. */
    private transient UIPanel panelMain;
    
    /** Layout. */
    private transient UIBorderLayout blMain;

    /** A panel to cycle between upload and error log. */
    private transient MorphPanel morphPanelMain;
    
    /** Button to retry all failed import attempts. */
    private transient UIButton butRetryAll;
    
    /** Panel for upload form. */
    private transient UIPanel panelUpload;

    /** Layout. */
    private transient UIFormLayout flUpload;
    
    /** Panel for import options. */
    private transient UIPanel panelOptions;

    /** A generic preview panel. */
    private transient UIGroupPanel panelPreview;
    
    /** Layout. */
    private transient UIBorderLayout blPanelPreview;
    
    /** Preview table. */
    private transient UITable tblPreview;
    
    /** Layout. */
    private transient UIFormLayout flOptions;

    /** Button to gather a CSV file. */
    private transient IComponent compUpload;
    
    /** Description of this dialog. */
    private transient UILabel lblInfo;
    
    /** Field to enter or paste CSV content. */
    private transient UIEditor editorFileContent;
    
    /** ActionGroup for delimiter selection. */
    private transient ActionGroup agDelimiter;
    
    /** RadioButton to specify the tab delimiter. */
    private transient UIRadioButton rbTabDelimiter;

    /** RadioButton to specify a custom delimiter. */
    private transient UIRadioButton rbOtherDelimiter;

    /** Field for custom delimiter. */
    private transient UIEditor editorDelimiter;
    
    /** Reference row. */
    private transient DataRow rowDelimiter;
    
    /** Switch to stop importing empty rows. */
    private transient UICheckBox cbxSkipEmptyRows;

    /** Switch to tell if column headers are present in CSV data. */
    private transient UICheckBox cbxColumnHeaders;
    
    /** Switch to automatically import values found in corresponding columns. */
    private transient UICheckBox cbxAutomaticMapping;
    
    /** Switch to clear table before importing any data. */
    private transient UICheckBox cbxClearTable;
    
    /** Reference row. */
    private transient DataRow rowContent;
    
    /** Panel to display the progress, failed attempts and reasons for failure. */
    private transient UIPanel panelErrorLog;
    
    /** Panel layout. */
    private transient UIFormLayout flErrorLog;
    
    /** Progress bar. */
    private transient ProgressBar progressBar;
    
    /** Databook for failed attempts. */
    private transient MemDataBook mdbFailedAttempts;
    
    /** Databook for reasons of failure. */
    private transient MemDataBook mdbFailedReasons;
    
    /** Panel to display failed attempts. */
    private transient UIGroupPanel panelFailedAttempts;
    
    /** Panel layout. */
    private transient UIBorderLayout blFailedAttempts;
    
    /** Table component to display the failed attempts at the import. */
    private transient UITable tblFailedAttempts;
    
    /** Panel to display failure reasons. */
    private transient UIGroupPanel panelFailedReasons;
    
    /** Panel layout. */
    private transient UIBorderLayout blFailedReasons;
    
    /** Table to display the reasons for failure. */
    private transient UITable tblFailedReasons;
    
    /** Label to display default import successful message. */
    private transient UILabel lblSuccess;
    
    /** Callback navigation table to import to. */
    private transient NavigationTable navigationTable;
    
    /** The Application instance to access global functionality. */
    private transient IWorkScreenApplication application;
    
    
    //////////////////
    // Class fields //
    //////////////////
    
    /** Switch to tell if CSV file contains all primarykey columns. */
    private transient boolean bCsvHasAllPrimaries = false;
    
    /** Maps databook RowIds to datarows for all primary key columns. Index of every databook row is needed to delete or to set a row. */
    private transient HashMap<IDataRow, Integer> hmRowIds;
    
    /** Maps CSV columns to generic column names. Key is columnId and value is used as key for other lookup tables. */
    private transient HashMap<Integer, String> hmIdToColumn;
    
    /** Maps columns to their CSV ids. */
    private transient HashMap<String, Integer> hmColumnToId;
    
    /** Reference row for search in a databook's rows. */
    private transient IDataRow rowSearch;
    
    /** Switch to cancel current import. */
    private transient boolean bCancelImport = false;
    
    /** Switch to tell if an import is currently running. */
    private transient boolean bImportRunning = false;
    
    /** Switch to tell if a whole import was finished before. Needed to decide whether to clear the reasons or the failed attempts. */
    private transient boolean bFirstImportFinished = false;
    
    /** Switch to tell if the current import attempt had an error. */
    private transient boolean bImportHadError = false;
    
    /** Switch to tell if the delimiter was manually changed. */
    private transient boolean bDelimiterManuallySet = false;
    
    /** Switch to tell if the current row was inserted. */
    private transient boolean bAttemptInserted = false;
    
    
    //////////////////////////
    // Initialization methods //
    //////////////////////////
    
    /**
     * Creates a new instance of <code>ImportDialog</code>.
     * 
     * @param pNavigationTable the navigation table to import to
     * @throws Throwable if UI building fails
     */
    public ImportDialog(NavigationTable pNavigationTable) throws Throwable
    {
        // The panel is created before super() so it can serve as both dialog content and resource
        // container. initUI runs last because it needs navigationTable and application.
        this(new UIPanel());
        
        this.navigationTable = pNavigationTable;
        this.application = ApplicationUtil.getApplication(this.navigationTable);
        
        initUI();
    }
    
    /**
     * Creates a new instance of <code>ImportDialog</code>.
     * 
     * @param pPanelMain the content of this Dialog
     */
    private ImportDialog(UIPanel pPanelMain)
    {
        super(pPanelMain);
        this.panelMain = pPanelMain;
        
        setPreferredSize(620, 400);
        setUIResourceContainer(this.panelMain);
    }
    
    /**
     * Recognizes a running import and asks if it should be terminated.
     */
    @Override
    public void notifyDestroy()
    {
        // Closing is refused while an import runs. A confirmed answer calls doCancelImport, which
        // sets bCancelImport so the following close passes this check.
        if (this.bImportRunning && !this.bCancelImport)
        {
            try
            {
                this.application.showMessage(this, 3, 5, "An import is currently going on, do you really want to cancel it?", "doCancelImport", null);
            }
            catch (Throwable e)
            {
                // If the question cannot be shown, the import is cancelled so the next close
                // attempt succeeds.
                this.bCancelImport = true;
                error(e);
            }
            
            // Stops the close without showing an error.
            throw new SilentAbortException();
        }
        
        super.notifyDestroy();
    }

    /**
     * Cancels an import.
     */
    public void doCancelImport()
    {
        // The import and retry loops check this flag before each row and stop; close() then passes
        // notifyDestroy.
        this.bCancelImport = true;
        
        close();
    }

    /**
     * Gets the callback databook.
     * 
     * @return the callback databook.
     */
    public IDataBook getDataBook()
    {
        return this.navigationTable.getDataBook();
    }
    
    /**
     * Initializes the UI.
     * 
     * @throws Throwable if the initialization fails
     */
    private void initUI() throws Throwable
    {
        setTitle("CSV Import");
        
        this.blMain = new UIBorderLayout();
        setLayout(this.blMain);
        setButtonMode(Dialog.ButtonMode.Custom);
        
        this.morphPanelMain = new MorphPanel();
        this.morphPanelMain.setTabHeaderVisible(false);
        this.morphPanelMain.setButtonPanelVisible(true);
        this.morphPanelMain.setAutoScroll(false);
        this.morphPanelMain.setDisplayMode(MorphPanel.DisplayMode.Inline);
        this.morphPanelMain.setInlineAndPopupNavigationMode(MorphPanel.NavigationMode.None);
        this.morphPanelMain.getButtonPanel().setBackground(UIColor.white);
        this.morphPanelMain.setButtonPanelMargins(5, 5, 5, 5);
        // Cancel and OK are rebound to this dialog's handlers.
        this.morphPanelMain.getCancelButton().eventAction().removeAllListeners();
        this.morphPanelMain.getCancelButton().eventAction().addListener(this, "doCancel");
        this.morphPanelMain.getOkButton().eventAction().removeAllListeners();
        this.morphPanelMain.getOkButton().eventAction().addListener(this, "doOk");
        this.morphPanelMain.getOkButton().setText("Ok");
        this.morphPanelMain.getOkButton().setImage(null);
        this.morphPanelMain.getNextButton().eventAction().addListener(this, "doNext");
        this.morphPanelMain.getNextButton().setText("Import");
        // Enabled only when content and a delimiter are present.
        this.morphPanelMain.getNextButton().setEnabled(false);
        
        this.butRetryAll = new UIButton("Retry failed");
        this.butRetryAll.eventAction().addListener(this, "doRetryAll");
        this.butRetryAll.setVisible(false);
        
        // separator line above the buttons
        UIPanel panelBorder = new UIPanel();
        panelBorder.setBackground(UIColor.darkGray);
        panelBorder.setPreferredSize(0, 1);
        
        UIFormLayout flButtonPanel = (UIFormLayout)this.morphPanelMain.getButtonPanel().getLayout();
        this.morphPanelMain.getButtonPanel().add(this.butRetryAll, flButtonPanel.getConstraints(-4, 0));
        this.morphPanelMain.getButtonPanel().add(panelBorder, 
                                                 flButtonPanel.getConstraints(flButtonPanel.getTopAnchor(), 
                                                                              flButtonPanel.getLeftAnchor(), 
                                                                              null, 
                                                                              flButtonPanel.getRightAnchor()));
        
        add(this.morphPanelMain, UIBorderLayout.CENTER);
        
        this.flUpload = new UIFormLayout();
        this.flUpload.setAnchorConfiguration("t1=10,b-2=-10");
        this.panelUpload = new UIPanel(this.flUpload);
        
        try
        {
            // The upload component is built through reflection. Any failure falls back to a plain
            // button that uses the launcher's file selection.
            this.compUpload = (IComponent)Reflective.construct("com.obnodor.apps.vaadin.components.UploadButton");
            Reflective.set(this.compUpload, "text", "Upload file");
            
            EventHandler<?> handler = (EventHandler<?>)Reflective.call(this.compUpload, "eventFileUploaded");
            handler.addListener(this, "doUploadFile");
        }
        catch (Throwable th)
        {
            // fallback to a simple button
            UIButton butUpload = new UIButton("Upload file");
            butUpload.eventAction().addListener(this, "doGetFile");
            
            this.compUpload = butUpload;
        }
        
        this.lblInfo = new UILabel("Enter or upload the CSV data to import. After uploading a file it is still possible to edit the data.");
        
        RowDefinition rdContent = new RowDefinition();
        ColumnDefinition cdContent = new ColumnDefinition("CONTENT", new StringDataType(new UITextCellEditor("text/plain;multiline")));
        rdContent.addColumnDefinition(cdContent);
        
        this.rowContent = new DataRow(rdContent);
        this.rowContent.eventValuesChanged("CONTENT").addListener(this, "doContentChanged");
        
        this.editorFileContent = new UIEditor();
        this.editorFileContent.setDataRow(this.rowContent);
        this.editorFileContent.setColumnName("CONTENT");
        this.editorFileContent.setSavingImmediate(true);
        
        this.blPanelPreview = new UIBorderLayout();
        this.blPanelPreview.setMargins(5, 0, 0, 0);
        this.panelPreview = new UIGroupPanel("Preview");
        this.panelPreview.setLayout(this.blPanelPreview);
        
        this.tblPreview = new UITable();
        this.tblPreview.setMinimumSize(0, 87);
        this.tblPreview.setShowFocusRect(false);
        this.tblPreview.setShowSelection(false);
        this.tblPreview.setCellFormatter(this, "doFormatPreview");
        
        this.panelPreview.add(this.tblPreview, UIBorderLayout.CENTER);
        
        this.flOptions = new UIFormLayout();
        this.flOptions.setMargins(0, 5, 0, 0);
        this.flOptions.setAnchorConfiguration("t1=20");
        this.panelOptions = new UIPanel(this.flOptions);
        
        this.rbOtherDelimiter = new UIRadioButton("Delimiter:");
        
        // The default delimiter is the list separator of the client locale when a language is
        // given, and otherwise the default locale's.
        String sLang = this.application.getLauncher().getParameter("client.locale.language");
        String sCountry = this.application.getLauncher().getParameter("client.locale.country");
        String sVariant = this.application.getLauncher().getParameter("client.locale.variant");
        
        String sSeparator;
        
        if (sLang != null)
        {
            sSeparator = LocaleUtil.getListSeparator(new Locale(sLang, CommonUtil.nvl(sCountry, ""), CommonUtil.nvl(sVariant, "")));
        }
        else
        {
            sSeparator = LocaleUtil.getListSeparator();
        }
        
        RowDefinition rdDelimiter = new RowDefinition();
        // The delimiter is limited to one character, and only its first character is used.
        ColumnDefinition cdDelimiter = new ColumnDefinition("DELIMITER", new StringDataType(1));
        cdDelimiter.setDefaultValue(sSeparator);
        rdDelimiter.addColumnDefinition(cdDelimiter);
        
        this.rowDelimiter = new DataRow(rdDelimiter);
        this.rowDelimiter.eventValuesChanged("DELIMITER").addListener(this, "doDelimiterValueChanged");
        
        this.editorDelimiter = new UIEditor();
        this.editorDelimiter.setDataRow(this.rowDelimiter);
        this.editorDelimiter.setColumnName("DELIMITER");
        this.editorDelimiter.setSavingImmediate(true);
        this.editorDelimiter.setMaximumSize(40, 100);
        
        this.rowDelimiter.setDefaultValues();
        
        this.rbTabDelimiter = new UIRadioButton("Use tab as delimiter");
        
        this.agDelimiter = new ActionGroup(new IToggleActionComponent[] {this.rbOtherDelimiter, this.rbTabDelimiter});
        this.agDelimiter.eventAction().addListener(this, "doDelimiterChanged");
        
        // The custom delimiter is the initial choice and starts with the locale list separator.
        this.rbOtherDelimiter.setSelected(true);
        
        this.cbxSkipEmptyRows = new UICheckBox("Ignore empty rows");
        this.cbxSkipEmptyRows.eventAction().addListener(this, "doContentChanged");
        
        this.cbxColumnHeaders = new UICheckBox("First row contains column labels");
        this.cbxColumnHeaders.setSelected(true);
        this.cbxColumnHeaders.eventAction().addListener(this, "doContentChanged");
        
        this.cbxAutomaticMapping = new UICheckBox("Automatic column detection");
        this.cbxAutomaticMapping.setSelected(true);
        this.cbxAutomaticMapping.eventAction().addListener(this, "doContentChanged");
        
        this.cbxClearTable = new UICheckBox("Clear before import");
        
        this.panelOptions.add(this.compUpload, this.flOptions.getConstraints(0, 0, -1, 0));
        this.panelOptions.add(this.rbOtherDelimiter, this.flOptions.getConstraints(0, 1));
        this.panelOptions.add(this.editorDelimiter, this.flOptions.getConstraints(1, 1));
        this.panelOptions.add(this.rbTabDelimiter, this.flOptions.getConstraints(0, 2, -1, 2));
        this.panelOptions.add(this.cbxSkipEmptyRows, this.flOptions.getConstraints(0, 3, -1, 3));
        this.panelOptions.add(this.cbxColumnHeaders, this.flOptions.getConstraints(0, 4, -1, 4));
        this.panelOptions.add(this.cbxAutomaticMapping, this.flOptions.getConstraints(0, 5, -1, 5));
        this.panelOptions.add(this.cbxClearTable, this.flOptions.getConstraints(0, 6, -1, 6));
        
        this.panelUpload.add(this.lblInfo, this.flUpload.getConstraints(0, 0, -1, 0));
        this.panelUpload.add(this.panelOptions, this.flUpload.getConstraints(-1, 1, -1, -2));
        this.panelUpload.add(this.editorFileContent, this.flUpload.getConstraints(0, 1, -2, -2));
        this.panelUpload.add(this.panelPreview, this.flUpload.getConstraints(0, -1, -1, -1));
        
        this.morphPanelMain.add(this.panelUpload, "File Upload");
        
        this.flErrorLog = new UIFormLayout();
        this.flErrorLog.setAnchorConfiguration("t1=20");
        this.panelErrorLog = new UIPanel(this.flErrorLog);
        this.panelErrorLog.setMinimumSize(0, 0);
        
        this.progressBar = new ProgressBar();
        this.progressBar.setProgressColor(new UIColor(0, 136, 0));
        this.progressBar.setShowValues(true);
        
        this.panelErrorLog.add(this.progressBar, this.flErrorLog.getConstraints(0, 0, -1, 0));
        
        this.morphPanelMain.add(this.panelErrorLog, "Progress and Errors");
    }
    
    /**
     * Loads all data and creates lookup HashMaps for fast access to the rows: Key: all primary key columns; Value: Row index.
     * 
     * @throws ModelException if something goes wrong in the model...
     */
    private void loadData() throws ModelException
    {
        // All rows are fetched first so the index covers the whole table.
        getDataBook().fetchAll();
        
        this.progressBar.setProgressText(translate("Import preparation"));
        this.progressBar.setMaxValue(getDataBook().getRowCount());
        
        this.hmRowIds = new HashMap<IDataRow, Integer>();
        
        IDataRow row;
        
        for (int rowIndex = 0; rowIndex < getDataBook().getRowCount() && !this.bCancelImport; rowIndex++)
        {
            // Each key holds only the primary key values of one row and maps to that row's index.
            // importCsvRow looks keys up with rowSearch, which has the same columns. A cancel
            // stops the loop and leaves the map partial.
            row = getDataBook().getDataRow(rowIndex).createDataRow(getDataBook().getRowDefinition().getPrimaryKeyColumnNames());
            this.hmRowIds.put(row, rowIndex);
            this.progressBar.incrementValue();
        }
    }

    
    ///////////////////
    // Model methods //
    ///////////////////
    
    /**
     * Adjusts the search key to be able to recognize already inserted values.
     * 
     * @param pRow an array of CSV data of one record
     */
    private void adjustSearchRow(String[] pRow)
    {
        try
        {
            if (this.rowSearch == null)
            {
                // Created once with only the primary key columns and reused for every CSV row; its
                // values are overwritten each time.
                this.rowSearch = getDataBook().createEmptyDataRow(getDataBook().getRowDefinition().getPrimaryKeyColumnNames());
            }
            
            List<String> listPrimaryKeys = Arrays.asList(getDataBook().getRowDefinition().getPrimaryKeyColumnNames());
            for (String sPrimaryKey : listPrimaryKeys)
            {
                // Each key value is taken from the CSV position mapped to that key column. A short
                // row, a missing mapping or a value that fails conversion all end in the catch
                // below.
                DataBookUtil.setValue(this.rowSearch, sPrimaryKey, pRow[this.hmColumnToId.get(sPrimaryKey)]);
            }
        }
        catch (Throwable thr)
        {
            // A null search row makes the lookup in importCsvRow miss, so the CSV row is imported
            // as a new one.
            this.rowSearch = null; // ignore exception
        }
    }
    
    
    ////////////////////
    // Generic events //
    ////////////////////

    /**
     * Shows a panel to position and select a file.
     * 
     * @throws Throwable if an error occurs
     */
    public void doGetFile() throws Throwable
    {
        ((UILauncher)this.application.getLauncher()).getFileHandle(this, "doUploadFile");
    }
    
    /**
     * Gathers a CSV file.
     * 
     * @param pSource Component's event source
     * @throws Exception if something goes wrong
     */
    public void doUploadFile(Object pSource) throws Exception
    {
        // Reset before the content is set, because setting CONTENT triggers doContentChanged,
        // which then detects the delimiter of the new file.
        this.bDelimiterManuallySet = false;
        
        IFileHandle fhandle;
        if (pSource instanceof IFileHandle)
        {
            fhandle = (IFileHandle)pSource;
        }
        else
        {
            try
            {
                fhandle = (IFileHandle)Reflective.call(pSource,"getFileHandle");
            }
            catch(Throwable th)
            {
                // Runtime exceptions pass through unchanged; other throwables from the reflective
                // call are wrapped.
                if(th instanceof RuntimeException)
                {
                    throw (RuntimeException)th;
                }

                throw new RuntimeException(th);
            }
        }
        
        this.rowContent.setValue("CONTENT", FileUtil.getContent(fhandle.getInputStream()));
    }
    
    /**
     * Reacts on delimiter changes.
     * 
     * @throws ModelException if a reading attempt on the model failed
     * @throws IOException if a reading attempt on the stream failed
     */
    public void doDelimiterValueChanged() throws ModelException, IOException
    {
        // Typing a delimiter selects the custom option and stops automatic detection.
        this.bDelimiterManuallySet = true;
        this.agDelimiter.setSelectedButton(this.rbOtherDelimiter);
        
        doContentChanged();
    }

    /**
     * Reacts on delimiter changes.
     * 
     * @throws ModelException if a reading attempt on the model failed
     * @throws IOException if a reading attempt on the stream failed
     */
    public void doDelimiterChanged() throws ModelException, IOException
    {
        this.bDelimiterManuallySet = true;
        
        doContentChanged();
    }

    /**
     * Method for changes in the CSV data. For a changes in the CSV Data a lots of other methods are used to analyse and fill the model.
     * 
     * @throws IOException if a reading attempt on the stream failed
     * @throws ModelException if a reading attempt on the model failed
     */
    public void doContentChanged() throws IOException, ModelException
    {
        // Disabled first; checkImportRequirements enables it again only after mapping and preview
        // were rebuilt without an exception.
        this.morphPanelMain.getNextButton().setEnabled(false);
        
        // Detection runs only until the user chooses a delimiter. doUploadFile clears the flag, so
        // each uploaded file is detected again.
        if (!this.bDelimiterManuallySet)
        {
            evaluateDelimiter();
        }
        
        if (!StringUtil.isEmpty(this.rowContent.getValueAsString("CONTENT")))
        {
            this.panelPreview.setVisible(true);
        }
        
        // Mapping must come before the preview, because reloadPreview fills the mapping row from
        // hmColumnToId.
        mapCsvColumns();
        
        reloadPreview();
        
        checkImportRequirements();
    }
    
    /**
     * Reloads the preview table from the CSV data.
     * 
     * @throws ModelException if a reading attempt on the model failed
     * @throws IOException if a reading attempt on the stream failed
     */
    @SuppressWarnings("unchecked")
    private void reloadPreview() throws ModelException, IOException
    {
        String sCSV = rowContent.getValueAsString("CONTENT");
        
        if (!StringUtil.isEmpty(sCSV))
        {
            StringReader sr = new StringReader(sCSV);
            CSVReader csvr = new CSVReader(sr, getSelectedDelimiter());
            
            try
            {
                // Only the first line decides how many preview columns exist. The reader is then
                // reopened to start again from the top. Wider later rows are cut to this width in
                // the preview.
                String[] arrHeaderLine = csvr.readNext();
                
                CommonUtil.close(csvr);
                
                sr = new StringReader(sCSV);
                csvr = new CSVReader(sr, getSelectedDelimiter());

                String sLabel;
                ColumnDefinition cdefNew;
                
                RowDefinition rdefPreview = new RowDefinition();
                for (int iColumnIndex = 0; iColumnIndex < arrHeaderLine.length; iColumnIndex++)
                {
                    if (this.cbxColumnHeaders.isSelected() && !StringUtil.isEmpty(arrHeaderLine[iColumnIndex]))
                    {
                        sLabel = arrHeaderLine[iColumnIndex];
                    }
                    else
                    {
                        sLabel = getAlphabeticStringForNumber(iColumnIndex);
                    }

                    // Column names are always the letters A, B, and so on. The label shows the CSV
                    // header when headers are on and that header cell is non-empty.
                    cdefNew = new ColumnDefinition(getAlphabeticStringForNumber(iColumnIndex));
                    cdefNew.setLabel(sLabel);
                    rdefPreview.addColumnDefinition(cdefNew);
                }
                
                if (rdefPreview.getColumnCount() > 0)
                {
                    MemDataBook mdbPreview = new MemDataBook(rdefPreview);
                    mdbPreview.setName("import_preview");
                    mdbPreview.open();
                    // The mapping row is filled below. Its final visibility is set from the
                    // automatic-mapping switch once the rows are loaded.
                    mdbPreview.setAdditionalDataRowVisible(true);
                    
                    ChangeableDataRow chRow = mdbPreview.getAdditionalDataRow();
                    
                    List<String> listColumnNames = getDatabookColumns();
                    // Slot 0 is the empty choice, so a CSV column can be left unmapped.
                    String[] cellEditorValues = new String[listColumnNames.size() + 1];
                    
                    cellEditorValues[0] = "";
                    String sColumnName;
                    for (int iColumnIndex = 1; iColumnIndex < cellEditorValues.length; iColumnIndex++)
                    {
                        sColumnName = listColumnNames.get(iColumnIndex - 1);
                        
                        cellEditorValues[iColumnIndex] = sColumnName;
                        
                        // hmColumnToId indexes come from the same first line and delimiter, so
                        // they always fit the preview columns.
                        if (this.hmColumnToId.containsKey(sColumnName))
                        {
                            chRow.setValue(chRow.getRowDefinition().getColumnDefinition(this.hmColumnToId.get(sColumnName)).getName(), 
                                           sColumnName);
                        }
                    }
                    
                    UIEnumCellEditor enumCellEditor = new UIEnumCellEditor();
                    enumCellEditor.setAllowedValues(cellEditorValues);
                    
                    for (ColumnDefinition colDef : chRow.getRowDefinition().getColumnDefinitions())
                    {
                        // One enum editor is shared by all preview columns, each offering "" plus
                        // every importable databook column.
                        colDef.getDataType().setCellEditor(enumCellEditor);
                    }
                    
                    String[] firstRow;
                    String[] secondRow;
                    
                    // Skips the header line so it is not shown as data.
                    if (this.cbxColumnHeaders.isSelected())
                    {
                        csvr.readNext();
                    }
                    
                    // At most two data rows are shown. With "Ignore empty rows" on, rows whose
                    // fields are all empty are passed over.
                    if (this.cbxSkipEmptyRows.isSelected())
                    {
                        boolean bIsEmpty = true;
                        
                        firstRow = csvr.readNext();
                        
                        while (firstRow != null && bIsEmpty)
                        {
                            for (int iIndex = 0; iIndex < firstRow.length && bIsEmpty; iIndex++)
                            {
                                if (!StringUtil.isEmpty(firstRow[iIndex]))
                                {
                                    bIsEmpty = false;
                                }
                            }
                            
                            if (bIsEmpty)
                            {
                                firstRow = csvr.readNext();
                            }
                        }
                        
                        bIsEmpty = true;
                        
                        secondRow = csvr.readNext();
                        while (secondRow != null && bIsEmpty)
                        {
                            for (int iIndex = 0; iIndex < secondRow.length && bIsEmpty; iIndex++)
                            {
                                if (!StringUtil.isEmpty(secondRow[iIndex]))
                                {
                                    bIsEmpty = false;
                                }
                            }
                            
                            if (bIsEmpty)
                            {
                                secondRow = csvr.readNext();
                            }
                        }
                    }
                    else
                    {
                        firstRow = csvr.readNext();
                        secondRow = csvr.readNext();
                    }
                    
                    if (firstRow != null)
                    {
                        mdbPreview.insert(false);
                        for (int i = 0; i < firstRow.length && i < mdbPreview.getRowDefinition().getColumnCount(); i++)
                        {
                            mdbPreview.setValue(mdbPreview.getRowDefinition().getColumnDefinition(i).getName(), firstRow[i]);
                        }
                    }
                    if (secondRow != null)
                    {
                        mdbPreview.insert(false);
                        for (int i = 0; i < secondRow.length && i < mdbPreview.getRowDefinition().getColumnCount(); i++)
                        {
                            mdbPreview.setValue(mdbPreview.getRowDefinition().getColumnDefinition(i).getName(), secondRow[i]);
                        }
                    }

                    // The selection is cleared before the listeners are added, so the setup
                    // changes above do not trigger them.
                    mdbPreview.setSelectedRow(-1);
                    mdbPreview.eventAfterRowSelected().addListener(this, "doPreviewAfterRowSelected");
                    mdbPreview.eventValuesChanged().addListener(this, "doPreviewValuesChanged");
                    // Hidden when mapping is automatic, but doNext reads the mapping from this row
                    // in both cases.
                    mdbPreview.setAdditionalDataRowVisible(!this.cbxAutomaticMapping.isSelected());
                    this.tblPreview.setDataBook(mdbPreview);
                }
                else
                {
                    this.tblPreview.setDataBook(null);
                    this.tblPreview.setColumnView(null);
                }
            }
            finally
            {
                CommonUtil.close(csvr);
            }
        }
        else
        {
            this.tblPreview.setDataBook(null);
            this.tblPreview.setColumnView(null);
        }
    }
    
    /**
     * Returns an alphabetic representation of the given number.
     * 
     * @param pNumber the number to convert
     * @return "A" for 0 until "Z" for 25 and multiple letters for bigger numbers
     */
    private String getAlphabeticStringForNumber(int pNumber)
    {
        String sReturnValue = "";
        
        int iNumber = Math.abs(pNumber);
        
        if (0 <= iNumber && iNumber <= 25)
        {
            sReturnValue = String.valueOf((char) (iNumber + 'A'));
        }
        else
        {
            // This is plain base 26 with A as digit zero, so names stay unique: 26 gives "BA", 27
            // gives "BB" and 52 gives "CA".
            sReturnValue = getAlphabeticStringForNumber(iNumber / 26) + getAlphabeticStringForNumber(iNumber % 26);
        }
        
        // Negative numbers keep their sign, so -1 gives "-B".
        if (pNumber < 0)
        {
            return "-".concat(sReturnValue);
        }
        
        return sReturnValue;
    }
    
    /**
     * Disables editing of additional preview row.
     * 
     * @throws ModelException if a reading attempt on the model failed
     */
    public void doPreviewAfterRowSelected() throws ModelException
    {
        if (this.tblPreview.getDataBook() != null)
        {
            // Any selected index above 0 makes the whole preview read-only.
            this.tblPreview.getDataBook().setReadOnly((this.tblPreview.getDataBook().getSelectedRow() > 0));
        }
    }
    
    /**
     * Invokes the correct mapping header value.
     * 
     * @param pDataRowEvent the event to contain changed values
     * @throws ModelException if a reading attempt on the model failed
     */
    @SuppressWarnings("unchecked")
    public void doPreviewValuesChanged(DataRowEvent pDataRowEvent) throws ModelException
    {
        if (this.tblPreview.getDataBook() != null)
        {
            MemDataBook mdbPreview = (MemDataBook)this.tblPreview.getDataBook();
            final String sSelectedColumn = mdbPreview.getSelectedColumn();
            
            ArrayUtil<String> arrChangedColumns = new ArrayUtil<String>(pDataRowEvent.getChangedColumnNames());
            String sNewValue;
            
            for (String sChangedColumn : arrChangedColumns)
            {
                sNewValue = mdbPreview.getValueAsString(sChangedColumn);
                
                if (!StringUtil.isEmpty(sNewValue))
                {
                    for (String sColumn : mdbPreview.getRowDefinition().getColumnNames())
                    {
                        // Keeps each databook column mapped to at most one CSV column. Choosing a
                        // column clears the same choice in other preview columns, except columns
                        // changed in this same event.
                        if (!arrChangedColumns.contains(sColumn) && sNewValue.equals(mdbPreview.getValueAsString(sColumn)))
                        {
                            mdbPreview.setValue(sColumn, "");
                        }
                    }
                }
            }
            
            // Puts back the column that was selected before the clearing setValue calls.
            mdbPreview.setSelectedColumn(sSelectedColumn);
        }
    }
    
    /**
     * Formats additional data row.
     * 
     * @param pDataBook source of this formatter
     * @param pDataPage current active data page of the {@link IDataBook pDataBook}
     * @param pDataRow the current {@link IDataRow}
     * @param pColumnName  the name of the column
     * @param pRow the row index
     * @param pColumn the column index
     * @return the format
     * @throws Throwable if formatting fails
     */
    public ICellFormat doFormatPreview(IDataBook pDataBook, IDataPage pDataPage, IDataRow pDataRow, String pColumnName, int pRow, int pColumn) throws Throwable
    {
        // The identity comparison marks only the preview's mapping row.
        if (this.tblPreview.getDataBook() != null && pDataRow == this.tblPreview.getDataBook().getAdditionalDataRow())
        {
            return CELLFORMAT_ADDITIONAL_DATAROW;
        }
        
        return null;
    }
    
    /**
     * Maps CSV columns to available databook columns by comparing their names and labels.
     * 
     * @throws ModelException if a reading attempt on the model failed
     * @throws IOException if a reading attempt on the stream failed
     */
    private void mapCsvColumns() throws ModelException, IOException
    {
        String sCSV = this.rowContent.getValueAsString("CONTENT");
        
        this.hmIdToColumn = new LinkedHashMap<Integer, String>();
        this.hmColumnToId = new LinkedHashMap<String, Integer>();
        
        // doNext recomputes this from the final mapping; it is reset here so no stale value is
        // kept.
        this.bCsvHasAllPrimaries = false;

        if (!StringUtil.isEmpty(sCSV))
        {
            StringReader sr = new StringReader(sCSV);
            CSVReader csvr = new CSVReader(sr, getSelectedDelimiter());
            
            try
            {
                String[] sCsvColumns = csvr.readNext();
                
                // A fresh mutable list, since matched entries are removed from it below.
                List<String> listDatabookColumns = getDatabookColumns();

                if (this.cbxColumnHeaders.isSelected())
                {
                    String sCsvColumn;
                    String sLabel;
                    String sMapped;
                    
                    for (int iColIndex = 0; iColIndex < sCsvColumns.length; iColIndex++)
                    {
                        sCsvColumn = sCsvColumns[iColIndex];
                        sMapped = null;
                        
                        for (String sColumn : listDatabookColumns)
                        {
                            sLabel = getDataBook().getRowDefinition().getColumnDefinition(sColumn).getLabel();

                            // Matches case-insensitively on the column name, its label or its
                            // translated label; the first matching databook column wins.
                            if (sCsvColumn.equalsIgnoreCase(sColumn) || sCsvColumn.equalsIgnoreCase(sLabel)
                                    || sCsvColumn.equalsIgnoreCase(translate(sLabel)))
                            {
                                sMapped = sColumn;
                                break;
                            }
                        }
                        
                        if (!StringUtil.isEmpty(sMapped))
                        {
                            this.hmIdToColumn.put(iColIndex, sMapped);
                            this.hmColumnToId.put(sMapped, iColIndex);
                            
                            // A matched column leaves the list, so two CSV headers cannot map to
                            // the same databook column.
                            listDatabookColumns.remove(sMapped);
                        }
                    }
                }
                else
                {
                    // Without headers the mapping is by position. For example, 5 CSV columns and 3
                    // databook columns map CSV columns 0 to 2 only.
                    for (int iColIndex = 0; iColIndex < Math.min(sCsvColumns.length, listDatabookColumns.size()); iColIndex++)
                    {
                        this.hmIdToColumn.put(iColIndex, listDatabookColumns.get(iColIndex));
                        this.hmColumnToId.put(listDatabookColumns.get(iColIndex), iColIndex);
                    }
                }
            }
            finally
            {
                CommonUtil.close(csvr);
            }
        }
    }
    
    /**
     * Checks if all conditions are met for import so that the next button can be enabled or disabled.
     * 
     * @throws ModelException if a reading attempt on the model failed
     */
    private void checkImportRequirements() throws ModelException
    {
        boolean bNext = !StringUtil.isEmpty(this.rowContent.getValueAsString("CONTENT"));
        
        // Tab needs no input, but a custom delimiter must be non-empty.
        bNext = bNext && (this.rbTabDelimiter.isSelected() || !StringUtil.isEmpty(this.rowDelimiter.getValueAsString("DELIMITER")));
        
        this.morphPanelMain.getNextButton().setEnabled(bNext);
    }
    
    /**
     * Evaluates the delimiter with biggest impact.
     * 
     * @throws ModelException if a reading attempt failed
     * @throws IOException if a reading attempt on the stream failed
     */
    private void evaluateDelimiter() throws ModelException, IOException
    {
        String sCSV = this.rowContent.getValueAsString("CONTENT");
        
        if (StringUtil.isEmpty(sCSV))
        {
            return;
        }
        
        // Candidates are listed in order of preference. The winner produces the most fields in the
        // first two lines. Ties keep the earlier candidate because the comparison below is strict,
        // so single-column text selects tab. For example, "a;b;c" gives 1, 3 and 1 fields and
        // selects ';'.
        char[] chDelims = {'\t', ';', ','};
        int[] iColumns = new int[chDelims.length];
        
        StringReader sr = null;
        CSVReader csvr = null;
        
        for (int i = 0; i < chDelims.length; i++)
        {
            try
            {
                sr = new StringReader(sCSV);
                csvr = new CSVReader(sr, chDelims[i]);
                
                String[] sLine = csvr.readNext();
                String[] sLine2;
                if (sLine != null)
                {
                    sLine2 = csvr.readNext();
                }
                else
                {
                    sLine2 = null;
                }
                
                // The wider of the two lines counts, so one short line does not decide alone.
                iColumns[i] = Math.max((sLine != null ? sLine.length : 0), (sLine2 != null ? sLine2.length : 0));
            }
            finally
            {
                if (sr != null)
                {
                    try
                    {
                        sr.close();
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                }
                
                if (csvr != null)
                {
                    try
                    {
                        csvr.close();
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                }
            }
        }
        
        int iMax = iColumns[0];
        char chDelimiter = chDelims[0];
        
        for (int i = 1; i < iColumns.length; i++)
        {
            if (iColumns[i] > iMax)
            {
                iMax = iColumns[i];
                chDelimiter = chDelims[i];
            }
        }
        
        if (chDelimiter == '\t')
        {
            this.agDelimiter.setSelectedButton(this.rbTabDelimiter);
        }
        else
        {
            this.agDelimiter.setSelectedButton(this.rbOtherDelimiter);
            
            try
            {
                // Dispatch is off so this automatic value does not reach doDelimiterValueChanged.
                // That handler would mark the delimiter as manually set and stop further
                // detection.
                this.rowDelimiter.eventValuesChanged("DELIMITER").setDispatchEventsEnabled(false);
                
                this.rowDelimiter.setValue("DELIMITER", "" + chDelimiter);
            }
            finally
            {
                this.rowDelimiter.eventValuesChanged("DELIMITER").setDispatchEventsEnabled(true);
            }
        }
    }
    
    /**
     * Returns the delimiter to use for import data.
     * 
     * @return the delimiter to use for import data.
     * @throws ModelException if a reading attempt on the model failed
     */
    private char getSelectedDelimiter() throws ModelException
    {
        if (this.rbTabDelimiter.isSelected())
        {
            return '\t';
        }
        else
        {
            if (!StringUtil.isEmpty(this.rowDelimiter.getValueAsString("DELIMITER")))
            {
                return this.rowDelimiter.getValueAsString("DELIMITER").charAt(0);
            }
            else
            {
                // ';' is used only when the field is empty, a state in which
                // checkImportRequirements keeps the import disabled.
                return ';';
            }
        }
    }

    
    ///////////////////////
    // Events For Import //
    ///////////////////////
    
    /**
     * Initiates the import procedure.
     * 
     * @throws ModelException if reading or writing attempts fail
     * @throws IOException if a reading attempt on the stream failed
     */
    public void doNext() throws ModelException, IOException
    {
        this.morphPanelMain.getPreviousButton().setVisible(false);
        this.morphPanelMain.getOkButton().setEnabled(false);
        
        // The mapping is rebuilt from the preview's mapping row, which holds both the automatic
        // result and manual changes. It replaces what mapCsvColumns produced.
        this.hmColumnToId = new HashMap<String, Integer>();
        this.hmIdToColumn = new HashMap<Integer, String>();
        
        this.bCsvHasAllPrimaries = false;
        
        ArrayList<String> listPrimaryKeys = new ArrayList<String>(Arrays.asList(getDataBook().getRowDefinition().getPrimaryKeyColumnNames()));
        
        boolean bHasPrimaries = !listPrimaryKeys.isEmpty();
        
        MemDataBook mdbPreview = (MemDataBook)this.tblPreview.getDataBook();
        String sMappedColumn;
        
        if (mdbPreview != null)
        {
            for (int iColumnIndex = 0; iColumnIndex < mdbPreview.getRowDefinition().getColumnCount(); iColumnIndex++)
            {
                sMappedColumn = mdbPreview.getAdditionalDataRow().getValueAsString(mdbPreview.getRowDefinition().getColumnDefinition(iColumnIndex).getName());
                
                if (!StringUtil.isEmpty(sMappedColumn))
                {
                    this.hmColumnToId.put(sMappedColumn, iColumnIndex);
                    this.hmIdToColumn.put(iColumnIndex, sMappedColumn);
                    
                    listPrimaryKeys.remove(sMappedColumn);
                }
            }
        }
        
        // Key lookup requires the book to have primary key columns and every one of them to be
        // mapped. A book without keys always gets inserts.
        this.bCsvHasAllPrimaries = bHasPrimaries && listPrimaryKeys.isEmpty();
        
        RowDefinition rdefFailedAttempts = new RowDefinition();
        ColumnView cviewFailedAttempts = new ColumnView();
        ColumnDefinition cdefNew;
        
        for (ColumnDefinition cdefOld : getDataBook().getRowDefinition().getColumnDefinitions())
        {
            // The failed-attempts book holds only the mapped columns, in databook order, plus the
            // internal_id key, which the table view leaves out.
            if (this.hmColumnToId.containsKey(cdefOld.getName()))
            {
                cviewFailedAttempts.addColumnNames(cdefOld.getName());

                cdefNew = new ColumnDefinition(cdefOld.getName());
                cdefNew.setLabel(translate(cdefOld.getLabel()));

                rdefFailedAttempts.addColumnDefinition(cdefNew);
            }
        }
        this.mdbFailedAttempts = new MemDataBook(rdefFailedAttempts);
        
        this.mdbFailedAttempts.setName("import_failed_attempts");
        this.mdbFailedAttempts.getRowDefinition().addColumnDefinition(new ColumnDefinition("internal_id", new BigDecimalDataType()));
        this.mdbFailedAttempts.getRowDefinition().setPrimaryKeyColumnNames("internal_id");
        this.mdbFailedAttempts.open();
        
        RowDefinition rdefFailedReasons = new RowDefinition();
        rdefFailedReasons.addColumnDefinition(new ColumnDefinition("attempt_id", new BigDecimalDataType()));
        rdefFailedReasons.addColumnDefinition(new ColumnDefinition("action"));
        rdefFailedReasons.addColumnDefinition(new ColumnDefinition("exception"));
        
        ((StringDataType)(rdefFailedReasons.getColumnDefinition("exception").getDataType())).setTranslator(this);
        
        this.mdbFailedReasons = new MemDataBook(rdefFailedReasons);
        
        this.mdbFailedReasons.setName("import_failed_reasons");
        // Because of this reference, the reasons table shows only the reasons of the selected
        // failed attempt.
        this.mdbFailedReasons.setMasterReference(new ReferenceDefinition(new String[]{"attempt_id"}, 
                                                                         this.mdbFailedAttempts, 
                                                                         new String[]{"internal_id"}));
        this.mdbFailedReasons.getRowDefinition().getColumnDefinition("action").setLabel(translate("Action"));
        this.mdbFailedReasons.getRowDefinition().getColumnDefinition("exception").setLabel(translate("Exception"));
        // attempt_id is kept out of the table view.
        this.mdbFailedReasons.getRowDefinition().setColumnView(ITableControl.class,new ColumnView("action", "exception"));
        this.mdbFailedReasons.open();
        
        this.blFailedAttempts = new UIBorderLayout();
        this.blFailedAttempts.setMargins(5, 0, 0, 0);
        this.panelFailedAttempts = new UIGroupPanel("Failed data rows");
        this.panelFailedAttempts.setLayout(this.blFailedAttempts);
        this.tblFailedAttempts = new UITable(this.mdbFailedAttempts, cviewFailedAttempts);
        // Stays disabled until afterImport finds failures.
        this.tblFailedAttempts.setEnabled(false);
        this.tblFailedAttempts.setPreferredSize(100, 100);
        
        this.panelFailedAttempts.add(this.tblFailedAttempts, UIBorderLayout.CENTER);
        
        this.panelErrorLog.add(this.panelFailedAttempts, this.flErrorLog.getConstraints(0, 1, -1, -2));
        
        this.blFailedReasons = new UIBorderLayout();
        this.blFailedReasons.setMargins(5, 0, 0, 0);
        this.panelFailedReasons = new UIGroupPanel("Reasons for failure");
        this.panelFailedReasons.setLayout(this.blFailedReasons);
        this.panelFailedReasons.setMinimumSize(0, 100);
        // Gets its databook only in afterImport, and only when failures exist.
        this.tblFailedReasons = new UITable(null);
        this.tblFailedReasons.setEditable(false);
        this.tblFailedReasons.setAutoResize(false);
        this.tblFailedReasons.setTranslationEnabled(true);
        this.lblSuccess = new UILabel("<html>The import finished successfully.</html>");
        this.lblSuccess.setFont(UIFont.getDefaultFont().deriveFont(UIFont.PLAIN, 16));
        this.lblSuccess.setVisible(false);
        this.lblSuccess.setVerticalAlignment(1);
        this.lblSuccess.setHorizontalAlignment(1);
        
        this.panelFailedReasons.add(this.tblFailedReasons, UIBorderLayout.CENTER);
        
        this.panelErrorLog.add(this.panelFailedReasons, this.flErrorLog.getConstraints(0, -1, -1, -1));
        
        // Shares the area of the two failure panels; afterImport shows either those panels or this
        // label.
        this.panelErrorLog.add(this.lblSuccess, this.flErrorLog.getConstraints(0, 1, -1, -1));
        
        // disable controls
        
        IControl[] controls = getDataBook().getControls();
        for (IControl control : controls)
        {
            getDataBook().removeControl(control);
        }
        
        IControl[] mfacontrols = this.mdbFailedAttempts.getControls();
        for (IControl control : mfacontrols)
        {
            this.mdbFailedAttempts.removeControl(control);
        }
        
        IControl[] mfrcontrols = this.mdbFailedReasons.getControls();
        for (IControl control : mfrcontrols)
        {
            this.mdbFailedReasons.removeControl(control);
        }
        
        // The import runs through invokeInThread. After an error afterImport still ends the run, and
        // the controls detached above are reattached in finally. While it runs, bImportRunning
        // makes notifyDestroy ask before closing.
        invokeInThread(new Runnable()
        {
            public void run()
            {
                try
                {
                    bImportRunning = true;
                    
                    startImport();
                }
                catch (Throwable e)
                {
                    error(e);
                    
                    try
                    {
                        afterImport();
                    }
                    catch (ModelException me)
                    {
                        // ignore
                    }
                }
                finally
                {
                    for (IControl control : controls)
                    {
                        getDataBook().addControl(control);
                    }
                    
                    for (IControl control : mfacontrols)
                    {
                        mdbFailedAttempts.addControl(control);
                    }
                    
                    for (IControl control : mfrcontrols)
                    {
                        mdbFailedReasons.addControl(control);
                    }
                    
                    // for control propagation
                    getDataBook().notifyRepaintControls();
                    mdbFailedAttempts.notifyRepaintControls();
                    mdbFailedReasons.notifyRepaintControls();
                }
            }
        });
    }

    /**
     * Calculates importable CSV rows and the imports the CSV data.
     * 
     * @throws ModelException from MemDataBook
     * @throws IOException from CSVReader
     */
    private void startImport() throws ModelException, IOException
    {
        // Clearing deletes all existing rows, so every CSV row is inserted and no key index is
        // needed. Without clearing, the index is built only when all key columns are mapped.
        if (this.cbxClearTable.isSelected())
        {
            getDataBook().deleteAllRows();
        }
        else if (this.bCsvHasAllPrimaries)
        {
            loadData();
        }

        String sCSV = this.rowContent.getValueAsString("CONTENT");
        
        StringReader sr = new StringReader(sCSV);
        CSVReader csvr = new CSVReader(sr, getSelectedDelimiter());
        
        try
        {
            // This first pass only counts data rows for the progress maximum. The header is
            // skipped, and empty rows are counted because importCsvRow advances the progress for
            // them too.
            this.progressBar.setValue(0);
            this.progressBar.setMaxValue(0);
            this.progressBar.setProgressText(translate("Importing"));
            
            if (this.cbxColumnHeaders.isSelected())
            {
                csvr.readNext();
            }
            
            while (csvr.readNext() != null && !this.bCancelImport)
            {
                this.progressBar.incrementMaxValue();
            }
        }
        finally
        {
            CommonUtil.close(csvr);
        }
        
        // The second pass uses a fresh reader and imports row by row until the end or a cancel.
        sr = new StringReader(sCSV);
        csvr = new CSVReader(sr, getSelectedDelimiter());
        
        try
        {
            if (this.cbxColumnHeaders.isSelected())
            {
                csvr.readNext();
            }
            
            String[] sRow = csvr.readNext();
            
            while (sRow != null && !this.bCancelImport)
            {
                importCsvRow(sRow);
                sRow = csvr.readNext();
            }
        }
        finally
        {
            CommonUtil.close(csvr);
        }
        
        // Set even after a cancel. From now on addFailReason no longer inserts failed-attempt
        // rows, and preClearReasons clears reasons before each row.
        this.bFirstImportFinished = true;
        
        afterImport();
    }
    
    /**
     * Changes to post import state.
     * 
     * @throws ModelException if something goes wrong
     */
    private void afterImport() throws ModelException
    {
        // Cleared here so notifyDestroy lets the dialog close without asking.
        this.bImportRunning = false;
        
        this.progressBar.setProgressText(translate("Processed"));
        
        updateFailedAttemptsText();
        
        if (this.mdbFailedAttempts.getRowCount() > 0)
        {
            // No failed attempt is selected, so the reasons table stays empty until one is chosen.
            this.mdbFailedAttempts.setSelectedRow(-1);
            
            this.tblFailedReasons.setDataBook(this.mdbFailedReasons);
            
            this.butRetryAll.setVisible(true);
            this.butRetryAll.setEnabled(true);
            this.tblFailedAttempts.setEnabled(true);
        }
        else
        {
            this.panelFailedReasons.setVisible(false);
            this.panelFailedAttempts.setVisible(false);
            this.lblSuccess.setVisible(true);
            
            this.butRetryAll.setVisible(false);
        }
        
        this.morphPanelMain.getOkButton().setEnabled(true);
    }

    /**
     * Updates the number of failed attempts in the panel's border.
     * 
     * @throws ModelException if something goes wrong
     */
    private void updateFailedAttemptsText() throws ModelException
    {
        this.panelFailedAttempts.setText("(" + this.mdbFailedAttempts.getRowCount() + ") Failed data rows");
    }

    /**
     * Imports one CSV row.
     * 
     * @param pRow an array of CSV data of one record
     * @throws ModelException from MemDataBook 
     */
    private void importCsvRow(String[] pRow) throws ModelException
    {
        if (isRowValidImport(pRow))
        {
            // Key lookup needs every primary key column mapped and a table that was not cleared;
            // only then has loadData filled hmRowIds.
            if (this.bCsvHasAllPrimaries && !this.cbxClearTable.isSelected())
            {
                adjustSearchRow(pRow);

                // rowSearch is null when its key could not be built. HashMap.get(null) then finds
                // nothing, and the row is inserted.
                Integer iRowId = this.hmRowIds.get(this.rowSearch);
                
                if (iRowId != null)
                {
                    updateData(pRow, iRowId);
                }
                else
                {
                    insertData(pRow);
                }
            }
            else
            {
                insertData(pRow);
            }
            // Runs for inserts and updates alike, recording or removing the failed attempt
            // depending on bImportHadError.
            updateFailedAttempt(pRow);
        }
        // Progress also advances for skipped empty rows, matching the counting pass in
        // startImport, which counts every row.
        this.progressBar.incrementValue();
    }
    
    /**
     * Checks if at least one value is not empty.
     * 
     * @param pRow the string array to check
     * @return true if table option 'Ignore empty rows' is not selected or at least one value is not empty, otherwise false
     */
    private boolean isRowValidImport(String[] pRow)
    {
        if (this.cbxSkipEmptyRows.isSelected())
        {
            for (int iIndex = 0; iIndex < pRow.length; iIndex++)
            {
                // A row counts as non-empty only when a non-empty value sits in a mapped column.
                // For example, a row whose only value is in an unmapped column is skipped.
                if (!StringUtil.isEmpty(pRow[iIndex]) && this.hmIdToColumn.containsKey(iIndex))
                {
                    return true;
                }
            }
            
            return false;
        }
        
        return true;
    }
    
    /**
     * Inserts CSV data as new record into the table.
     * 
     * @param pRow an array of CSV data of an CSV record
     * @throws ModelException from MemDataBook
     */
    private void insertData(String[] pRow) throws ModelException
    {
        preClearReasons();
        
        // Selecting the last row and inserting after it appends the new row at the end. This keeps
        // the indexes stored in hmRowIds pointing at the same rows. With an empty book the
        // selected index is -1.
        getDataBook().setSelectedRow(getDataBook().getRowCount() - 1);
        
        getDataBook().insert(false);
        
        fillInData(pRow);
        
        saveInsertUpdate(false);
    }
    
    /**
     * Updates an existing row in the current table.
     * 
     * @param pRow an array of CSV data
     * @param pRowId the id of row in the current databook for data update/storage
     * @throws ModelException from MemDataBook
     */
    private void updateData(String[] pRow, int pRowId) throws ModelException
    {
        preClearReasons();
        
        getDataBook().setSelectedRow(pRowId);
        
        // The selection can end up on another row. Values are written only when the requested row
        // became current, but the save or restore below still runs.
        if (getDataBook().getSelectedRow() == pRowId)
        {
            fillInData(pRow);
        }
        
        saveInsertUpdate(true);
    }
    
    /**
     * Puts the Objects into their correct fields in the current table.
     * 
     * @param pRow an array of CSV data
     * @throws ModelException from MemDataBook
     */
    private void fillInData(String[] pRow) throws ModelException
    {
        fillInData(pRow, getDataBook(), true);
    }
    
    /**
     * Puts the Objects into the fields in the given databook.
     * 
     * @param pRow an array of CSV data
     * @param pDatabook the databook to fill
     * @param pAddReason switch to tell if one should pass the reason for setValue failure
     * @throws ModelException from MemDataBook
     */
    private void fillInData(String[] pRow, final IDataBook pDatabook, boolean pAddReason) throws ModelException
    {
        String sColumn;
        
        for (int i = 0; i < pRow.length; i++)
        {
            sColumn = this.hmIdToColumn.get(i);
            
            if (!StringUtil.isEmpty(sColumn))
            {
                try
                {
                    // Each column is set separately, so one bad value is recorded while the
                    // remaining columns are still tried.
                    DataBookUtil.setValue(pDatabook, sColumn, pRow[i]);
                }
                catch (Throwable thr)
                {
                    // Without pAddReason the failure is passed to error() instead of being
                    // recorded as a reason.
                    if (pAddReason)
                    {
                        addFailReason("Column: " + pDatabook.getRowDefinition().getColumnDefinition(sColumn).getLabel(),
                                      thr.getMessage());
                    }
                    else
                    {
                        error(thr);
                    }
                }
            }
        }
    }
    
    /**
     * Pre clears print of multiple reasons for fail attempt.
     * 
     * @throws ModelException if the model had an exception
     */
    private void preClearReasons() throws ModelException
    {
        // After the first import this runs only for retries. It clears the reasons shown for the
        // attempt being retried, so only fresh ones remain. During the first import nothing is
        // deleted.
        if (this.bFirstImportFinished)
        {
            this.mdbFailedReasons.deleteAllRows();
        }
        
        // Both flags apply to one CSV row. addFailReason sets them, and saveInsertUpdate and
        // updateFailedAttempt read them, so they must be reset before any value is written.
        this.bAttemptInserted = false;
        this.bImportHadError = false;
    }
    
    /**
     * Adds fail reason for setValue exceptions.
     * 
     * @param pAction the column
     * @param pMessage the set value exception message
     * @throws ModelException from MemDataBook
     */
    private void addFailReason(String pAction, String pMessage) throws ModelException
    {
        // A failed-attempt row is inserted at most once per CSV row, and only during the first
        // import. On a retry the selected failed-attempt row is reused, so new reasons collect on
        // it instead of creating a duplicate.
        if (!this.bAttemptInserted && !this.bFirstImportFinished)
        {
            this.bAttemptInserted = true;
            
            this.mdbFailedAttempts.insert(false);
            // internal_id is the row index at insert time, so the third failed row gets 2. Reason
            // rows are linked to it through attempt_id.
            this.mdbFailedAttempts.setValue("internal_id", BigDecimal.valueOf(this.mdbFailedAttempts.getSelectedRow()));
        }
        
        this.bImportHadError = true;
        
        // The reason goes into the detail book, which the master reference binds to the selected
        // failed-attempt row.
        this.mdbFailedReasons.insert(false);
        this.mdbFailedReasons.setValue("action", pAction);
        this.mdbFailedReasons.setValue("exception", pMessage);
    }
    
    /**
     * Saves the inserted or updated row, or reverts it if an error occurred.
     * A failed save is added as fail reason.
     * 
     * @param pUpdate switch to select between update or insert clear
     * @throws ModelException from MemDataBook
     */
    private void saveInsertUpdate(boolean pUpdate) throws ModelException
    {
        // After any setValue failure the row is reverted without a save attempt: an update gets
        // its previous values back, and a new row is deleted again.
        if (this.bImportHadError)
        {
            if (pUpdate)
            {
                getDataBook().restoreSelectedRow();
            }
            else
            {
                getDataBook().delete();
            }
            
            this.tblFailedAttempts.notifyRepaint();
        }
        else
        {
            try
            {
                // A failed save becomes its own reason, labelled with the translated "Insert" or
                // "Update" between dashes and carrying the root cause message.
                getDataBook().saveSelectedRow();
            }
            catch (Throwable thr)
            {
                addFailReason("--" + translate(!pUpdate ? "Insert" : "Update") + "--", ExceptionUtil.getRootCause(thr).getMessage());
                
                if (pUpdate)
                {
                    getDataBook().restoreSelectedRow();
                }
                else
                {
                    getDataBook().delete();
                }
            }
        }
    }
    
    /**
     * Updates data insert attempts that failed and removes them if they were inserted in the main table.
     * 
     * @param pRow the data row to append
     * @throws ModelException from MemDataBook
     */
    private void updateFailedAttempt(String[] pRow) throws ModelException
    {
        // Only mapped columns are copied, keyed by the databook column name, which is also the
        // column name in mdbFailedAttempts.
        if (this.bImportHadError)
        {
            for (int iColumnIndex = 0; iColumnIndex < (pRow != null ? pRow.length : 0); iColumnIndex++)
            {
                String sColumn = this.hmIdToColumn.get(iColumnIndex);
                
                if (!StringUtil.isEmpty(sColumn))
                {
                    this.mdbFailedAttempts.setValue(this.hmIdToColumn.get(iColumnIndex), pRow[iColumnIndex]);
                }
            }
        }
        else
        {
            // A successful retry removes its failed-attempt row, and doRetryAll relies on that
            // removal when it reuses the same index. In the first import a successful row had no
            // failed-attempt row, so nothing is deleted.
            if (this.bFirstImportFinished)
            {
                this.mdbFailedAttempts.delete();
            }
        }
    }
    
    
    //////////////////////
    // Events For Retry //
    //////////////////////
    
    /**
     * Performs import retry for selected element.
     * 
     * @throws ModelException from MemDataBook
     */
    public void doRetry() throws ModelException
    {
        // Rebuilds the CSV row from the stored values and sends it through the normal import path.
        // Because bFirstImportFinished is true, this failed-attempt row is reused.
        if (this.mdbFailedAttempts.getSelectedRow() > -1)
        {
            importCsvRow(createCsvRowFromDataRow(this.mdbFailedAttempts));
        }
    }
    
    /**
     * Retries all import attempts that failed by an exception and lists them through.
     * 
     * @throws ModelException from MemDataBook
     */
    public void doRetryAll() throws ModelException
    {
        // Both are disabled for the run; afterImport enables them again.
        this.butRetryAll.setEnabled(false);
        this.morphPanelMain.getOkButton().setEnabled(false);
        
        this.bImportRunning = true;
        
        // Detached during the retry and attached again in afterImport when failures remain.
        this.tblFailedReasons.setDataBook(null);
        
        // disable controls
        
        IControl[] controls = getDataBook().getControls();
        for (IControl control : controls)
        {
            getDataBook().removeControl(control);
        }
        
        IControl[] mfacontrols = this.mdbFailedAttempts.getControls();
        for (IControl control : mfacontrols)
        {
            this.mdbFailedAttempts.removeControl(control);
        }
        
        IControl[] mfrcontrols = this.mdbFailedReasons.getControls();
        for (IControl control : mfrcontrols)
        {
            this.mdbFailedReasons.removeControl(control);
        }
        
        // One progress step per failed attempt.
        this.progressBar.setMaxValue(this.mdbFailedAttempts.getRowCount());
        this.progressBar.setValue(0);
        this.progressBar.setProgressText(translate("Importing"));
        
        // Runs through invokeInThread like the first import. The finally block reattaches the
        // controls and calls afterImport even after an error, ignoring its ModelException.
        invokeInThread(new Runnable()
        {
            public void run()
            {
                try
                {
                    int count = mdbFailedAttempts.getRowCount();

                    for (int iRowIndex = 0; iRowIndex < count && !bCancelImport; iRowIndex++)
                    {
                        mdbFailedAttempts.setSelectedRow(iRowIndex);
                        doRetry();
                        
                        // a successful retry removes the attempt, so the same index is used again
                        if (!bImportHadError)
                        {
                            count--;
                            iRowIndex--;
                        }
                    }
                    
                    mdbFailedAttempts.setSelectedRow(0);
                }
                catch (Throwable thr)
                {
                    error(thr);
                }
                finally
                {
                    for (IControl control : controls)
                    {
                        getDataBook().addControl(control);
                    }
                    
                    for (IControl control : mfacontrols)
                    {
                        mdbFailedAttempts.addControl(control);
                    }
                    
                    for (IControl control : mfrcontrols)
                    {
                        mdbFailedReasons.addControl(control);
                    }
                    
                    progressBar.setProgressText(translate("Processed"));

                    // for control propagation
                    getDataBook().notifyRepaintControls();
                    mdbFailedAttempts.notifyRepaintControls();
                    mdbFailedReasons.notifyRepaintControls();
                    
                    try
                    {
                        afterImport();
                    }
                    catch (ModelException me)
                    {
                        // ignore
                    }
                }
            }
        });
    }
    
    /**
     * Creates a String array from a DataRow, with every value at the index of its CSV column.
     * 
     * @param pRow a reference row to get the list of columns to import
     * @return the properly ordered String array
     * @throws ModelException if a value can't be read
     */
    private String[] createCsvRowFromDataRow(IDataRow pRow) throws ModelException
    {
        int iLength = 0;
        
        for (Integer iIndex : this.hmIdToColumn.keySet())
        {
            // The array reaches up to the highest mapped index. For example, mapped indexes 0 and
            // 3 give length 4 with null at 1 and 2. fillInData skips those positions because they
            // have no mapping.
            iLength = Math.max(iLength, iIndex.intValue() + 1);
        }
        
        String[] sRow = new String[iLength];
        
        for (Integer iIndex : this.hmIdToColumn.keySet())
        {
            sRow[iIndex.intValue()] = pRow.getValueAsString(this.hmIdToColumn.get(iIndex));
        }
        
        return sRow;
    }
    
    /**
     * Gets all columns to import.
     * 
     * @return a list of All columns that should be imported
     */
    private List<String> getDatabookColumns()
    {
        String[] saColumnNames = this.navigationTable.getDataBook().getRowDefinition().getColumnNames();
        // Columns the navigation table forbids for import are not offered or mapped automatically.
        // A new mutable list is returned because callers remove entries from it.
        saColumnNames = ArrayUtil.removeAll(saColumnNames, this.navigationTable.getForbiddenImportColumnNames());
        
        return new ArrayList<String>(Arrays.asList(saColumnNames));
    }
    
}   // ImportDialog
