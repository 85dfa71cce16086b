/*
 * Hooks into a ProjX application so that each opened work screen has its component tree walked and
 * every NavigationTable in it rewired. The table's built-in export listeners are dropped and its
 * "Export" popup items redirected, and an import button and menu items opening an ImportDialog are
 * added, all according to CsvImportUtil flags. apply registers this object for work-screen-open
 * events, afterOpenWorkScreen configures each screen once, and close unregisters it.
 * configureComponent is static and is also called by the CsvImportUtil setters, so it first strips
 * what an earlier call added before adding anything again.
 */
package com.obnodor.apps.csvimport;

import com.obnodor.apps.components.NavigationTable;
import com.obnodor.apps.components.web.TableMenuButton;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.projx.event.type.app.IAfterOpenWorkScreenListener;
import com.obnodor.apps.projx.event.type.app.WorkScreenEvent;
import com.obnodor.rad.application.ApplicationUtil;
import com.obnodor.util.ICloseable;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;

import java.util.List;
import java.util.WeakHashMap;

import javax.rad.application.IApplication;
import javax.rad.application.IWorkScreen;
import javax.rad.application.genui.IApplicationSetup;
import javax.rad.genui.UIComponent;
import javax.rad.genui.UIContainer;
import javax.rad.genui.UIDimension;
import javax.rad.genui.UIImage;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.container.UIToolBar;
import javax.rad.genui.menu.UIMenuItem;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.container.IToolBar;
import javax.rad.ui.event.IActionListener;
import javax.rad.ui.event.UIActionEvent;
import javax.rad.ui.menu.IPopupMenu;
import javax.rad.util.RuntimeEventHandler;

public class CsvImportSetup implements IApplicationSetup, IAfterOpenWorkScreenListener, ICloseable
{
	private ILogger logger = null;
	private ProjX projx;
	/**
	 * Weak keys let a work screen drop out of the map once it is garbage collected; the Boolean
	 * value is only a marker meaning "already configured".
	 */
	private WeakHashMap<IWorkScreen, Boolean> whmWorkscreens = new WeakHashMap<>();
	private RuntimeEventHandler<?> eventBeforeDestroyWorkScreen;
	
	public CsvImportSetup()
	{
		
	}
	
	@Override
	public void apply(IApplication pApplication)
	{
		// Only a ProjX application is hooked; for any other type apply does nothing, projx stays
		// null and close becomes a no-op.
		if (pApplication instanceof ProjX)
		{
			projx = (ProjX)pApplication;
			projx.eventAfterOpenWorkScreen().addListener(this);
		}
	}
	
	@Override
	public void close()
	{
		// projx is cleared at the end, so a second close call does nothing.
		if (projx != null)
		{
			projx.eventAfterOpenWorkScreen().removeListener(this);
			projx.eventBeforeCloseWorkScreen().removeListener(this);
			if (eventBeforeDestroyWorkScreen != null)
			{
				eventBeforeDestroyWorkScreen.removeListener(this, "beforeCloseWorkScreen");
				eventBeforeDestroyWorkScreen = null;
			}
			projx = null;
		}
	}
	
	/**
	 * Recurses through the tree. A NavigationTable is rewired and its own children are not
	 * visited, other containers descend into each child, and a UIComponent whose UI resource is a
	 * UIContainer is unwrapped and configured in turn.
	 */
	public static void configureComponent(IComponent pComponent)
	{
		if (pComponent instanceof NavigationTable)
		{
			
			final NavigationTable navTable = ((NavigationTable)pComponent);
			// remove default export
			navTable.eventExport().removeAllListeners();

			// get Table buttons
			List<TableMenuButton> listTblButtons = CsvImportUtil.findControls(navTable.getDataBook(), TableMenuButton.class, null);
			// remove import button from context menu
			for (TableMenuButton tblBut : listTblButtons)
			{
				IPopupMenu popMenu = tblBut.getPopupMenu();
				// Walks backwards so removing an item does not shift items still to be visited;
				// with three items, removing index 2 leaves indices 0 and 1 untouched.
				for (int iComponentIndex = popMenu.getComponentCount() - 1; iComponentIndex >= 0; iComponentIndex--)
				{
					IComponent component = popMenu.getComponent(iComponentIndex);
					if (component instanceof UIMenuItem)
					{
						UIMenuItem menuItem = (UIMenuItem)component;
						if (CsvImportUtil.ACTION_CSV_IMPORT_BUTTON.equals(menuItem.getActionCommand()))
						{
							popMenu.remove(component);
						}
						else if ("Export".equals(menuItem.getText()))
						{
							// Only items whose text is exactly "Export" are rewired.
							// disconnect default handler
							menuItem.eventAction().removeAllListeners();
							// This binds by method name to the TableMenuButton's doExport, which
							// stays in place when extended export is off; when it is on, the loop
							// further down replaces it with the ExportDialog listener.
							menuItem.eventAction().addListener(tblBut, "doExport");
						}
					}
				}
			}
			
			// remove the toolbar holding a previously added import button
			for (int iToolbarIndex = 0; iToolbarIndex < navTable.getToolBarCount(); iToolbarIndex++)
			{
				IToolBar toolbar = navTable.getToolBar(iToolbarIndex);
				for (int iComponentIndex = 0; iComponentIndex < toolbar.getComponentCount(); iComponentIndex++)
				{
					IComponent component = toolbar.getComponent(iComponentIndex);
					if (component instanceof UIButton && CsvImportUtil.ACTION_CSV_IMPORT_BUTTON.equals(((UIButton)component).getActionCommand()))
					{
						// Setting both indices to their counts ends both loops, so at most one
						// toolbar holding the import button is removed per call.
						navTable.removeToolBar(toolbar);
						iComponentIndex = toolbar.getComponentCount();
						iToolbarIndex = navTable.getToolBarCount();
					}
				}
			}
			
			// extended exports enabled ?
			if (CsvImportUtil.isExtendedCsvExportEnabled(pComponent))
			{
				// add extended export
				navTable.eventExport().addListener(new IActionListener()
				{
					// Each export action opens a new ExportDialog for this table, in the
					// application that owns it.
					public void action(UIActionEvent pActionEvent) throws Throwable
					{
						new ExportDialog(navTable).open(ApplicationUtil.getApplication(navTable));
					}
				});
				// add export to context menu
				for (TableMenuButton tblBut : listTblButtons)
				{
					IPopupMenu popMenu = tblBut.getPopupMenu();
					for (int iComponentIndex = popMenu.getComponentCount() - 1; iComponentIndex >= 0; iComponentIndex--)
					{
						IComponent component = popMenu.getComponent(iComponentIndex);
						if (component instanceof UIMenuItem)
						{
							UIMenuItem menuItem = (UIMenuItem)component;
							if ("Export".equals(menuItem.getText()))
							{
								menuItem.eventAction().removeAllListeners();
								menuItem.eventAction().addListener(new IActionListener()
								{
									public void action(UIActionEvent pActionEvent) throws Throwable
									{
										new ExportDialog(navTable).open(ApplicationUtil.getApplication(navTable));
									}
								});
							}
						}
					}
				}
			}
			// This runs after the old import items were removed above, so a repeat call after a
			// flag change replaces the button and menu items instead of stacking a second set.
			if (CsvImportUtil.isShowCsvImportButton(pComponent))
			{
				// add import button
				UIButton butCsvImport = new UIButton();
				butCsvImport.setActionCommand(CsvImportUtil.ACTION_CSV_IMPORT_BUTTON);
				butCsvImport.setImage(UIImage.getImage("IMPORT_SMALL"));
				
				butCsvImport.setToolTipText("CSV Import");
				butCsvImport.setFocusable(false);
				// A minimum of 0x0 with a preferred 24x24 lets the layout shrink the button while
				// keeping it square by default.
				butCsvImport.setMinimumSize(new UIDimension(0, 0));
				butCsvImport.setPreferredSize(new UIDimension(24, 24));
				butCsvImport.setBorderOnMouseEntered(true);
				// disable import if no databook is available
				butCsvImport.setEnabled(navTable.getDataBook() != null);
				// open import dialog on button click
				butCsvImport.eventAction().addListener(new IActionListener()
				{
					public void action(UIActionEvent pActionEvent) throws Throwable
					{
						new ImportDialog(navTable).open(ApplicationUtil.getApplication(navTable));
					}
				});
	
				// Each TableMenuButton gets its own import item, and each is tagged with the
				// import action command so the removal loop above finds it on the next call.
				for (TableMenuButton tblBut : listTblButtons)
				{
					// add Import button menu item
					UIMenuItem menuItemCsvImport = new UIMenuItem();
					menuItemCsvImport.setActionCommand(CsvImportUtil.ACTION_CSV_IMPORT_BUTTON);
					menuItemCsvImport.setImage(UIImage.getImage("IMPORT_SMALL"));
						
					menuItemCsvImport.setToolTipText("CSV Import");
					menuItemCsvImport.setText("Import");
					// disable import if no databook is available
					menuItemCsvImport.setEnabled(navTable.getDataBook() != null);
					// open import dialog on button click
					menuItemCsvImport.eventAction().addListener(new IActionListener()
					{
						public void action(UIActionEvent pActionEvent) throws Throwable
						{
							new ImportDialog(navTable).open(ApplicationUtil.getApplication(navTable));
						}
					});
	
					IPopupMenu popMenu = tblBut.getPopupMenu();
					popMenu.add(menuItemCsvImport);
				}
				
				// The button sits alone in its own toolbar so that a later call can remove the
				// whole toolbar once it finds the tagged button.
				UIToolBar toolBar = new UIToolBar();
				toolBar.add(butCsvImport);
				navTable.addToolBar(toolBar);
			}
		}
		else if (pComponent instanceof IContainer)
		{
			IContainer container = (IContainer)pComponent;
			for (int index = 0; index < container.getComponentCount(); index++)
			{
				configureComponent(container.getComponent(index));
			}
		}
		else if (pComponent instanceof UIComponent && ((UIComponent)pComponent).getUIResource() instanceof UIContainer)
		{
			// The unwrapped resource goes through the same dispatch, so a NavigationTable inside
			// it is configured as well.
			configureComponent(((UIComponent)pComponent).getUIResource());
		}
	}
	
	/**
	 * Writes debug messages to the log.
	 * 
	 * @param pInfo the info text
	 */
	public final void debug(Object... pInfo)
	{
		// The logger is created lazily on the first debug call.
		if (logger == null)
			logger = LoggerFactory.getInstance(getClass());
		logger.debug(pInfo);
	}

	@Override
	public void afterOpenWorkScreen(WorkScreenEvent pEvent)
	{
		try
		{
			// Each work screen is configured only the first time it opens; later flag changes
			// reach it through the CsvImportUtil setters, which call configureComponent directly.
			if (!whmWorkscreens.containsKey(pEvent.getWorkScreen()))
			{
				configureComponent(pEvent.getWorkScreen());
				whmWorkscreens.put(pEvent.getWorkScreen(), Boolean.TRUE);
			}
		}
		catch (Throwable thr)
		{
			// Any failure, even an Error, is only written to the debug log, so opening the work
			// screen goes on with the table partly configured.
			debug(thr);
		}
	}
}
