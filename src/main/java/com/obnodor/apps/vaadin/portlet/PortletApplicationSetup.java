package com.obnodor.apps.vaadin.portlet;

import com.obnodor.apps.projx.IWorkScreenLoader;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.vaadin.portlet.auth.PortletAuthenticator;
import com.obnodor.rad.model.remote.RemoteDataSource;
import com.obnodor.rad.remote.http.HttpConnection;
import com.obnodor.rad.server.DirectServerConnection;
import com.obnodor.rad.ui.vaadin.impl.VaadinUI;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.ExceptionUtil;
import com.obnodor.util.type.ResourceUtil;
import com.obnodor.util.type.StringUtil;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.rad.application.IApplication;
import javax.rad.application.IWorkScreen;
import javax.rad.application.genui.IApplicationSetup;
import javax.rad.application.genui.RemoteApplication;
import javax.rad.application.genui.UILauncher;
import javax.rad.model.MetaDataCacheOption;
import javax.rad.remote.AbstractConnection;
import javax.rad.remote.MasterConnection;
import javax.rad.ui.event.UIActionEvent;

/**
 * The {@link PortletApplicationSetup} sets up the application and attaches listener to open views.
 */
public class PortletApplicationSetup implements IApplicationSetup, IWorkScreenLoader
{

	/**
	 * The registered name of the model in javax.rad.ui.UILauncher (UILauncher.putObject).
	 */
	final static String OBJECT_NAME = "setup";
	
	/**
	 * Counter that makes every loaded codebase url unique, so that no cached resources are used.
	 */
	private static AtomicInteger codeBaseIndex = new AtomicInteger();

	/**
	 * The application.
	 */
	private ProjX projx;
	
	/**
	 * The class loader for the live-preview work-screens.
	 */
	private ClassLoader loader;
	
	/**
	 * Sets various default values.
	 */
	public void apply(IApplication application) 
	{
		// The application must be a ProjX, or this cast fails.
		projx = (ProjX)application;
		
		UILauncher launcher = projx.getLauncher();
		
		// The portlet classes replace the work screen manager, login and menu. The login
		// credentials and the welcome screen are cleared.
		launcher.setParameter("Application.workscreenmanager.classname"  , PortletWorkScreenManager.class.getName());		
		launcher.setParameter("Application.Login.classname"              , PortletLogin.class.getName());
		launcher.setParameter("Application.Menu.classname"               , PortletMenu.class.getName());	
		launcher.setParameter("Application.Login.username"               , null);
		launcher.setParameter("Application.Login.password"               , null);
		launcher.setParameter("Application.WelcomeScreen"                , null);
		
		launcher.setParameter("Application.authenticator" , PortletAuthenticator.class.getName());
		launcher.setParameter("Application.connectionClass", DirectServerConnection.class.getName());
		
		// Both settings get the string "false".
		launcher.setParameter("Application.connection.alive", Boolean.FALSE.toString());
		launcher.setParameter("Application.connection.timeout", Boolean.FALSE.toString());
	
		projx.setUseLoginThread(false);

		// Listeners are bound by method name, so doAfterLogin, doAutoLoginException and doReload
		// must stay public with these names and signatures.
		projx.eventAfterLogin().addListener(this, "doAfterLogin");
		projx.eventAutoLoginException().addListener(this, "doAutoLoginException");
		((VaadinUI)launcher.getResource()).eventReload().addListener(this, "doReload");
		
		// Registered under "setup" so this instance can be fetched from the launcher.
		launcher.putObject(OBJECT_NAME, this);
	}

	/**
	 * {@inheritDoc}
	 */
	public IWorkScreen loadWorkScreen(IApplication application, String workScreenName, AbstractConnection connection, Map<String, Object> parameter) throws Throwable
	{
		// Uses the live-preview class loader, which stays null until openWorkScreen has run.
		return ((ProjX)application).loadWorkScreen(loader, workScreenName, application, connection, parameter);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
    public ClassLoader getWorkScreenClassLoader(IApplication application)
    {
    	return loader;
    }
	
	/**
	 * After the {@link ProjX} login was executed, the output should change.
	 * 
	 * @throws Throwable if the new UI content could not be loaded
	 */
	public void doAfterLogin(RemoteApplication application) throws Throwable
	{
		if (projx.isConnected())
		{
			// The screen to show comes from the connection property "client.portlet.screen".
			// Without it, a label replaces the UI content.
			String workScreenName = (String)projx.getConnection().getProperty("client.portlet.screen");
			
			if (workScreenName != null)
			{
				try
				{
					//In a live preview scenario the work-screen is loaded from the live-preview codebase
					if (isLivePreview(projx))
					{
						openWorkScreen(workScreenName);
					}
					else
					{
						projx.openWorkScreen(workScreenName);
					}
				}
				catch (Throwable t)
				{
					// Any failure opening the screen is shown in the UI instead of being thrown
					// on.
					handleException(t);
				}
			}
			else
			{
				UI ui = (UI)projx.getLauncher().getResource();
				
				Label label = new Label();
				label.setValue(projx.translate("Work-screen was not found!"));
				
				ui.setContent(label);
			}
		}
	}
	
	/**
	 * Called if (unsuccessful) automatic login fails.
	 * 
	 * @param application    the application
	 * @param masterConnection the connection to the server
	 * @param exception      the exception that occurred
	 * @throws Throwable if the new UI content could not be loaded
	 */
	public void doAutoLoginException(ProjX application, MasterConnection masterConnection, Throwable exception) throws Throwable
	{
		// The error is logged, and the user sees only a translated notice.
		LoggerFactory.getInstance(PortletApplicationSetup.class).error(exception);
		
		UI ui = (UI)application.getLauncher().getResource();
		
		Label label = new Label();
		label.setValue(application.translate("Authentication failed!"));
		
		ui.setContent(label);
	}
	
	/**
	 * Live-Preview: Notifies that all work-screen were reloaded.
	 * 
	 * @param ui the UI resource
	 * @throws Throwable if logout fails or the main page can't be opened
	 */
	public void doReload(VaadinUI ui) throws Throwable
	{
		((PortletWorkScreenManager)projx.getWorkScreenManager()).setAutomaticClose(true);
		
		// Automatic close is on only while the contents close. It is reset in finally even when
		// closing throws.
		try
		{
			// The reload shouldn't ask to close the application.
			projx.doCloseAllMessages();
			projx.doCloseAllContents(new UIActionEvent(projx, UIActionEvent.ACTION_PERFORMED, System.currentTimeMillis(), -1, Boolean.TRUE.toString()));
		}
		finally
		{
			((PortletWorkScreenManager)projx.getWorkScreenManager()).setAutomaticClose(false);
		}
		
		// Runs the login handling again so the screen is reopened.
		doAfterLogin(projx);
	}
	
	/**
	 * Gets {@link ProjX}, that it is a live-preview scenario.
	 * 
	 * @param application the application which is responsible to read the system property 'client.livepreview'
	 * @return <code>true</code> if this client runs in a live-preview scenario, <code>false</code> otherwise
	 */
	public static boolean isLivePreview(ProjX application)
	{
		return isLivePreview(application.getConnection());
	}
	
	/**
	 * Gets {@link AbstractConnection}, that it is a live-preview scenario.
	 * 
	 * @param connection the connection to read the system property 'client.livepreview'
	 * @return <code>true</code> if this client runs in a live-preview scenario, <code>false</code> otherwise
	 */
	public static boolean isLivePreview(AbstractConnection connection)
	{
		try
		{
			// A missing property parses as false, and any failure while reading it also gives
			// false.
			return Boolean.parseBoolean((String)connection.getProperty("client.livepreview"));
		}
		catch (Throwable e)
		{
			return false;
		}
	}
	
	/**
	 * Gets the window-mode of this application.
	 * 
	 * @param application the application
	 * @return the window-mode, 'window' if it can't be read
	 */
	public static String getWindowMode(ProjX application)
	{
		try
		{
			// "window" is returned only when reading the property throws.
			return (String)application.getConnection().getProperty("client.portlet.screen.mode");
		}
		catch (Throwable e)
		{
			return "window";
		}
	}
	
	/**
	 * Opens a work-screen in a live-preview scenario. The work-screen classes are loaded from the live-preview codebase
	 * and a separate connection to the live-preview server is opened for the screen.
	 * 
	 * @param screenName the screen name
	 * @throws Throwable if the screen can't be loaded
	 */
	private void openWorkScreen(String screenName) throws Throwable
	{
		String screenClassName = projx.getLifeCycleName(screenName);
		
		AbstractConnection connection = projx.getConnection();
		
		if (screenClassName == null)
		{
			// The 10-character "WorkScreen" suffix is cut: "OrdersWorkScreen" registers the class
			// name "Orders". A name without the suffix is passed on unchanged.
			if (screenName.endsWith("WorkScreen"))
			{
				screenClassName = screenName.substring(0, screenName.length() - 10);
			}
			else
			{
				screenClassName = screenName;
			}
			
			//Register the work screen to be loaded
			projx.addWorkScreen(screenName, screenClassName, "Screen", null, null, null, null, null);
		}

		// Incremented before the URL is built, so every load gets a new path such as
		// ".../app/codebase/all_3/demo/".
		int iCodeBaseIndex = codeBaseIndex.incrementAndGet();

		//Determine the live-preview url
		String codeBaseUrl = (String)connection.getProperty("client.livepreview.url");
		
		//Remove slash to prevent double slashes
		if (codeBaseUrl.endsWith("/"))
		{
			// ".../lp/" becomes ".../lp", so each appended path starts with a single slash.
			codeBaseUrl = codeBaseUrl.substring(0, codeBaseUrl.length() - 1);
		}
		
		String appName = (String)connection.getProperty("client.livepreview.application");
		if (StringUtil.isEmpty(appName))
		{
			// Falls back to the main connection's application name when no live-preview
			// application is configured.
			appName = connection.getApplicationName();
		}

		//Load full codebase
		String codeBase = codeBaseUrl + "/app/codebase/all_" + iCodeBaseIndex + "/" + appName + "/"; 
		
		// The parent is this class's own loader. The default resource loader is switched as well,
		// so resources come from the same codebase.
		loader = URLClassLoader.newInstance(new URL[]{new URL(codeBase)}, getClass().getClassLoader());
		
		ResourceUtil.setDefaultClassLoader(loader);
		
		// From here on, work screens are loaded through loadWorkScreen with the new loader.
		projx.setWorkScreenLoader(this);
		
		//Close the live-preview connection (if it is a different connection)
		closeLivePreviewConnection();
		
		//Connection to the live-preview server
		HttpConnection srvConn = new HttpConnection(codeBaseUrl + "/services/Server");
		srvConn.setDownloadURL(codeBaseUrl + "/services/Download");
		srvConn.setUploadURL(codeBaseUrl + "/services/Upload");
			
		// Each load opens a fresh master connection, passes on the portlet user and switches the
		// metadata cache off.
		MasterConnection masterConn = new MasterConnection(srvConn);
		masterConn.setApplicationName(appName);
		masterConn.setUserName((String)connection.getProperty("client.livepreview.username"));
		masterConn.setPassword((String)connection.getProperty("client.livepreview.password"));
		masterConn.setProperty("client.portlet", connection.getProperty("client.portlet"));
		masterConn.setProperty("client.portletuser", connection.getUserName());
		//Disable the meta data cache
		masterConn.setProperty("server.client.metadatacache_option", MetaDataCacheOption.Off.toString());
		
		masterConn.setAliveInterval(-1L);
		masterConn.setTimeout(-1);
	
		masterConn.open();
		// The screen connection is set before the global metadata is cleared and the screen
		// opened, so the screen talks to the new server.
		projx.setScreenMasterConnection(masterConn);
		
		// Cleared so that metadata loaded for an earlier codebase is not reused.
		RemoteDataSource.clearGlobalMetaData();
		
		//Check if a special translation should be used
		String translation = (String)connection.getProperty("client.livepreview.translation");
		
		if (!StringUtil.isEmpty(translation))
		{
			projx.getLauncher().setParameter("Application.translation", translation);
		}
		
		projx.setLanguage(projx.getLanguage());
		
		projx.openWorkScreen(screenName);
	}
	
	/**
	 * Reloads the work-screen in a live-preview scenario.
	 */
	public void doLiveReload()
	{
		// Captured before closing, because the first screen's class name is needed afterwards to
		// reopen it.
		IWorkScreen[] screens = projx.getWorkScreens();
		
		try
		{
			((PortletWorkScreenManager)projx.getWorkScreenManager()).setAutomaticClose(true);
			
			try
			{
				// The reload shouldn't ask to close the application.
				projx.doCloseAllMessages();
				projx.doCloseAllContents(new UIActionEvent(projx, UIActionEvent.ACTION_PERFORMED, System.currentTimeMillis(), -1, Boolean.TRUE.toString()));
			}
			finally
			{
				((PortletWorkScreenManager)projx.getWorkScreenManager()).setAutomaticClose(false);
			}
			
			openWorkScreen(screens[0].getClass().getName());
		}
		catch (Throwable e)
		{
			handleException(e);
		}
	}
	
	/**
	 * Closes the special live-preview connection (if available).
	 */
	private void closeLivePreviewConnection()
	{
		AbstractConnection screenMasterConnection = projx.getScreenMasterConnection(); 
		
		// The main connection is never closed here. The screen connection is cleared even when
		// closing it throws.
		if (screenMasterConnection != null && projx.getConnection() != screenMasterConnection)
		{
			try
			{
				screenMasterConnection.close();
			}
			catch (Throwable e)
			{
				//Nothing to do
			}
			finally
			{
				projx.setScreenMasterConnection(null);
			}
		}
	}
	
	/**
	 * Handles / formates exception stuff.
	 * 
	 * @param t the exception
	 */
	private void handleException(Throwable t)
	{
		ILogger logger = LoggerFactory.getInstance(PortletApplicationSetup.class);
		logger.error(t);
		
		UI ui = (UI)projx.getLauncher().getResource();
		
		Label label = new Label();
		
		if (t instanceof SecurityException)
		{
			String roles;
			
			try
			{
				// For a SecurityException, the label shows the configured portlet roles and the
				// user's roles as HTML. "?" stands for roles that could not be read.
				roles = StringUtil.toString(projx.getConnection().call("workScreenAccess", "getConfiguredPortletRoles"));
			}
			catch (Throwable e1)
			{
				logger.error(e1);
				roles = "?"; 
			}
			
			Throwable rootCause = ExceptionUtil.getRootCause(t);
			
			String cause = "";
			
			// The root cause is appended only when it differs from the exception itself.
			if (rootCause != t)
			{
				cause = " -> " + projx.translate(rootCause.getMessage());   
			}
			
			label.setValue(projx.translate(t.getMessage()) + cause + "<br/>" + projx.translate("Allowed Roles:") + " " + roles + "<br/>" + projx.translate("User Roles:") + " " + StringUtil.toString(projx.getRoles()));
			label.setContentMode(ContentMode.HTML);
		}
		else
		{
			label.setValue(projx.translate(t.getMessage()));
		}
		
		ui.setContent(label);
	}
	
}
