package com.obnodor.apps.projx.screens;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.projx.ProjXUtil;
import com.obnodor.apps.projx.event.DataSourceWorkScreenHandler;
import com.obnodor.apps.projx.event.type.app.WorkScreenEvent;
import com.obnodor.apps.projx.event.type.screen.IAfterNotifyActivateWorkScreenListener;
import com.obnodor.apps.projx.event.type.screen.IAfterNotifyDestroyWorkScreenListener;
import com.obnodor.apps.projx.event.type.screen.IAfterNotifyVisibleWorkScreenListener;
import com.obnodor.apps.projx.event.type.screen.IAfterReloadWorkScreenListener;
import com.obnodor.apps.projx.event.type.screen.IAfterSaveWorkScreenListener;
import com.obnodor.apps.projx.event.type.screen.IBeforeReloadWorkScreenListener;
import com.obnodor.apps.projx.event.type.screen.IBeforeSaveWorkScreenListener;
import com.obnodor.rad.application.Message;
import com.obnodor.rad.model.remote.RemoteDataBook;
import com.obnodor.rad.model.remote.RemoteDataSource;

import java.beans.Beans;
import java.util.Map;

import javax.rad.application.IWorkScreenApplication;
import javax.rad.application.genui.RemoteWorkScreen;
import javax.rad.model.IDataBook;
import javax.rad.model.event.DataSourceEvent;
import javax.rad.remote.AbstractConnection;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.container.IWindow;
import javax.rad.ui.event.UIActionEvent;
import javax.rad.util.ExceptionHandler;
import javax.rad.util.SilentAbortException;

/**
 * This class adds some handling of the belonging data-book instances. The data-book instances must be defined in a
 * dependent data-source.<br><br>
 * The data-source is created and opened in the constructor or passed in as an external data-source. It is
 * available through the {@link #getDataSource() getDataSource}-method.<br><br>
 * If you want you can enable some handling (a request before closing a work-screen with changes) using the property:<br>
 * <code><b>askBeforeClose : boolean = false</b></code><br>
 * It comes with a default message:<br>
 * <b>Your work-screen has changes. Would you save all changes?</b><br>
 * You can change the content with the property <code>askBeforeCloseMessage</code>.
 */
public class DataSourceWorkScreen extends RemoteWorkScreen
{
	/** the default ask-before-close message. */
	public static final String TEXT_ASKBEFORECLOSE = "Your work-screen has changes. Would you save all changes?";
	
	/** the data-source to handle the data-books. */
	protected RemoteDataSource dataSource = new RemoteDataSource();
	
	/**
	 * Holds a title set while the screen has no container yet; notifyVisible applies it and
	 * setTitle clears it once a container exists.
	 */
	private String sTempTitle = null;
	
	/** the event when saving the contents. */
	private DataSourceWorkScreenHandler<IBeforeSaveWorkScreenListener> eventBeforeSave;
	/** the event after saving the contents. */
	private DataSourceWorkScreenHandler<IAfterSaveWorkScreenListener> eventAfterSave;
	
	/** the event before reloading the contents. */
	private DataSourceWorkScreenHandler<IBeforeReloadWorkScreenListener> eventBeforeReload;
	/** the event after reloading the contents. */
	private DataSourceWorkScreenHandler<IAfterReloadWorkScreenListener> eventAfterReload;
	
	/** the event after the screen is destroyed. */
	private DataSourceWorkScreenHandler<IAfterNotifyDestroyWorkScreenListener> eventAfterNotifyDestroy;
	/** the event after the screen is visible. */
	private DataSourceWorkScreenHandler<IAfterNotifyVisibleWorkScreenListener> eventAfterNotifyVisible;
	/** the event after the screen is activated. */
	private DataSourceWorkScreenHandler<IAfterNotifyActivateWorkScreenListener> eventAfterNotifyActivate;
	
	/** a temporary store for the event, that reopens after question. */
	private WorkScreenEvent openEvent;
	
	/** the message in the ask-before close message. */
	private String sAskBeforeCloseMessage = TEXT_ASKBEFORECLOSE;
	
	/** <code>true</code> if the screen is showing. */
	private boolean bShowing = false;
	/** <code>true</code> if the screen is loaded. */
	private boolean bLoaded = false;
	
	/** <code>true</code> if updaterows should be sent with lock and refetch. */
	private boolean bLockAndRefetch;
	
	/** <code>true</code> if an external data-source was used, <code>false</code> if default data-source was created. */
	private boolean bExternalDataSource = false;
	/** <code>true</code> if saving and reloading is done manually, <code>false</code> otherwise (this is the default). */
	private boolean bManualSaveAndReload = false;
	
	/** the value of the askBeforeClose-property. <code>true</code> if questioning before closing, <code>false</code> if not. */ 
	private boolean bAskBeforeClose = false;
	/** <code>true</code> if the ask-before-close message is shown, <code>false</code> otherwise. */
	private boolean bIsAskBeforeCloseOpen = false; 
	
  	/**
  	 * Creates a new instance of <code>DataSourceWorkScreen</code>.
  	 */
	public DataSourceWorkScreen()
	{
	}

	/**
  	 * Creates a new instance of <code>DataSourceWorkScreen</code>.
  	 * 
  	 * @param application the workscreen application
	 * @param connection the connection
  	 * @throws Exception in case of any error
  	 */
	public DataSourceWorkScreen(IWorkScreenApplication application, AbstractConnection connection) throws Exception
	{
		// A null parameter map is passed on unchanged to the three-argument constructor.
		this(application, connection, null);
	}
	
  	/**
  	 * Creates a new instance of <code>DataSourceWorkScreen</code>.
  	 * 
  	 * @param application the workscreen application
	 * @param connection the connection
	 * @param hmParameter the parameter
  	 * @throws Exception in case of any error
  	 */
	public DataSourceWorkScreen(IWorkScreenApplication application, AbstractConnection connection, Map<String, Object> hmParameter) throws Exception
	{
		super(application, connection, hmParameter);
		
		// Must run before any data book is added, because configureNewDataBook copies
		// bLockAndRefetch into each new RemoteDataBook.
		initLockAndRefetch(application);

		// The screen's own data-source uses the screen's connection and is opened here; data books
		// added from now on get the lock-and-refetch setting.
		dataSource.setConnection(getConnection());
		dataSource.open();
		dataSource.eventDataBookAdded().addListener(this, "configureNewDataBook");
	}

  	/**
  	 * Creates a new instance of <code>DataSourceWorkScreen</code>.
  	 * 
  	 * @param application the workscreen application
	 * @param dataSource the data-source
	 * @param hmParameter the parameter
  	 * @throws Exception in case of any error
  	 */
	protected DataSourceWorkScreen(IWorkScreenApplication application, RemoteDataSource dataSource, Map<String, Object> hmParameter) throws Exception
	{
		// The connection comes from the external data-source, so a null dataSource fails here
		// before any field is set.
		super(application, dataSource.getConnection(), hmParameter);
		
		initLockAndRefetch(application);
		
		// Replaces the data-source created by the field initializer. The flag makes notifyDestroy
		// unregister the listener from a data-source this screen did not create.
		bExternalDataSource = true;
		this.dataSource = dataSource;
		
		// The external data-source is not opened here; its owner is expected to have done that.
		this.dataSource.eventDataBookAdded().addListener(this, "configureNewDataBook");
	}
	
	/**
	 * Initialize the lock and refetch property.
	 * 
	 * @param application the application
	 */
	private void initLockAndRefetch(IWorkScreenApplication application)
	{
		// Lock and refetch is on only for a ProjX application that is not in auto-commit mode; any
		// other application type always gets false.
		if (application instanceof ProjX)
		{
			bLockAndRefetch = !((ProjX)application).isAutoCommit();
		}
		else 
		{
			bLockAndRefetch = false;
		}
	}

	/**
	 * Reloads all {@link IDataBook IDataBooks}. (Default behavior)
	 * 
	 * @throws Exception error
	 * @see #reloadForced()
	 */
	public void reload() throws Exception
	{
		// In manual mode this does nothing; reloadForced reloads regardless of the mode.
		if (!bManualSaveAndReload)
		{
			reloadForced();
		}
	}
	
	/**
	 * Saves all {@link IDataBook IDataBooks}. (Default behavior)
	 * 
	 * @throws Exception error
	 * @see #saveForced()
	 */
	public void save() throws Exception
	{
		// In manual mode this does nothing; saveForced saves regardless of the mode.
		if (!bManualSaveAndReload)
		{
			saveForced();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void notifyDestroy()
	{
		// The base class is notified first, even if closing is aborted below.
		super.notifyDestroy();
		
		// Ask to close
		try
		{
			// With askBeforeClose on and unsaved changes, this throws SilentAbortException.
			// onClose, saving and listener cleanup are then skipped and the exception reaches the
			// caller.
			onAskBeforeClose();
			onClose();
			bShowing = false;
		}
		catch (Throwable th)
		{
			// notifyDestroy cannot declare checked exceptions, so anything else is wrapped in a
			// RuntimeException.
			if (th instanceof RuntimeException)
			{
				throw (RuntimeException)th;
			}
			else 
			{
				throw new RuntimeException(th);
			}
		}
		
		// Manual mode discards pending changes. Otherwise changes are saved, and a save failure is
		// only logged so the destroy still completes.
		if (bManualSaveAndReload)
		{
			dataSource.restoreAllDataBooks();
		}
		else
		{
			try
			{
				saveForced();
			}
			catch (Exception e)
			{
				debug(e); // log that there was an error
			}
		}
		
		// Only the external data-source gets its listener removed; the screen's own data-source is
		// not unregistered here.
		if (bExternalDataSource)
		{
			dataSource.eventDataBookAdded().removeListener(this);
		}
		
		// Dispatched last, after changes were saved or restored.
		if (eventAfterNotifyDestroy != null)
		{
			eventAfterNotifyDestroy.dispatchEvent(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyActivate()
	{
		super.notifyActivate();
		
		// onActivate and the after-activate event always follow the base class handling.
		activate();
	}

	/**
	 * Calls {@link #onLoad()} once, before the first add.
	 * 
	 * @param component the component to add
	 */
	@Override
	public void beforeAddNotify(IComponent component)
	{
		// onLoad runs once per instance. bLoaded is set only after it succeeds, so a failing
		// onLoad is tried again on the next add.
		if (!bLoaded)
		{
			try
			{
				onLoad();
				bLoaded = true;
			}
			catch (RuntimeException th)
			{
				throw th;
			}
			catch (Throwable th)
			{
				throw new RuntimeException(th);
			}
		}
		
		// The base class sees the component only after onLoad has run.
		super.beforeAddNotify(component);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyVisible()
	{
		super.notifyVisible();
		
		// Applies the title cached by setTitle while no container existed.
		if (sTempTitle != null)
		{
			setTitle(sTempTitle);
		}
		
		try
		{
			onShow();
		}
		catch (RuntimeException th)
		{
			throw th;
		}
		catch (Throwable th)
		{
			throw new RuntimeException(th);
		}
		finally
		{
			// Set in finally, so the screen counts as showing even when onShow throws.
			bShowing = true;
		}
		
		// Visible listeners run before activate, so activation always follows the visibility
		// handling.
		if (eventAfterNotifyVisible != null)
		{
			eventAfterNotifyVisible.dispatchEvent(this);
		}
		
		activate();
	}
	
	/**
	 * return the genericUI application. 
	 */
	@Override
	@SuppressWarnings("javadoc")
	public ProjX getApplication() { return (ProjX)super.getApplication(); }
	
	/**
	 * Reloads all {@link IDataBook IDataBooks}.
	 *
	 * @throws Exception error
	 */
	protected void reloadForced() throws Exception
	{
		// An exception from a before-reload listener propagates, skipping the reload and the
		// after-reload event.
		if (eventBeforeReload != null)
		{
			eventBeforeReload.dispatchEvent(this);
		}
		dataSource.reloadAllDataBooks();
		if (eventAfterReload != null)
		{
			eventAfterReload.dispatchEvent(this);
		}
	}
	
	/**
	 * Saves all {@link IDataBook IDataBooks}.
	 * 
	 * @throws Exception error
	 */
	protected void saveForced() throws Exception
	{
		// An exception from a before-save listener propagates, skipping the save and the
		// after-save event.
		if (eventBeforeSave != null)
		{
			eventBeforeSave.dispatchEvent(this);
		}
		dataSource.saveAllDataBooks();	
		if (eventAfterSave != null)
		{
			eventAfterSave.dispatchEvent(this);
		}
	}
	
	/**
	 * Marks this screen as not showing and removes the veto listener if asking before close.
	 */
	public void notifyDestroyed()
	{
		bShowing = false;

		// The veto listener is registered only by setAskBeforeClose(true), so it is removed only
		// in that case.
		if (bAskBeforeClose)
		{
			getApplication().eventVetoOpenWorkScreen().removeListener(this);
		}		
	}
	
	/**
	 * Gets the data-source.
	 * 
	 * @return the data-source
	 */
	public RemoteDataSource getDataSource()
	{
		return dataSource;
	}
	
	/**
	 * This event will occur when the work-screen becomes the target of keyboard- and mouse-events.<br>
	 * Can be used to initialize the panel with data. Will be called after all components of the panel are created.<br>
	 * Do not code any stuff for initialize the panel inside the constructor, but at design-time we have not the
	 * constructor, so any initialization should be done in this event.
	 * @param uiActionEvent the event
	 * @throws Throwable onShow-Error
	 * @deprecated use onShow()
	 */
	@Deprecated
	public void onShow(UIActionEvent uiActionEvent) throws Throwable
	{
	}

	/**
	 * This event will occur when the components are loaded and before the first time showing this component.
	 * @throws Throwable onLoad-Error
	 */
	public void onLoad() throws Throwable
	{
	}
	
	/**
	 * This event will occur when the work-screen becomes the target of keyboard- and mouse-events.
	 * Can be used to initialize the panel with data. Will be called after all components of the panel are created.
	 * Do not code any stuff for initialize the panel inside the constructor, but at design-time we have not the
	 * constructor, so any initialization should be done in this event.
	 * @throws Throwable onShow-Error
	 */
	public void onShow() throws Throwable
	{
		// Delegates to the deprecated variant, so subclasses that still override
		// onShow(UIActionEvent) keep being called.
		onShow(new UIActionEvent(this, UIActionEvent.ACTION_PERFORMED, System.currentTimeMillis(), 0, null));
	}
	
	/**
	 * This event is called, when the work-screen will be closed.
	 * @param uiActionEvent the event
	 * @throws Throwable onClose-Error
	 * @deprecated use onClose()
	 */
	@Deprecated
	public void onClose(UIActionEvent uiActionEvent) throws Throwable
	{
	}
	
	/**
	 * This event is called, when the work-screen will be closed.
	 * @throws Throwable onClose-Error
	 */
	public void onClose() throws Throwable
	{
		// Delegates to the deprecated variant, so subclasses that still override
		// onClose(UIActionEvent) keep being called.
		onClose(new UIActionEvent(this, UIActionEvent.ACTION_PERFORMED, System.currentTimeMillis(), 0, null));
	}
	
	/**
	 * This event will occur when the work-screen becomes the target of keyboard- and mouse-events.<br>
	 * Can be used to initialize the panel with data. Will be called <b>always</b> after all components of the panel are created.<br>
	 * Only call at Runtime!
	 * 
	 * @throws Throwable onActivate-Error
	 */
	public void onActivate() throws Throwable
	{
	}
	
	/**
	 * Create an ask before close question, if {@link #setAskBeforeClose(boolean)} is <code>true</code>.
	 * 
	 * @see #createAskBeforeCloseMessage()
	 * @throws Throwable if something fails.
	 */
	public void onAskBeforeClose() throws Throwable
	{
		if (bAskBeforeClose)
		{
			if (hasChanges())
			{
				// The question is shown only once while it is open, but every close attempt with
				// changes is still aborted below.
				if (!bIsAskBeforeCloseOpen)
				{
					getApplication().showMessage(this, createAskBeforeCloseMessage());
					
					bIsAskBeforeCloseOpen = true;
				}
				
				throw new SilentAbortException("Cancel closing");
			}
			else
			{
				// Without changes the close goes ahead, and any stored open request is dropped.
				openEvent = null;
			}
		}
	}
	
	/**
	 * Check if the changes in the {@link #getDataSource() data-source} has changes.
	 * 
	 * @return <code>true</code> if changes are in the default data-source, <code>false</code> otherwise.
	 * @throws Exception if something fails.
	 */
	protected boolean hasChanges() throws Exception
	{
		IDataBook[] availableDataBooks = getDataSource().getDataBooks();
		
		
		for (int i = 0; i < availableDataBooks.length; i++)
		{
			// A data book counts as changed when it has changed rows or is in the middle of an
			// update, delete or insert. No data books means no changes.
			if (availableDataBooks[i].getChangedRows().length > 0 || availableDataBooks[i].isUpdating() 
				|| availableDataBooks[i].isDeleting()  || availableDataBooks[i].isInserting())
			{
				// found a dataBook with changes
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Create the ask before close message.
	 * 
	 * @return the ask before close message.
	 */
	protected Message createAskBeforeCloseMessage()
	{
		// question message with yes/no/cancel buttons
		return new Message(getApplication().getDesktopPane(), 3, 7, 
				sAskBeforeCloseMessage, "doCloseAndSave", "doCloseAndRestore", "doCancelClose");
	}

	/**
	 * Sets the root name of this panel and all its subcomponents to <code>sName</code> and sets this for all design-time names the default name.
	 * 
	 * @param sName the new qualified name
	 */
	public void overrideName(String sName)
	{
		// The same derived name is used as default name, root name and name.
		String sCreatedName = createName(sName);
		
		setDefaultName(sCreatedName);
		setRootName(sCreatedName);
		setName(sCreatedName);
	}
	
	/**
	 * Calls {@link #onActivate()}.
	 */
	private void activate()
	{
		try
		{
			onActivate();
		}
		catch (RuntimeException th)
		{
			throw th;
		}
		catch (Throwable th)
		{
			// onActivate may throw checked exceptions, which are wrapped because the callers
			// cannot declare them.
			throw new RuntimeException(th);
		}
		
		if (eventAfterNotifyActivate != null)
		{
			eventAfterNotifyActivate.dispatchEvent(this);
		}
	}

	/**
	 * Gets if reload and save is done manually or if it is done automatically.
	 * 
	 * @return <code>true</code> if manual saving and reloading, <code>false</code> otherwise
	 */
	public boolean isManualSaveAndReload()
	{
		return bManualSaveAndReload;
	}
	
	/**
	 * Sets if reload and save is done manually or if it is done automatically.
	 * 
	 * @param bManualSaveAndReload <code>true</code> if manual saving and reloading, <code>false</code> otherwise
	 */
	public void setManualSaveAndReload(boolean bManualSaveAndReload)
	{
		// Also decides whether notifyDestroy saves or restores the data books.
		this.bManualSaveAndReload = bManualSaveAndReload;
	}
	
	/**
	 * Gets if this screen is visible to the user, e.g. at least {@link #notifyVisible()} was called but 
	 * after destroy is {@link #notifyDestroyed()} called. 
	 * 
	 * @return <code>true</code> if screen is showing, <code>false</code> otherwise
	 */
	public boolean isShowing()
	{
		return bShowing;
	}
	
	/**
	 * Gets if this screen is loaded. {@link #notifyDestroyed()} does not reset the value.
	 * 
	 * @return <code>true</code> if screen is loaded, <code>false</code> otherwise
	 */
	public boolean isLoaded()
	{
		return bLoaded;
	}

	/**
	 * Closes this workscreen.
	 */
	public void close()
	{
		getApplication().close(this);
	}
	
	/**
	 * Centers this {@link DataSourceWorkScreen work screen} window.
	 */
	public void center()
	{
		// Walks up the parent chain until a window is found. Every parent before that is cast to
		// IContainer. If there is no window, nothing is centered.
		Object parent = this;
		while (parent != null && !(parent instanceof IWindow))
		{
			parent = ((IContainer)parent).getParent();
		}
		
		if (parent instanceof IWindow)
		{
			((IWindow)parent).centerRelativeTo(((IContainer)parent).getParent());
		}
	}

	/**
	 * Gets if update rows should send by lock and refetch.
	 * 
	 * @return <code>true</code> if update rows sends by lock and refetch, <code>false</code> otherwise
	 */
	public boolean isLockAndRefetch()
	{
		return bLockAndRefetch;
	}
	
	/**
	 * Configures if update rows should send by lock and refetch for the new added {@link IDataBook IDataBooks}.
	 * 
	 * @param dse the event
	 */
	public void configureNewDataBook(DataSourceEvent dse)
	{
		// Registered by method name in the constructors, so renaming this method breaks the
		// registration. Non-remote data books are left untouched.
		IDataBook dataBook = dse.getDataBook();
		
		if (dataBook instanceof RemoteDataBook)
		{
			((RemoteDataBook)dataBook).setLockAndRefetchEnabled(isLockAndRefetch());
		}
	}
	
	/**
	 * Sets the title of this screen. If the screen has no container yet, the title is cached until it is visible.
	 * 
	 * @param sTitle the title or <code>null</code> to use the title from the application
	 */
	public void setTitle(String sTitle)
	{
		ProjX app = getApplication();

		if (sTitle == null)
		{
			// A null title falls back to the application's title for this screen.
			sTitle = app.getTitle(this);
		}
		
		IContainer parentContainer = app.getContainer(this);

		if (parentContainer == null)
		{
			// No container yet: the title is cached and applied in notifyVisible.
			sTempTitle = sTitle;
		}
		else
		{
			app.getWorkScreenManager().setTitle(parentContainer, sTitle);

			// The container now carries the title, so the cache is cleared.
			sTempTitle = null;
		}
	}

	/**
	 * Gets the title of this screen.
	 * 
	 * @return the title
	 */
	public String getTitle()
	{
		// A cached title wins over the container's title.
		if (sTempTitle != null)
		{
			return sTempTitle;
		}
		
		ProjX app = getApplication();
		
		if (app == null)
		{
			// Without an application the title is derived from the class name.
			return ProjXUtil.getTitleFromClassName(this);
		}
		else
		{
			IContainer parentContainer = app.getContainer(this);
			
			if (parentContainer == null)
			{
				return app.getTitle(this);
			}
			else
			{
				return app.getWorkScreenManager().getTitle(parentContainer);
			}
		}
	}
	
	/**
	 * Sets if a work-screen with changes should ask if the changes must be saved or not.
	 * 
	 * @param bAskBeforeClose <code>true</code> if asking before closing, <code>false</code> otherwise
	 */
	public void setAskBeforeClose(boolean bAskBeforeClose)
	{
		// Does nothing at design time, not even storing the flag. The listener is bound by name,
		// so doVetoOpenWorkScreen must keep its name.
		if (!Beans.isDesignTime())
		{
			this.bAskBeforeClose = bAskBeforeClose;
			
			if (bAskBeforeClose)
			{
				getApplication().eventVetoOpenWorkScreen().addListener(this, "doVetoOpenWorkScreen");
			}
			else
			{
				getApplication().eventVetoOpenWorkScreen().removeListener(this, "doVetoOpenWorkScreen");
			}
		}
	}
	
	/**
	 * Gets if this work-screen asks before functional closing.
	 * 
	 * @return <code>true</code> if asking before closing, <code>false</code> otherwise
	 */
	public boolean isAskBeforeClose()
	{
		return bAskBeforeClose;
	}
	
	/**
	 * Sets the message in the askBeforeClose message.
	 * 
	 * @param sAskBeforeCloseMessage the new message text.
	 */
	public void setAskBeforeCloseMessage(String sAskBeforeCloseMessage)
	{
		this.sAskBeforeCloseMessage = sAskBeforeCloseMessage;
	}
	
	/**
	 * Gets the message in the askBeforeClose message.
	 * 
	 * @return the message text.
	 */
	public String getAskBeforeCloseMessage()
	{
		return this.sAskBeforeCloseMessage;
	}
	
	/**
	 * Closes this work-screen and reopens the new screen stored in {@link #openEvent}.
	 */
	private void closeAndOpen() throws Throwable
	{
		// Read before close(): closing runs onAskBeforeClose, which sets openEvent to null once
		// there are no changes.
		WorkScreenEvent event = openEvent;
		
		close();
		
		if (event != null)
		{
			// Opens the screen that was requested while the question was pending, with its
			// original modality and parameters.
			getApplication().openWorkScreen(event.getClassName(), event.getModality(), event.getParameter());
		}
	}
	
	/**
	 * Gets the event that will call <b>before</b> saving the {@link #getDataSource() data-source}.
	 *  <br><b>Hint:</b> <i>Alternative to normal event listeners this events  will entirely bypassed if 
	 * <code>manualSaveAndReload</code> is <code>true</code>.</i>
	 * 
	 * @return the event that will call before saving the data.
	 */
	public DataSourceWorkScreenHandler<IBeforeSaveWorkScreenListener> eventBeforeSave()
	{
		// Created lazily; while it is null, saveForced skips the dispatch.
		if (eventBeforeSave == null)
		{
			eventBeforeSave = new DataSourceWorkScreenHandler<IBeforeSaveWorkScreenListener>(IBeforeSaveWorkScreenListener.class);
		}
		
		return eventBeforeSave;
	}
	
	/**
	 * Gets the event that will call <b>after</b> saving the {@link #getDataSource() data-source}.
	 * <br><b>Hint:</b> <i>Alternative to normal event listeners this events will entirely bypassed if 
	 * <code>manualSaveAndReload</code> is <code>true</code>.</i>
	 * 
	 * @return the event that will call after saving the data.
	 */
	public DataSourceWorkScreenHandler<IAfterSaveWorkScreenListener> eventAfterSave()
	{
		if (eventAfterSave == null)
		{
			eventAfterSave = new DataSourceWorkScreenHandler<IAfterSaveWorkScreenListener>(IAfterSaveWorkScreenListener.class);
		}
		
		return eventAfterSave;
	}
	

	/**
	 * Gets the event that will call <b>before</b> reloading the {@link #getDataSource() data-source}.
	 * <br><b>Hint:</b> <i>Alternative to normal event listeners this events  will entirely bypassed if 
	 * <code>manualSaveAndReload</code> is <code>true</code>.</i>
	 * 
	 * @return the event that will call before reloading the data.
	 */
	public DataSourceWorkScreenHandler<IBeforeReloadWorkScreenListener> eventBeforeReload()
	{
		if (eventBeforeReload == null)
		{
			eventBeforeReload = new DataSourceWorkScreenHandler<IBeforeReloadWorkScreenListener>(IBeforeReloadWorkScreenListener.class);
		}
		
		return eventBeforeReload;
	}
	
	/**
	 * Gets the event that will call <b>after</b> reloading the {@link #getDataSource() data-source}.
	 * <br><b>Hint:</b> <i>Alternative to normal event listeners this events  will entirely bypassed if 
	 * <code>manualSaveAndReload</code> is <code>true</code>.</i>
	 * 
	 * @return the event that will call after reloading the data.
	 */
	public DataSourceWorkScreenHandler<IAfterReloadWorkScreenListener> eventAfterReload()
	{
		if (eventAfterReload == null)
		{
			eventAfterReload = new DataSourceWorkScreenHandler<IAfterReloadWorkScreenListener>(IAfterReloadWorkScreenListener.class);
		}
		
		return eventAfterReload;
	}
	
	/**
	 * Gets the event that will call after {@link #notifyDestroy() notifyDestroy}. 
	 */
	public DataSourceWorkScreenHandler<IAfterNotifyDestroyWorkScreenListener> eventAfterNotifyDestroy()
	{
		if (eventAfterNotifyDestroy == null)
		{
			eventAfterNotifyDestroy = new DataSourceWorkScreenHandler<IAfterNotifyDestroyWorkScreenListener>(IAfterNotifyDestroyWorkScreenListener.class);
		}
		
		return eventAfterNotifyDestroy;
	}
	
	/**
	 * Gets the event that will call after {@link #notifyVisible() notifyVisible}. 
	 */
	public DataSourceWorkScreenHandler<IAfterNotifyVisibleWorkScreenListener> eventAfterNotifyVisible()
	{
		if (eventAfterNotifyVisible == null)
		{
			eventAfterNotifyVisible = new DataSourceWorkScreenHandler<IAfterNotifyVisibleWorkScreenListener>(IAfterNotifyVisibleWorkScreenListener.class);
		}
		
		return eventAfterNotifyVisible;
	}
	
	/**
	 * Gets the event that will occur when the work-screen becomes the target of keyboard- and mouse-events.
	 * Can be used to initialize the panel with data. Will be called after all components of the panel are created.
	 * Do not code any stuff for initialize the panel inside the constructor, but at design-time we have not the
	 * constructor, so any initialization should be done in this event.
	 * 
	 * <p>This event will be called when the screen becomes active <b>after</b> all events regarding visibility is done. 
	 */
	public DataSourceWorkScreenHandler<IAfterNotifyActivateWorkScreenListener> eventAfterNotifyActivated()
	{
		if (eventAfterNotifyActivate == null)
		{
			eventAfterNotifyActivate = new DataSourceWorkScreenHandler<IAfterNotifyActivateWorkScreenListener>(IAfterNotifyActivateWorkScreenListener.class);
		}
		
		return eventAfterNotifyActivate;
	}
	
	/**
	 * Event method for saving the content.
	 */
	public void doCloseAndSave()
	{
		try
		{
			// Reset first, so a later close attempt can show the question again even if saving
			// fails.
			bIsAskBeforeCloseOpen = false;
			
			// If saving throws, close is skipped, the screen stays open and the error is shown.
			saveForced();
			closeAndOpen();
		}
		catch (Throwable th)
		{
			ExceptionHandler.show(th);
		}
	}
	
	/**
	 * Event method for reloading the content.
	 */
	public void doCloseAndRestore()
	{
		try
		{
			bIsAskBeforeCloseOpen = false;
			
			// Close runs onAskBeforeClose again, so if changes remain after the reload the
			// question comes back.
			reloadForced();
			closeAndOpen();
		}
		catch (Throwable th)
		{
			ExceptionHandler.show(th);
		}
	}
	
	/**
	 * Event method for cancel.
	 */
	public void doCancelClose()
	{
		// Cancelling keeps the screen open and drops any pending open request.
		bIsAskBeforeCloseOpen = false;
		
		openEvent = null;
	}
	
	/**
	 * Store the event {@link #openEvent}.
	 * 
	 * @param event the event to store.
	 */
	public void doVetoOpenWorkScreen(WorkScreenEvent event)
	{
		if (bAskBeforeClose)
		{
			// Stored only while askBeforeClose is on; closeAndOpen opens it after the question is
			// answered.
			openEvent = event;
		}
	}
}
