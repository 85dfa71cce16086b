package com.obnodor.apps.projx;

import com.obnodor.apps.projx.screens.DataSourceWorkScreen;
import com.obnodor.apps.util.Var;
import com.obnodor.rad.application.ApplicationUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.LocaleUtil;
import com.obnodor.util.type.StringUtil;
import com.obnodor.util.xml.XmlNode;
import com.obnodor.util.xml.XmlWorker;

import java.io.ByteArrayInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.rad.application.IWorkScreen;
import javax.rad.application.genui.RemoteWorkScreen;
import javax.rad.application.genui.UILauncher;
import javax.rad.genui.celleditor.UIChoiceCellEditor;
import javax.rad.genui.celleditor.UIDateCellEditor;
import javax.rad.genui.celleditor.UINumberCellEditor;
import javax.rad.io.FileHandle;
import javax.rad.io.IFileHandle;
import javax.rad.model.ColumnDefinition;
import javax.rad.model.IDataBook;
import javax.rad.model.IDataSource;
import javax.rad.model.IRowDefinition;
import javax.rad.model.ModelException;
import javax.rad.model.condition.Equals;
import javax.rad.model.condition.ICondition;
import javax.rad.model.condition.LikeIgnoreCase;
import javax.rad.model.condition.Or;
import javax.rad.model.event.DataBookEvent;
import javax.rad.model.event.DataRowEvent;
import javax.rad.model.event.IDataBookListener;
import javax.rad.model.reference.ReferenceDefinition;
import javax.rad.model.ui.ICellEditor;
import javax.rad.model.ui.IControl;
import javax.rad.ui.IComponent;
import javax.rad.ui.celleditor.ILinkedCellEditor;
import javax.rad.util.SilentAbortException;

/**
 * Generic functions for ProjX applications.
 */
public class ProjXUtil extends ApplicationUtil implements IDataBookListener
{
    /** the date editor. */
    public static final UIDateCellEditor DATE_EDITOR = new UIDateCellEditor();
    /** the short date editor. */
    public static final UIDateCellEditor DATE_SHORT_EDITOR = new UIDateCellEditor();
    /** the datetime editor. */
    public static final UIDateCellEditor DATETIME_EDITOR = new UIDateCellEditor();
    /** the short datetime editor. */
    public static final UIDateCellEditor DATETIME_SHORT_EDITOR = new UIDateCellEditor();
    /** the time editor. */
    public static final UIDateCellEditor TIME_EDITOR = new UIDateCellEditor();
    /** the ja/nein editor. */
    public static final UIChoiceCellEditor JANEIN_EDITOR = createJNChoiceCellEditor();
    /** the currency format "#,##0.00". */
    public static final UINumberCellEditor CURRENCY = new UINumberCellEditor("#,##0.00");

    /** Static initialization: update local dependencies. */
    static
    {
    	// Static fields initialise in source order, so the editors above already exist when their
    	// patterns are set here.
    	updateLocaleDependencies();
    }

    /** Whether the delete question is currently shown. */
    private boolean bCheckDelete = false;
    /** Current dataBook. */
    private IDataBook dbCheckDelete;
    
    /** Filename variable. */
    private Var uploadFileName = null;
    /** Content variable. */
    private Var uploadContent = null;
    /** Name of template. */
    private String importTemplateName = null;
    /** Merge data from import. */
    private boolean importMerge = false;
    
    /** The work screen to import into. */
    private DataSourceWorkScreen importWorkScreen = null;

    /**
     * Whether a file is currently imported.
     */
    private static boolean isImporting = false;
    
    /** Singleton. */
    private static ProjXUtil projXUtil = null;

    /**
     * Singleton.
     */
    protected ProjXUtil()
    {
    	
    }

    /**
     * Singleton
     * @return instance from {@link ProjXUtil}
     */
    private static ProjXUtil getInstance()
    {
    	// The singleton is created lazily on first use and shared by every listener registration.
    	if (projXUtil == null)
    	{
    		projXUtil = new ProjXUtil();
    	}
    	return projXUtil;
    }
    
    /**
     * Must be called when the locale was changed to update local formats.
     */
    public static void updateLocaleDependencies()
    {
		// The patterns come from the JDK date formats of the current default locale. Editors
		// created earlier keep their old pattern until this is called again after a locale change.
		DATE_EDITOR.setDateFormat(((SimpleDateFormat)SimpleDateFormat.getDateInstance(DateFormat.LONG, LocaleUtil.getDefault())).toPattern());
		DATE_SHORT_EDITOR.setDateFormat(((SimpleDateFormat)SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, LocaleUtil.getDefault())).toPattern());
		DATETIME_EDITOR.setDateFormat(((SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, LocaleUtil.getDefault())).toPattern());
		DATETIME_SHORT_EDITOR.setDateFormat(((SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, LocaleUtil.getDefault())).toPattern());
		TIME_EDITOR.setDateFormat(((SimpleDateFormat)SimpleDateFormat.getTimeInstance(DateFormat.SHORT, LocaleUtil.getDefault())).toPattern());
    }

    
    /**
     * Creates a full text filter.
     *
     * @param pDataBook DataBook
     * @param psFilter filter
     * @return a full text filter
     */
    public static ICondition createFullTextFilter(IDataBook pDataBook, String psFilter)
    {
        // A null or blank filter returns null rather than a condition.
        if (pDataBook != null && psFilter != null && psFilter.trim().length() != 0)
        {
            String[] columnNames = getAllVisibleColumns(pDataBook);

            // The trimmed text is wrapped in wildcards, so "abc" matches any visible column
            // containing "abc", ignoring case.
            String sfilter = "*" + psFilter.trim() + "*";

            Or filter = new Or();
            
            for (int i = 0; i < columnNames.length; i++)
            {
                filter.add(new LikeIgnoreCase(columnNames[i], sfilter));
            }
            
            return filter;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Creates a choice cell editor for ja/nein (using the strings J/N).
     * @return the editor
     */
    public static UIChoiceCellEditor createJNChoiceCellEditor()
    {
    	// The stored values are "J" and "N", and "CHECK_SMALL" is the image used for any other
    	// value.
    	return new UIChoiceCellEditor(new Object[]{"J", "N"}, new String[]{"CHECK_YES_SMALL", "CHECK_SMALL"}, "CHECK_SMALL");
    }
    
    /**
     * Registers the saveImmediate listener. Saves the currently selected row immediate
     *   after a {@link IDataBook#eventValuesChanged()} occurred.
     * @param pDataBook the databook
     */
    public static void saveImmediate(IDataBook pDataBook)
    {
    	// The listener method is found by the name "doSaveImmediate". Because the singleton is the
    	// listener, disableSaveImmediate can remove it with the same instance.
    	pDataBook.eventValuesChanged().addListener(getInstance(), "doSaveImmediate");
    }
    
    /**
     * Disables the saveImmediate for the given databook.
     * @param pDataBook the databook
     */
    public static void disableSaveImmediate(IDataBook pDataBook)
    {
    	pDataBook.eventValuesChanged().removeListener(getInstance());
    }	
    
    
    /**
     * Use a Filehandle to set content to var.
     * @param pWorkScreen the current workscreen
     * @param pUpFilename Var to get the filename
     * @param pUpContent Var to get the content
     * @throws Throwable if any error occurred
     */
    public static void uploadFile(IWorkScreen pWorkScreen, Var pUpFilename, Var pUpContent) throws Throwable
    {
    	// Uploading is refused if either target Var belongs to a databook without a selected row,
    	// since there would be no row to write into.
    	if ((pUpFilename != null && pUpFilename.getDataRow() instanceof IDataBook && ((IDataBook)pUpFilename.getDataRow()).getSelectedRow() < 0) ||
                (pUpContent != null && pUpContent.getDataRow() instanceof IDataBook && ((IDataBook)pUpContent.getDataRow()).getSelectedRow() < 0))
    	{
            pWorkScreen.getApplication().showMessage(pWorkScreen, 0, 6, "No record selected!", null, null);
            return;
        }
        
        // A new instance per call keeps each upload's Vars separate from other uploads and from
        // the shared singleton.
        ProjXUtil projXUtil = new ProjXUtil();

        projXUtil.uploadFileName = pUpFilename;
        projXUtil.uploadContent = pUpContent;
        
        ((UILauncher)pWorkScreen.getApplication().getLauncher()).getFileHandle(projXUtil, "doStoreFile");
    }
    
    /**
     * Download a file (FileHandle) from a Var.
     * @param pWorkScreen the current workscreen
     * @param psFilename the filename
     * @param pContent Var to get the content
     * @throws Throwable if any error occurred
     */
    public static void downloadFile(IWorkScreen pWorkScreen, String psFilename, Object pContent) throws Throwable
    {
        if (pContent != null)
        {
        	byte[] rgbData;
        	
        	if (pContent instanceof byte[])
        	{
        		rgbData = (byte[])pContent;
        	}
        	else
        	{
        		// Non-byte content is converted with the platform default charset.
        		rgbData = pContent.toString().getBytes();
        	}
        	
            ((UILauncher)pWorkScreen.getApplication().getLauncher()).saveFileHandle(new FileHandle(psFilename, rgbData));
        }
        else
        {
            pWorkScreen.getApplication().showMessage(pWorkScreen, 0, 6, "No document available!", null, null);
        }
    }
    
    /**
     * Asks the user for a report file and imports it into the given work screen.
     * @param pWorkScreen the work screen
     * @param psTemplateName the template name
     * @param pbMerge <code>true</code> to merge, <code>false</code> to add
     * @throws Throwable if anything does not work
     */
    public static void importFile(DataSourceWorkScreen pWorkScreen, String psTemplateName, boolean pbMerge) throws Throwable
    {
        // Import settings are held on a fresh instance so the "doImportFile" callback can read
        // them back later.
        ProjXUtil projXUtil = new ProjXUtil();

        projXUtil.importWorkScreen = pWorkScreen;
        projXUtil.importTemplateName = psTemplateName;
        projXUtil.importMerge = pbMerge;
        
        // This is resolved by name, like the upload callback.
        pWorkScreen.getApplication().getLauncher().getFileHandle(projXUtil, "doImportFile");
    }
    
    /**
     * The callback for {@link #importFile(DataSourceWorkScreen, String, boolean)}.
     * @param pWorkScreen the work screen
     * @param psTemplateName the template name
     * @param pHandle the file handle
     * @param pbMerge <code>true</code> to merge, <code>false</code> to add
     * @throws Throwable if anything does not work
     */
    public static void storeImportFileHandle(DataSourceWorkScreen pWorkScreen, String psTemplateName, IFileHandle pHandle, boolean pbMerge) throws Throwable
    {
    	String sTemplate   = FileUtil.getExtension(psTemplateName);
    	String sImportFile = FileUtil.getExtension(pHandle.getFileName());
    	
    	// Only the first three characters of each extension are compared, case-insensitively.
    	// Example: "xls" matches "XLSX". A file without an extension never matches.
    	if (sTemplate.length() > 3)
    	{
    		sTemplate = sTemplate.substring(0, 3);
    	}
    	if (sImportFile != null && sImportFile.length() > 3)
    	{
    		sImportFile = sImportFile.substring(0, 3);
    	}
    	
    	if (!sTemplate.equalsIgnoreCase(sImportFile))
    	{
    		throw new Exception("File format of Report (" + FileUtil.getExtension(pHandle.getFileName()) + ") does not match file format of template (" + FileUtil.getExtension(psTemplateName) + ")!");
    	}
    	
    	// The server action returns the parsed report as XML text. It is read back with UTF-8, so
    	// the action's output must use that encoding.
    	String sReportXml = (String)pWorkScreen.getConnection().callAction("parseReport", new Object[]{psTemplateName, pHandle});
    	
    	fillInXmlData(pWorkScreen, (new XmlWorker()).read(new ByteArrayInputStream(sReportXml.getBytes("UTF-8"))), pbMerge);
    }
    
    /**
     * Returns <code>true</code> if currently importing a file.
     * @return <code>true</code> if currently importing a file
     */
    public static synchronized boolean isImporting()
    {
    	// This shares the class monitor with fillInXmlData. See the note there about waiting.
    	return isImporting;
    }
    
    /**
     * Fills in XML data from a parsed report.
     * @param pWorkScreen the work screen
     * @param pDataRootNode the root node: &lt;result&gt;
     * @param pbMerge <code>true</code> to merge, <code>false</code> to add
     * @throws Throwable if anything does not work
     */
    public static synchronized void fillInXmlData(DataSourceWorkScreen pWorkScreen, XmlNode pDataRootNode, boolean pbMerge) throws Throwable
    {
    	// The flag is static and the method is synchronized on the class. A call to isImporting()
    	// from another thread waits until the import ends. From within the import (for example in
    	// listeners) it returns true.
    	isImporting = true;
    	
        try
        {
        	// Parser messages from the server and value conversion problems are collected into one
        	// message and thrown together at the end.
        	List<XmlNode> lstExceptions = pDataRootNode.getNodes("/result/exceptions/message");
        	
        	StringBuffer sbParseProblems = new StringBuffer();
        	
        	if (lstExceptions != null && lstExceptions.size() > 0)
        	{
        		sbParseProblems.append(pWorkScreen.translate("The report could not be parsed with the given template:"));
        		sbParseProblems.append("\n");
        		
        		for (int i = 0, size = lstExceptions.size(); i < size; i++)
                {
        			sbParseProblems.append(pWorkScreen.translate(lstExceptions.get(i).getValue()));
                	sbParseProblems.append("\n");
                }
        	}
        	
        	List<XmlNode> lstDataBooksNodes = pDataRootNode.getNodes("/result/databook");
        	
        	if (lstDataBooksNodes != null)
	    	{
	    		List<String> lstParseDataProblems = new ArrayList<String>();
	    		
	    		for (int i = 0, cnt = lstDataBooksNodes.size(); i < cnt; i++)
	            {
	    			// This first pass only converts values and collects messages; it does not
	    			// change any databook.
	    			checkXmlDataIntern(pWorkScreen.getDataSource(), lstDataBooksNodes.get(i), pbMerge, lstParseDataProblems);
	            }
	    		
	    		if (lstParseDataProblems.size() > 0)
	        	{
	    			for (int i = 0, cnt = lstParseDataProblems.size(); i < cnt; i++)
	                {
	    				sbParseProblems.append(pWorkScreen.translate(lstParseDataProblems.get(i)));
	                	sbParseProblems.append("\n");
	                }
	        	}
	    		
	    		// No row is touched unless every databook node passed the check. An import is all
	    		// or nothing with respect to value conversion.
	    		if (sbParseProblems.length() == 0)
	    		{
	    			for (int i = 0, cnt = lstDataBooksNodes.size(); i < cnt; i++)
		            {
	    				fillInXmlDataIntern(pWorkScreen.getDataSource(), lstDataBooksNodes.get(i), pbMerge);
		            }
	    		}
	    	}
        	
        	if (sbParseProblems.length() > 0)
        	{
        		throw new Exception(sbParseProblems.toString());
        	}
        }
        finally
        {
            // This is reset in finally so a failed import never leaves the flag stuck at true.
            isImporting = false;
        }
    }
    
    /**
     * Fills in the data of a {@link IDataBook}.
     * @param pDataSource the datasource
     * @param pDataBookNode the databook node
     * @param pbMerge <code>true</code> to merge, <code>false</code> to add
     * @throws Throwable if filling in the data fails
     */
    private static void fillInXmlDataIntern(IDataSource pDataSource, XmlNode pDataBookNode, boolean pbMerge) throws Throwable
    {
		List<XmlNode> lstDataRowNodes = pDataBookNode.getNodes("/datarow");
		String sDatabookname = pDataBookNode.getNodeValue("/name");
		String sType = pDataBookNode.getNodeValue("/type");
		
		IDataBook dataBook = getDataBook(pDataSource, sDatabookname);
		
		if (lstDataRowNodes != null && dataBook != null)
		{
			IRowDefinition rowDefinition = dataBook.getRowDefinition();
			
			for (int i = 0, cnt = lstDataRowNodes.size(); i < cnt; i++)
			{
				if (pbMerge)
				{
					// Form-type nodes in merge mode keep the current selection. Every imported row
					// is written into that same row, and the trailing-row delete below is skipped.
					if (sType != null && sType.toLowerCase().contains("form"))
					{
						//nothing to do
					}
					else
					{
						// In merge mode, imported row i overwrites existing row i. If row i does
						// not exist, the selection stays negative and a new row is inserted after
						// the last one.
						dataBook.setSelectedRow(i);

						if (dataBook.getSelectedRow() < 0)
						{
							dataBook.setSelectedRow(dataBook.getRowCount() - 1);
							dataBook.insert(false);
						}
					}
				}
				else
				{
					dataBook.insert(false);
				}
				
				XmlNode node = lstDataRowNodes.get(i);
				
				List<XmlNode> lstDataBookColumnsNodes = node.getNodes("/column");
				
				if (lstDataBookColumnsNodes != null)
				{
					for (int iColumn = 0, iColumnCnt = lstDataBookColumnsNodes.size(); iColumn < iColumnCnt; iColumn++)
					{
						XmlNode columnNode = lstDataBookColumnsNodes.get(iColumn);
						String sColumnName = columnNode.getNodeValue("/name");
						
						ICellEditor editor = rowDefinition.getColumnDefinition(sColumnName).getDataType().getCellEditor();
						
						if (editor instanceof ILinkedCellEditor)
						{
				            ReferenceDefinition refDef = ((ILinkedCellEditor)editor).getLinkReference();
				            
							IDataBook refDataBook = refDef.getReferencedDataBook();
							// A linked column is resolved through its reference. The referenced
							// databook is filtered to the row whose referenced column equals the
							// imported value, and the first match is selected. All mapped columns
							// are then copied from it, not just this one.
							refDataBook.setFilter(new Equals(refDef.getReferencedColumnName(sColumnName), columnNode.getValue()));
							refDataBook.setSelectedRow(0);

				            dataBook.setValues(refDef.getColumnNames(), refDataBook.getValues(refDef.getReferencedColumnNames()));
						}
						else
						{
							dataBook.setValue(sColumnName, columnNode.getValue());
						}
					}
				}
				
				List<XmlNode> lstDataBooksNodes = node.getNodes("/databook");
				
				if (lstDataBooksNodes != null)
		    	{
		    		for (int iDataBook = 0, iDataBookCnt = lstDataBooksNodes.size(); iDataBook < iDataBookCnt; iDataBook++)
		            {
		    			// Child databook nodes are processed while the parent row is still
		    			// selected, so the children are filled relative to that row.
		    			fillInXmlDataIntern(pDataSource, lstDataBooksNodes.get(iDataBook), pbMerge);
		            }
		    	}
			}
			
			if (pbMerge && !(sType != null && sType.toLowerCase().contains("form")))
			{
				// delete the rows that exceed the imported rows
				
				dataBook.fetchAll();
				
				// Deleting from the end keeps the lower indexes valid. Example: 5 existing rows
				// and 3 imported rows delete rows 4 and 3. fetchAll first ensures rows not yet
				// fetched are counted too.
				for (int i = dataBook.getRowCount() - 1, iRowCount = lstDataRowNodes.size(); i >= iRowCount; i--)
				{
					dataBook.setSelectedRow(i);
					dataBook.delete();
				}
			}
		}
	}
    
    /**
     * Check values in databooks to prevent exceptions during updating.
     * @param pDataSource the datasource
     * @param pDataBookNode the databook node
     * @param pbMerge <code>true</code> to merge, <code>false</code> to add
     * @param plstParseProblems the list that will be filled with problems which may occure
     * @throws Throwable if checking the data fails
     */
    private static void checkXmlDataIntern(IDataSource pDataSource, XmlNode pDataBookNode, boolean pbMerge, List<String> plstParseProblems) throws Throwable
    {
		List<XmlNode> lstDataRowNodes = pDataBookNode.getNodes("/datarow");
		String sDatabookname = pDataBookNode.getNodeValue("/name");
		
		IDataBook dataBook = getDataBook(pDataSource, sDatabookname);
		
		if (lstDataRowNodes != null && dataBook != null)
		{
			IRowDefinition rowDefinition = dataBook.getRowDefinition();
			
			for (int i = 0, cnt = lstDataRowNodes.size(); i < cnt; i++)
			{
				XmlNode node = lstDataRowNodes.get(i);
				
				List<XmlNode> lstDataBookColumnsNodes = node.getNodes("/column");
				
				if (lstDataBookColumnsNodes != null)
				{
					for (int iColumn = 0, iColumnCnt = lstDataBookColumnsNodes.size(); iColumn < iColumnCnt; iColumn++)
					{
						XmlNode columnNode = lstDataBookColumnsNodes.get(iColumn);
						String sColumnName = columnNode.getNodeValue("/name");
						
						ColumnDefinition columnDef = rowDefinition.getColumnDefinition(sColumnName);
						
						try
						{
							columnDef.getDataType().convertAndCheckToTypeClass(columnNode.getValue());
						}
						catch (Exception e)
						{
							plstParseProblems.add("Value \"" + columnNode.getValue() + "\" cannot be set on column \"" + sColumnName + "\" in table [" + StringUtil.formatInitCap(sDatabookname) + "]!");
						}
					}
				}
				
				List<XmlNode> lstDataBooksNodes = node.getNodes("/databook");
				
				if (lstDataBooksNodes != null)
		    	{
		    		for (int iDataBook = 0, iDataBookCnt = lstDataBooksNodes.size(); iDataBook < iDataBookCnt; iDataBook++)
		            {
		    			checkXmlDataIntern(pDataSource, lstDataBooksNodes.get(iDataBook), pbMerge, plstParseProblems);
		            }
		    	}
			}
		}
	}
    
    /**
     * Gets the databook either by normal name or with index, for example: <b>savedfiles(1)</b><br>
     * Another possibility is: <b>savedfiles(ignore)</b>. Then {@code null} is returned.
     * @param pDataSource the datasource
     * @param psDataBookName the wanted databook name
     * @return the databook to the given name
     */
    private static IDataBook getDataBook(IDataSource pDataSource, String psDataBookName)
    {
    	IDataBook[] databooks = pDataSource.getDataBooks();
    	
    	int iWantedDataBookNo = 1;
    	int iCurrentDataBookNo = 1;
    	
    	// Example: "savedfiles(2)" returns the second databook named "savedfiles" in the
    	// datasource's order. "savedfiles" or "savedfiles(1)" returns the first. An index of 0 or
    	// less also returns the first match.
    	int iBracketOpen = psDataBookName.indexOf('(');

    	if (iBracketOpen >= 0)
    	{
    		int iBracketClose = psDataBookName.indexOf(')', iBracketOpen + 1);
    		
    		if (iBracketClose >= 0)
    		{
    			String sDataBookNo = psDataBookName.substring(iBracketOpen + 1, iBracketClose);
    			
    			if ("ignore".equals(sDataBookNo))
    			{
    				return null;
    			}
    			
    			try
    			{
    				iWantedDataBookNo = Integer.parseInt(sDataBookNo);
    			}
    			catch (Exception e)
    			{
    				// Any non-integer text in the brackets other than "ignore" is rejected.
    				throw new IllegalArgumentException("Incorrect index declaration in IDataBook name!");
    			}
    		}
    		
    		// The name is cut at '(' even without a closing bracket. In that case the default
    		// index 1 is used.
    		psDataBookName = psDataBookName.substring(0, iBracketOpen);
    	}
    	
    	for (int i = 0, cnt = databooks.length; i < cnt; i++)
    	{
    		if (databooks[i].getName().equals(psDataBookName))
    		{
    			if (iWantedDataBookNo > iCurrentDataBookNo)
    			{
    				iCurrentDataBookNo++;
    			}
    			else
        		{
        			return databooks[i];
        		}
    		}
    	}
    	
    	// A name with no match, or an index larger than the number of matches, ends here.
    	throw new IllegalArgumentException("DataBook " + psDataBookName + " does not exist!");
    }
    
    /**
     * Shows the content as a file (Filehandle).
     * @param pWorkScreen the current workscreen
     * @param psFilename the filename
     * @param pContent the content
     * @throws Throwable if any error occurred
     */
    public static void showFile(IWorkScreen pWorkScreen, String psFilename, Object pContent) throws Throwable
    {
        if (pContent != null)
        {
        	byte[] rgbData;
        	
        	if (pContent instanceof byte[])
        	{
        		rgbData = (byte[])pContent;
        	}
        	else
        	{
        		// Non-byte content is converted with the platform default charset, as in
        		// downloadFile.
        		rgbData = pContent.toString().getBytes();
        	}
        	
            ((UILauncher)pWorkScreen.getApplication().getLauncher()).showFileHandle(new FileHandle(psFilename, rgbData));
        }
        else
        {
            pWorkScreen.getApplication().showMessage(pWorkScreen, 0, 6, "No document available!", null, null);
        }
    }
    
    /**
     * Store a Filehandle in two Var/databooks.
     * @param pFileNameVar the var which should contain the filename
     * @param pContentVar the var which should contain the content
     * @param pHandle the filehandle
     * @throws Throwable if any error occurred
     */
    public static void storeFileHandle(Var pFileNameVar, Var pContentVar, IFileHandle pHandle) throws Throwable
    {
        boolean bNamePosted = false;
        boolean bContentPosted = false;

        if (pFileNameVar != null)
        {
            if (pFileNameVar.getDataRow() instanceof IDataBook)
            {
                // bNamePosted becomes true only if pending changes could be saved beforehand. Only
                // then is the new value saved and, on failure, the row restored.
                try { ((IDataBook)pFileNameVar.getDataRow()).saveSelectedRow(); bNamePosted = true; } catch (Exception e) {}
            }
        }
            
        if (pContentVar != null)
        {
            if (pContentVar.getDataRow() instanceof IDataBook)
            {
                try { ((IDataBook)pContentVar.getDataRow()).saveSelectedRow(); bContentPosted = true; } catch (Exception e) {}
            }
        }

        try
        {
            if (pFileNameVar != null)
            {
                pFileNameVar.getDataRow().setValue(pFileNameVar.getColumnName(), pHandle.getFileName());
            }

            if (pContentVar != null)
            {
                // The whole stream is read into memory and stored as the column value.
                pContentVar.getDataRow().setValue(pContentVar.getColumnName(), FileUtil.getContent(pHandle.getInputStream()));
            }

            if (bNamePosted && pFileNameVar != null)
            {
                if (pFileNameVar.getDataRow() instanceof IDataBook)
                {
                    ((IDataBook)pFileNameVar.getDataRow()).saveSelectedRow();
                }
            }
            
            if (bContentPosted && pContentVar != null)
            {
                if (pContentVar.getDataRow() instanceof IDataBook)
                {
                    ((IDataBook)pContentVar.getDataRow()).saveSelectedRow();
                }
            }
        }
        catch (Exception e)
        {
            if (pFileNameVar != null && pFileNameVar.getDataRow() instanceof IDataBook)
            {
                if (bNamePosted) ((IDataBook)pFileNameVar.getDataRow()).restoreSelectedRow();
            }
                
            if (pContentVar != null && pContentVar.getDataRow() instanceof IDataBook)
            {
                if (bContentPosted) ((IDataBook)pContentVar.getDataRow()).restoreSelectedRow();
            }

            throw e;
        }
    }
    
    /**
     * The callback method for {@link #uploadFile(IWorkScreen, Var, Var)}.
     * @param pHandle the filehandle
     * @throws Throwable if any error occurred
     */
    public void doStoreFile(IFileHandle pHandle) throws Throwable
    {
        storeFileHandle(uploadFileName, uploadContent, pHandle);
    }
    
    /**
     * The callback method for {@link #importFile(DataSourceWorkScreen, String, boolean)}.
     * @param pHandle the file handle
     * @throws Throwable if anything does not work
     */
    public void doImportFile(IFileHandle pHandle) throws Throwable
    {
    	storeImportFileHandle(importWorkScreen, importTemplateName, pHandle, importMerge);
    }
    
    /**
     * Saves the data immediate after a {@link IDataBook#eventValuesChanged()}. If an exception is thrown
     *   the saved changes are restored.
     * @param pEvent the values changed event
     * @throws ModelException if the business logic throws an exception
     */
    public void doSaveImmediate(DataRowEvent pEvent) throws ModelException
    {
    	IDataBook changedDataBook = (IDataBook)pEvent.getChangedDataRow();
    	
    	try
    	{
    		// An error while the row is being inserted is swallowed, so an incomplete new row
    		// stays in the databook without failing the edit.
    		changedDataBook.saveSelectedRow();
    	}
    	catch (ModelException e)
    	{
    		// errors of inserted rows are ignored; a single nullable column set to null keeps its value
    		
    		if (!changedDataBook.isInserting())
    		{
    			String[] sChangedColumns = pEvent.getChangedColumnNames();
    			
    			// The changes are kept, but the exception is still thrown, only when exactly one
    			// column changed, its new value is null, and that column is nullable. Every other
    			// failure on an existing row is rolled back first.
    			if (sChangedColumns.length != 1 || 
    				changedDataBook.getValue(sChangedColumns[0]) != null || 
    				!changedDataBook.getRowDefinition().getColumnDefinition(sChangedColumns[0]).isNullable())
    			{
    				changedDataBook.restoreSelectedRow();
    			}
    			throw e;	
    		}
    	}
    }
    
    /**
     * Get the RemoteWorkScreen for the current dataBook.
     * @param pDataBook the dataBook
     * @return RemoteWorkScreen the remoteWorkScreen
     */
    public static RemoteWorkScreen getRemoteWorkScreen(IDataBook pDataBook)
    {
        IComponent parent = null;
        IControl[] controls = pDataBook.getControls();

        for (int i = 0; i < controls.length; i++)
        {
            if (controls[i] instanceof IComponent)
            {
                // The parent of the last control that is a component is used. The walk up the
                // component tree returns null when no control or no ancestor is a
                // RemoteWorkScreen.
                parent = ((IComponent)controls[i]).getParent();
            }
        }
        
        while (parent != null && !(parent instanceof RemoteWorkScreen))
        {
            parent = parent.getParent();
        }
            
        return (RemoteWorkScreen)parent;
    }
    
    /**
     * Registers the check delete listener. Shows a delete dialog before deleting
     * a row.
     * @param pDataBook the databook
     */
    public static void addAskDeleteDialog(IDataBook pDataBook)
    {
    	pDataBook.eventBeforeDeleting().addListener(getInstance());
    }
    
    /**
     * Removes the check delete listener.
     * @param pDataBook the databook
     */
    public static void removeAskDeleteDialog(IDataBook pDataBook)
    {
    	pDataBook.eventBeforeDeleting().removeListener(getInstance());
    }   

    /**
     * Listens to the before deleting event and asks the user to confirm the delete.
     * 
     * @param pEvent DataBookEvent
     * @throws ModelException if an error ocurred
     */
    public void dataBookChanged(DataBookEvent pEvent) throws ModelException
    {
        // All registered databooks share the singleton listener, so this field holds just the one
        // databook whose delete is pending.
        dbCheckDelete = pEvent.getChangedDataBook();
        
        RemoteWorkScreen lClientScreen = getRemoteWorkScreen(dbCheckDelete);
        
        // do not show the check-delete dialog if no client screen is available or if the databook writes back to the datasource
        if (lClientScreen != null && !bCheckDelete && dbCheckDelete.getWritebackIsolationLevel() != IDataBook.WriteBackIsolationLevel.DATASOURCE)
        {
            // This flag must be set before showQuestion. Otherwise the second delete from doDelete
            // would ask again and abort forever. It is reset only by doDelete (in finally) or
            // doCancelDelete.
            bCheckDelete = true;
            
            try
            {
                lClientScreen.getApplication().showQuestion(this, "Are you sure to delete this row?", "doDelete", "doCancelDelete");
            }
            catch (Throwable e)
            {
                throw new ModelException("Check delete Dialog could not be opened", e);
            }
            
            // Aborting here cancels the first delete call after the question is shown. When the
            // user confirms, doDelete calls delete again, which fires this event again. Because
            // bCheckDelete is still true, that second call skips the question and the row is
            // really deleted.
            throw new SilentAbortException();
        }
    }

    /**
     * Do the delete.
     * @throws Throwable if a error occured
     */
    public void doDelete() throws Throwable
    {
        try
        {
            dbCheckDelete.delete();
        }
        finally
        {
            // The flag is reset even if the delete fails, so the next delete asks again.
            bCheckDelete = false;
        }
    }
    
    /**
     * Do nothing, because the user has not confirm the delete command.  
     * @throws ModelException if an error ocurred
     */
    public void doCancelDelete() throws ModelException
    {
        bCheckDelete = false;
    }
 
}	// ProjXUtil
