package com.obnodor.apps.components;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.rad.application.ApplicationUtil;
import javax.rad.application.genui.UILauncher;
import javax.rad.genui.UIComponent;
import javax.rad.genui.UIImage;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.container.UIToolBar;
import javax.rad.genui.control.UITable;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.genui.layout.UIFlowLayout;
import javax.rad.io.FileHandle;
import javax.rad.model.ColumnView;
import javax.rad.model.IDataBook;
import javax.rad.model.ModelException;
import javax.rad.model.ui.ITableControl;
import javax.rad.ui.container.IToolBar;
import javax.rad.ui.event.ActionHandler;
import javax.rad.ui.event.UIActionEvent;

import au.com.bytecode.opencsv.CSVWriter;

import com.obnodor.apps.components.web.TableMenuButton;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.type.LocaleUtil;

/**
 * A table of a data book with its tool bars: the navigation tool bar (insert, delete, export and
 * the table menu) and further added ones. Export fires {@link #eventExport()}, or, without
 * listeners, exports the rows as CSV file. The export and import settings are client properties
 * (see {@link #putObject(String, Object)}): <code>EXPORT_LABELS</code> (default
 * <code>true</code>), <code>EXPORT_ALL_COLUMN_NAMES</code>, <code>EXPORT_ALL_VISIBLE_COLUMN_NAMES</code>
 * (default <code>false</code>), <code>EXPORT_COLUMN_NAMES</code>,
 * <code>FORBIDDEN_EXPORT_COLUMN_NAMES</code> and <code>FORBIDDEN_IMPORT_COLUMN_NAMES</code>
 * (<code>String[]</code>).
 */
public class NavigationTable extends UIPanel
{
	/** the size of the tool bar buttons. */
	private static int defaultButtonSize = 24;

	/** the table. */
	private UITable table = new UITable();

	/** the panel of the tool bars. */
	private UIPanel panelToolBars = new UIPanel(new UIFlowLayout());

	/** the table menu button. */
	private TableMenuButton butTableMenu = new TableMenuButton(this);

	/** the export event. */
	private ActionHandler eventExport;

	/**
	 * Creates a navigation table.
	 */
	public NavigationTable()
	{
		super(new UIBorderLayout());

		UIToolBar tbNavigation = new UIToolBar();
		tbNavigation.add(createButton("ADD_SMALL", "Insert", "doInsert"));
		tbNavigation.add(createButton("REMOVE_SMALL", "Delete", "doDelete"));
		tbNavigation.add(createButton("EXPORT_SMALL", "Export", "doExport"));
		tbNavigation.add(butTableMenu);

		panelToolBars.add(tbNavigation);

		add(panelToolBars, UIBorderLayout.NORTH);
		add(table, UIBorderLayout.CENTER);
	}

	/**
	 * Creates a tool bar button.
	 * 
	 * @param pImage the image name
	 * @param pToolTip the tool tip
	 * @param pMethod the action method of this table
	 * @return the button
	 */
	private UIButton createButton(String pImage, String pToolTip, String pMethod)
	{
		UIButton button = new UIButton();
		button.setImage(UIImage.getImage(pImage));
		button.setToolTipText(pToolTip);
		button.setFocusable(false);
		button.setPreferredSize(defaultButtonSize, defaultButtonSize);
		button.eventAction().addListener(this, pMethod);

		return button;
	}

	/**
	 * Sets the size of the tool bar buttons of the tables created afterwards.
	 * 
	 * @param pSize the width and height
	 */
	public static void setDefaultButtonSize(int pSize)
	{
		defaultButtonSize = pSize;
	}

	/**
	 * Gets the data book.
	 * 
	 * @return the data book
	 */
	public IDataBook getDataBook()
	{
		return table.getDataBook();
	}

	/**
	 * Sets the data book.
	 * 
	 * @param pDataBook the data book
	 */
	public void setDataBook(IDataBook pDataBook)
	{
		if (getDataBook() != null)
		{
			getDataBook().removeControl(butTableMenu);
		}

		table.setDataBook(pDataBook);

		if (pDataBook != null)
		{
			pDataBook.addControl(butTableMenu);
		}
		butTableMenu.notifyRepaint();
	}

	/**
	 * Gets the shown columns.
	 * 
	 * @return the column view of the table, else the one of the data book for tables
	 */
	public ColumnView getColumnView()
	{
		if (table.getColumnView() == null && getDataBook() != null)
		{
			return getDataBook().getRowDefinition().getColumnView(ITableControl.class);
		}
		return table.getColumnView();
	}

	/**
	 * Gets the number of tool bars.
	 * 
	 * @return the number
	 */
	public int getToolBarCount()
	{
		return panelToolBars.getComponentCount();
	}

	/**
	 * Gets a tool bar; the first is the navigation tool bar.
	 * 
	 * @param pIndex the index
	 * @return the tool bar
	 */
	public IToolBar getToolBar(int pIndex)
	{
		return (IToolBar)panelToolBars.getComponent(pIndex);
	}

	/**
	 * Adds a tool bar.
	 * 
	 * @param pToolBar the tool bar
	 */
	public void addToolBar(UIToolBar pToolBar)
	{
		panelToolBars.add(pToolBar);
	}

	/**
	 * Removes a tool bar.
	 * 
	 * @param pToolBar the tool bar
	 */
	public void removeToolBar(IToolBar pToolBar)
	{
		panelToolBars.remove(pToolBar);
	}

	/**
	 * Gets the export event; its listeners replace the default export.
	 * 
	 * @return the event
	 */
	public ActionHandler eventExport()
	{
		if (eventExport == null)
		{
			eventExport = new ActionHandler();
		}
		return eventExport;
	}

	/**
	 * Inserts a row.
	 * 
	 * @throws ModelException if the insert fails
	 */
	public void doInsert() throws ModelException
	{
		getDataBook().insert(false);
	}

	/**
	 * Deletes the selected row.
	 * 
	 * @throws ModelException if the delete fails
	 */
	public void doDelete() throws ModelException
	{
		getDataBook().delete();
	}

	/**
	 * Exports the rows: through the listeners of {@link #eventExport()}, or, without listeners, as
	 * CSV file of the export columns, saved through the launcher.
	 * 
	 * @throws Throwable if the export fails
	 */
	public void doExport() throws Throwable
	{
		if (eventExport().isDispatchable())
		{
			eventExport.dispatchEvent(new UIActionEvent(this, UIActionEvent.ACTION_PERFORMED, System.currentTimeMillis(), 0, "Export"));
		}
		else
		{
			String[] saColumnNames;

			if (isExportAllColumnNames())
			{
				saColumnNames = getDataBook().getRowDefinition().getColumnNames();
			}
			else if (!isExportAllVisibleColumnNames() && getExportColumnNames() != null)
			{
				saColumnNames = getExportColumnNames();
			}
			else
			{
				saColumnNames = getColumnView().getColumnNames();
			}

			export(this, getDataBook(), ArrayUtil.removeAll(saColumnNames, getForbiddenExportColumnNames()), false, false,
				   LocaleUtil.getListSeparator(), isExportLabels());
		}
	}

	/**
	 * Exports the rows of a data book as CSV file and hands it to the launcher of the component's
	 * application.
	 * 
	 * @param pComponent the component, to find the application
	 * @param pDataBook the data book
	 * @param pColumnNames the exported columns
	 * @param pSelectedRowOnly <code>true</code> to export only the selected row
	 * @param pShow <code>true</code> to show the file, <code>false</code> to save it
	 * @param pDelimiter the delimiter, its first character is used
	 * @param pUseLabels <code>true</code> for the column labels as first line, <code>false</code>
	 *                   for the column names
	 * @throws Throwable if the export fails
	 */
	public static void export(UIComponent<?> pComponent, IDataBook pDataBook, String[] pColumnNames, boolean pSelectedRowOnly, boolean pShow,
							  String pDelimiter, boolean pUseLabels) throws Throwable
	{
		StringWriter swCsv = new StringWriter();

		try (CSVWriter csvw = new CSVWriter(swCsv, pDelimiter.charAt(0)))
		{
			String[] saLine = new String[pColumnNames.length];

			for (int i = 0; i < pColumnNames.length; i++)
			{
				saLine[i] = pUseLabels ? pComponent.translate(pDataBook.getRowDefinition().getColumnDefinition(pColumnNames[i]).getLabel()) : pColumnNames[i];
			}
			csvw.writeNext(saLine);

			pDataBook.fetchAll();

			int iFirst = pSelectedRowOnly ? pDataBook.getSelectedRow() : 0;
			int iLast = pSelectedRowOnly ? iFirst : pDataBook.getRowCount() - 1;

			for (int iRow = Math.max(0, iFirst); iRow <= iLast; iRow++)
			{
				for (int i = 0; i < pColumnNames.length; i++)
				{
					saLine[i] = pDataBook.getDataRow(iRow).getValueAsString(pColumnNames[i]);
				}
				csvw.writeNext(saLine);
			}
		}

		String sName = pDataBook.getName() != null ? pDataBook.getName() : "export";

		FileHandle fhCsv = new FileHandle(sName + ".csv", swCsv.toString().getBytes(StandardCharsets.UTF_8));

		UILauncher launcher = (UILauncher)ApplicationUtil.getApplication(pComponent).getLauncher();

		if (pShow)
		{
			launcher.showFileHandle(fhCsv);
		}
		else
		{
			launcher.saveFileHandle(fhCsv);
		}
	}

	/**
	 * Tells whether the export's first line holds the column labels, else the column names.
	 * 
	 * @return <code>true</code> for labels
	 */
	public boolean isExportLabels()
	{
		return !Boolean.FALSE.equals(getObject("EXPORT_LABELS"));
	}

	/**
	 * Tells whether all columns of the data book are exported.
	 * 
	 * @return <code>true</code> if so
	 */
	public boolean isExportAllColumnNames()
	{
		return Boolean.TRUE.equals(getObject("EXPORT_ALL_COLUMN_NAMES"));
	}

	/**
	 * Tells whether all visible columns are exported.
	 * 
	 * @return <code>true</code> if so
	 */
	public boolean isExportAllVisibleColumnNames()
	{
		return Boolean.TRUE.equals(getObject("EXPORT_ALL_VISIBLE_COLUMN_NAMES"));
	}

	/**
	 * Gets the exported columns.
	 * 
	 * @return the columns, or <code>null</code> for the shown ones
	 */
	public String[] getExportColumnNames()
	{
		return (String[])getObject("EXPORT_COLUMN_NAMES");
	}

	/**
	 * Gets the columns that are never exported.
	 * 
	 * @return the columns, or <code>null</code>
	 */
	public String[] getForbiddenExportColumnNames()
	{
		return (String[])getObject("FORBIDDEN_EXPORT_COLUMN_NAMES");
	}

	/**
	 * Gets the columns that are never imported.
	 * 
	 * @return the columns, or <code>null</code>
	 */
	public String[] getForbiddenImportColumnNames()
	{
		return (String[])getObject("FORBIDDEN_IMPORT_COLUMN_NAMES");
	}
}	// NavigationTable
