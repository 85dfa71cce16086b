package com.obnodor.apps.projx;

import com.obnodor.apps.auth.IAuthenticator;
import com.obnodor.apps.projx.event.ProjXApplicationHandler;
import com.obnodor.apps.projx.event.type.app.IAfterCloseErrorListener;
import com.obnodor.apps.projx.event.type.app.IAfterCloseWorkScreenListener;
import com.obnodor.apps.projx.event.type.app.IAfterOpenWorkScreenListener;
import com.obnodor.apps.projx.event.type.app.IAfterTabModeListener;
import com.obnodor.apps.projx.event.type.app.IAutoLoginExceptionListener;
import com.obnodor.apps.projx.event.type.app.IBeforeCloseWorkScreenListener;
import com.obnodor.apps.projx.event.type.app.IBeforeLogoutProjXListener;
import com.obnodor.apps.projx.event.type.app.IBeforeNotifyVisibleListener;
import com.obnodor.apps.projx.event.type.app.IBeforeOpenConnectionListener;
import com.obnodor.apps.projx.event.type.app.IBeforeOpenErrorListener;
import com.obnodor.apps.projx.event.type.app.IBeforeOpenWorkScreenListener;
import com.obnodor.apps.projx.event.type.app.IBeforeTabModeListener;
import com.obnodor.apps.projx.event.type.app.IOpenContainerListener;
import com.obnodor.apps.projx.event.type.app.IOpenWorkScreenExceptionListener;
import com.obnodor.apps.projx.event.type.app.IUpdateLanguageListener;
import com.obnodor.apps.projx.event.type.app.IVetoOpenWorkScreenListener;
import com.obnodor.apps.projx.event.type.app.WorkScreenEvent;
import com.obnodor.apps.projx.event.type.app.WorkScreenExceptionEvent;
import com.obnodor.apps.projx.screens.DataSourceWorkScreen;
import com.obnodor.apps.projx.themes.ITheme;
import com.obnodor.rad.application.ApplicationUtil;
import com.obnodor.rad.application.Error;
import com.obnodor.rad.application.Message;
import com.obnodor.util.Reflective;
import com.obnodor.util.type.CommonUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.rad.application.IApplication;
import javax.rad.application.IContent;
import javax.rad.application.IWorkScreen;
import javax.rad.application.genui.RemoteWorkScreenApplication;
import javax.rad.application.genui.UILauncher;
import javax.rad.genui.container.UIDesktopPanel;
import javax.rad.genui.container.UIInternalFrame;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.remote.AbstractConnection;
import javax.rad.remote.IConnection;
import javax.rad.remote.MasterConnection;
import javax.rad.remote.SubConnection;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.container.IInternalFrame;
import javax.rad.ui.container.IWindow;
import javax.rad.ui.event.UIActionEvent;
import javax.rad.ui.event.UIWindowEvent;
import javax.rad.util.SilentAbortException;

/**
 * The ProjX application: login, a menu with the work screens of the user, and the work screens and
 * other content (dialogs, messages, errors) on a desktop.
 * <p>
 * When its launcher shows it ({@link #notifyVisible()}), it creates from the launcher parameters
 * (class names with a public constructor): the theme (<code>Application.theme.classname</code>,
 * default {@link com.obnodor.apps.projx.themes.ModernTheme}), the menu (<code>Application.Menu.classname</code>,
 * default {@link Menu}), the work screen manager (<code>Application.workscreenmanager.classname</code>,
 * default {@link InternalFrameWorkScreenManager}), the authenticator (<code>Application.authenticator</code>,
 * optional) and the login (<code>Application.Login.classname</code>, default {@link Login}). It logs
 * in at once when <code>Application.Login.username</code> or an authenticator is there, else it
 * shows the login.
 * <p>
 * The login opens a {@link MasterConnection} on the transport <code>Application.connectionClass</code>
 * (default <code>com.obnodor.rad.server.DirectServerConnection</code>) to the application
 * <code>Application.name</code>; the server's security manager checks user and password. The
 * work screens of the user come from the server object <code>workScreenAccess</code>
 * (<code>getAvailableWorkScreens</code>, <code>getAvailableRoles</code>); the menu gets an item per
 * screen that opens it. A user whose login activated the account (connection property
 * <code>client.activated</code>) must change the password first. After the login the screen
 * <code>Application.WelcomeScreen</code> opens, if set.
 */
public class ProjX extends RemoteWorkScreenApplication
{
	/** the name of the default transport. */
	private static final String DEFAULT_CONNECTION = "com.obnodor.rad.server.DirectServerConnection";

	/** the open container event. */
	private ProjXApplicationHandler<IOpenContainerListener> eventOpenContainer = new ProjXApplicationHandler<IOpenContainerListener>(IOpenContainerListener.class);

	/** the before tab mode event. */
	private ProjXApplicationHandler<IBeforeTabModeListener> eventBeforeTabMode = new ProjXApplicationHandler<IBeforeTabModeListener>(IBeforeTabModeListener.class);

	/** the after tab mode event. */
	private ProjXApplicationHandler<IAfterTabModeListener> eventAfterTabMode = new ProjXApplicationHandler<IAfterTabModeListener>(IAfterTabModeListener.class);

	/** the before open error event. */
	private ProjXApplicationHandler<IBeforeOpenErrorListener> eventBeforeOpenError = new ProjXApplicationHandler<IBeforeOpenErrorListener>(IBeforeOpenErrorListener.class);

	/** the after close error event. */
	private ProjXApplicationHandler<IAfterCloseErrorListener> eventAfterCloseError = new ProjXApplicationHandler<IAfterCloseErrorListener>(IAfterCloseErrorListener.class);

	/** the auto login exception event. */
	private ProjXApplicationHandler<IAutoLoginExceptionListener> eventAutoLoginException = new ProjXApplicationHandler<IAutoLoginExceptionListener>(IAutoLoginExceptionListener.class);

	/** the before logout event. */
	private ProjXApplicationHandler<IBeforeLogoutProjXListener> eventBeforeLogout = new ProjXApplicationHandler<IBeforeLogoutProjXListener>(IBeforeLogoutProjXListener.class);

	/** the update language event. */
	private ProjXApplicationHandler<IUpdateLanguageListener> eventUpdateLanguage = new ProjXApplicationHandler<IUpdateLanguageListener>(IUpdateLanguageListener.class);

	/** the before close work screen event. */
	private ProjXApplicationHandler<IBeforeCloseWorkScreenListener> eventBeforeCloseWorkScreen = new ProjXApplicationHandler<IBeforeCloseWorkScreenListener>(IBeforeCloseWorkScreenListener.class);

	/** the after close work screen event. */
	private ProjXApplicationHandler<IAfterCloseWorkScreenListener> eventAfterCloseWorkScreen = new ProjXApplicationHandler<IAfterCloseWorkScreenListener>(IAfterCloseWorkScreenListener.class);

	/** the before open work screen event. */
	private ProjXApplicationHandler<IBeforeOpenWorkScreenListener> eventBeforeOpenWorkScreen = new ProjXApplicationHandler<IBeforeOpenWorkScreenListener>(IBeforeOpenWorkScreenListener.class);

	/** the after open work screen event. */
	private ProjXApplicationHandler<IAfterOpenWorkScreenListener> eventAfterOpenWorkScreen = new ProjXApplicationHandler<IAfterOpenWorkScreenListener>(IAfterOpenWorkScreenListener.class);

	/** the before open connection event. */
	private ProjXApplicationHandler<IBeforeOpenConnectionListener> eventBeforeOpenConnection = new ProjXApplicationHandler<IBeforeOpenConnectionListener>(IBeforeOpenConnectionListener.class);

	/** the open work screen exception event. */
	private ProjXApplicationHandler<IOpenWorkScreenExceptionListener> eventOpenWorkScreenException = new ProjXApplicationHandler<IOpenWorkScreenExceptionListener>(IOpenWorkScreenExceptionListener.class);

	/** the before notify visible event. */
	private ProjXApplicationHandler<IBeforeNotifyVisibleListener> eventBeforeNotifyVisible = new ProjXApplicationHandler<IBeforeNotifyVisibleListener>(IBeforeNotifyVisibleListener.class);

	/** the veto open work screen event. */
	private ProjXApplicationHandler<IVetoOpenWorkScreenListener> eventVetoOpenWorkScreen = new ProjXApplicationHandler<IVetoOpenWorkScreenListener>(IVetoOpenWorkScreenListener.class);

	/** the application pane. */
	private UIPanel panApplication = new UIPanel(new UIBorderLayout());

	/** the desktop. */
	private UIDesktopPanel desktop = new UIDesktopPanel();

	/** the menu. */
	private Menu menu;

	/** the login. */
	private ILogin login;

	/** the authenticator. */
	private IAuthenticator authenticator;

	/** the work screen manager. */
	private IWorkScreenManager workScreenManager;

	/** the work screen loader. */
	private IWorkScreenLoader workScreenLoader;

	/** the connection of the work screens, if not the application's. */
	private AbstractConnection screenMasterConnection;

	/** the work screens of the user: class name, life-cycle name, text, side bar text, menu, image, side bar image, shortcut. */
	private Map<String, String[]> workScreens = new LinkedHashMap<String, String[]>();

	/** the open contents and their containers, in opening order. */
	private Map<IContent, IContainer> contents = new LinkedHashMap<IContent, IContainer>();

	/** the roles of the user. */
	private String[] roles;

	/** whether opening a screen closes the others. */
	private boolean bShowOnlyOneScreen;

	/** whether a screen saves when it gets deactivated. */
	private boolean bAutomaticSaveOnDeactivate;

	/** whether the login runs in a thread of its own. */
	private boolean bUseLoginThread;

	/** whether the user must change the password before working. */
	private boolean bForceChangePassword;

	/** whether a logout runs. */
	private boolean bLoggingOut;

	/** whether a work screen is being opened. */
	private boolean bOpeningWorkScreen;

	/** whether the welcome screen opens after the login; <code>null</code> counts as yes. */
	private Boolean bOpenWelcomeScreen;

	/**
	 * Creates the application.
	 * 
	 * @param pLauncher the launcher
	 */
	public ProjX(UILauncher pLauncher)
	{
		super(pLauncher);

		setName(pLauncher.getParameter("Application.name"));

		panApplication.add(desktop, UIBorderLayout.CENTER);

		add(panApplication, UIBorderLayout.CENTER);
	}

	//****************************************************************
	// Start, login and logout
	//****************************************************************

	/**
	 * Creates theme, language, menu, work screen manager, authenticator and login from the launcher
	 * parameters, then logs in or shows the login.
	 */
	@Override
	public void notifyVisible()
	{
		try
		{
			UILauncher launcher = getLauncher();

			try
			{
				((ITheme)Reflective.construct(CommonUtil.nvl(launcher.getParameter("Application.theme.classname"), 
				                                             "com.obnodor.apps.projx.themes.ModernTheme"))).apply(this);
			}
			catch (Throwable th)
			{
				// without its theme the application shows the image names it has
				error(th);
			}

			setLanguage(launcher.getParameter("Application.language"));

			menu = (Menu)Reflective.construct(CommonUtil.nvl(launcher.getParameter("Application.Menu.classname"), Menu.class.getName()), this);
			menu.configureApplication();
			menu.createStandardMenu();

			workScreenManager = (IWorkScreenManager)Reflective.construct(CommonUtil.nvl(launcher.getParameter("Application.workscreenmanager.classname"), 
			                                                                            InternalFrameWorkScreenManager.class.getName()));
			workScreenManager.init(this);

			String className = launcher.getParameter("Application.authenticator");

			if (className != null)
			{
				authenticator = (IAuthenticator)Reflective.construct(className);
			}

			login = (ILogin)Reflective.construct(CommonUtil.nvl(launcher.getParameter("Application.Login.classname"), Login.class.getName()));
			login.configure(this);

			eventBeforeNotifyVisible.dispatchEvent(this);

			if (authenticator != null || launcher.getParameter("Application.Login.username") != null)
			{
				doLogin(null);
			}
			else
			{
				showLogin(null);
			}
		}
		catch (Throwable th)
		{
			handleException(th);
		}
	}

	/**
	 * Logs in with the user and password of the login (or of the launcher parameters
	 * <code>Application.Login.username</code>/<code>password</code> when there is no login shown). In
	 * the login mode {@link ILogin.LoginMode#ChangePassword} the password changes to the new one.
	 * A failed login shows its error in the login; a failed automatic login goes to the
	 * {@link #eventAutoLoginException()} listeners, if any.
	 * 
	 * @param pEvent the action event, or <code>null</code>
	 * @throws Throwable if starting the login thread fails
	 */
	public void doLogin(UIActionEvent pEvent) throws Throwable
	{
		if (bUseLoginThread)
		{
			invokeInThread(new Runnable()
			{
				public void run()
				{
					login();
				}
			});
		}
		else
		{
			login();
		}
	}

	/**
	 * Opens the connection and finishes the login.
	 */
	private void login()
	{
		UILauncher launcher = getLauncher();
		boolean bAuto = login == null || !login.isVisible();

		String userName = bAuto ? launcher.getParameter("Application.Login.username") : login.getUserName();
		String password = bAuto ? launcher.getParameter("Application.Login.password") : login.getPassword();

		MasterConnection connection = null;

		try
		{
			connection = new MasterConnection((IConnection)Reflective.construct(CommonUtil.nvl(launcher.getParameter("Application.connectionClass"), DEFAULT_CONNECTION)));
			connection.setApplicationName(launcher.getParameter("Application.name"));
			connection.setUserName(userName);
			connection.setPassword(password);
			connection.setProperty("client.Launcher.environment", launcher.isMobileEnvironment() ? "MOBILE" : launcher.isWebEnvironment() ? "WEB" : "DESKTOP");

			if (authenticator != null)
			{
				Hashtable<String, Object> credentials = authenticator.getCredentials(launcher);

				if (credentials != null)
				{
					for (Map.Entry<String, Object> entry : credentials.entrySet())
					{
						connection.setProperty(entry.getKey(), entry.getValue());
					}
				}
			}

			eventBeforeOpenConnection.dispatchEvent(this, connection);

			connection.open();

			if (!bAuto && login.getMode() == ILogin.LoginMode.ChangePassword)
			{
				connection.setNewPassword(password, login.getNewPassword());
			}
		}
		catch (Throwable th)
		{
			CommonUtil.close(connection);

			if (bAuto && eventAutoLoginException.isDispatchable())
			{
				eventAutoLoginException.dispatchEvent(this, connection, th);
			}
			else if (login != null)
			{
				showLogin(th.getMessage());
			}
			else
			{
				handleException(th);
			}

			return;
		}

		try
		{
			setConnection(connection);

			if (authenticator != null)
			{
				authenticator.setAuthenticated(launcher, connection);
			}

			bForceChangePassword = Boolean.parseBoolean(String.valueOf(connection.getProperty("client.activated")));

			if (bForceChangePassword && login != null)
			{
				login.setUserName(connection.getUserName());
				login.setPassword(null);
				login.setNewPassword(null);
				login.setError(null);
				login.setMode(ILogin.LoginMode.ChangePassword);
				login.setVisible(true);
			}
			else
			{
				afterLogin();
			}
		}
		catch (Throwable th)
		{
			handleException(th);
		}
	}

	/**
	 * Finishes the login: reads the work screens and roles of the user, builds the menu, hides the
	 * login, fires the after login event and opens the welcome screen.
	 * 
	 * @throws Throwable if the server or a listener fails
	 */
	private void afterLogin() throws Throwable
	{
		AbstractConnection connection = getConnection();

		workScreens.clear();

		String[][] screens = (String[][])connection.call("workScreenAccess", "getAvailableWorkScreens");

		if (screens != null)
		{
			for (String[] screen : screens)
			{
				addWorkScreen(screen[0], screen[1], screen[2], screen[3], screen[4], screen[5], screen[6], screen[7]);
			}
		}

		roles = (String[])connection.call("workScreenAccess", "getAvailableRoles");

		menu.createStandardMenu();

		for (String[] screen : workScreens.values())
		{
			menu.addItem(screen[0], "doOpenWorkScreen", screen[0], screen[4], screen[4], null, screen[2], screen[4], false, screen[2], screen[5], true);
		}

		if (login != null)
		{
			login.setPassword(null);
			login.setNewPassword(null);
			login.setError(null);
			login.setMode(ILogin.LoginMode.Login);
			login.setVisible(false);
		}

		eventAfterLogin().dispatchEvent(this);

		String welcome = getLauncher().getParameter("Application.WelcomeScreen");

		if (welcome != null && !Boolean.FALSE.equals(bOpenWelcomeScreen) && containsWorkScreen(welcome))
		{
			openWorkScreen(welcome);
		}
	}

	/**
	 * Shows the login for a new login.
	 * 
	 * @param pError the error to show, or <code>null</code>
	 */
	private void showLogin(String pError)
	{
		if (login != null)
		{
			login.setMode(ILogin.LoginMode.Login);
			login.setVisible(true);
			login.setError(pError == null ? null : translate(pError));
		}
	}

	/**
	 * Logs out without asking: closes all content, closes the connection, clears the menu and shows
	 * the login.
	 */
	public void logoutImmediate()
	{
		bLoggingOut = true;

		try
		{
			eventBeforeLogout.dispatchEvent(this);

			closeAll(true, true);

			AbstractConnection connection = getConnection();

			setConnection(null);

			bForceChangePassword = false;
			workScreens.clear();
			roles = null;

			CommonUtil.close(connection);

			menu.createStandardMenu();

			eventAfterLogout().dispatchEvent(this);

			showLogin(null);
		}
		finally
		{
			bLoggingOut = false;
		}
	}

	/**
	 * Shows the login for changing the password of the logged in user.
	 */
	public void doShowChangePassword()
	{
		if (login != null && isConnected())
		{
			login.setUserName(getConnection().getUserName());
			login.setPassword(null);
			login.setNewPassword(null);
			login.setError(null);
			login.setMode(ILogin.LoginMode.ChangePassword);
			login.setVisible(true);
		}
	}

	/**
	 * Called by the login after it changed the password of the logged in user: hides the login; a
	 * forced change finishes the login.
	 * 
	 * @param pEvent the action event, or <code>null</code>
	 * @throws Throwable if finishing the login fails
	 */
	public void doChangePasswordDone(UIActionEvent pEvent) throws Throwable
	{
		if (bForceChangePassword)
		{
			bForceChangePassword = false;

			afterLogin();
		}
		else
		{
			login.setMode(ILogin.LoginMode.Login);
			login.setVisible(false);
		}
	}

	/**
	 * Hides the login of a logged in user; cancelling a forced password change logs out.
	 * 
	 * @param pEvent the action event, or <code>null</code>
	 */
	public void doHideLogin(UIActionEvent pEvent)
	{
		if (bForceChangePassword)
		{
			logoutImmediate();
		}
		else
		{
			login.setMode(ILogin.LoginMode.Login);
			login.setVisible(false);
		}
	}

	/**
	 * Cancels a password change before the login: the login shows the login mode again.
	 * 
	 * @param pEvent the action event, or <code>null</code>
	 */
	public void doHideChangePassword(UIActionEvent pEvent)
	{
		showLogin(null);
	}

	/**
	 * Tells whether the user must change the password before working.
	 * 
	 * @return <code>true</code> if so
	 */
	public boolean isForceChangePassword()
	{
		return bForceChangePassword;
	}

	/**
	 * Tells whether a logout runs.
	 * 
	 * @return <code>true</code> during a logout
	 */
	public boolean isLoggingOut()
	{
		return bLoggingOut;
	}

	/**
	 * Gets the roles of the logged in user.
	 * 
	 * @return the roles, or <code>null</code> if not logged in
	 */
	public String[] getRoles()
	{
		return roles;
	}

	//****************************************************************
	// Work screens
	//****************************************************************

	/**
	 * Registers a work screen of the user.
	 * 
	 * @param pClassName the class name
	 * @param pLifeCycleName the life-cycle class of its server objects
	 * @param pText the menu text
	 * @param pSideBarText the side bar text
	 * @param pMenuStructure the menu
	 * @param pImage the image name
	 * @param pSideBarImage the side bar image name
	 * @param pShortcut the shortcut
	 */
	public void addWorkScreen(String pClassName, String pLifeCycleName, String pText, String pSideBarText, String pMenuStructure,
			                  String pImage, String pSideBarImage, String pShortcut)
	{
		workScreens.put(pClassName, new String[] {pClassName, pLifeCycleName, pText, pSideBarText, pMenuStructure, pImage, pSideBarImage, pShortcut});
	}

	/**
	 * Tells whether a work screen is registered.
	 * 
	 * @param pClassName the class name
	 * @return <code>true</code> if registered
	 */
	public boolean containsWorkScreen(String pClassName)
	{
		return pClassName != null && workScreens.containsKey(pClassName);
	}

	/**
	 * Gets the class names of the registered work screens.
	 * 
	 * @return the class names
	 */
	public String[] getWorkScreenClassNames()
	{
		return workScreens.keySet().toArray(new String[workScreens.size()]);
	}

	/**
	 * Finds a registered work screen by its class name or its simple class name.
	 * 
	 * @param pName the name, e.g. "ContactsWorkScreen"
	 * @return the class name, or <code>null</code>
	 */
	public String findWorkScreen(String pName)
	{
		for (String className : workScreens.keySet())
		{
			if (className.equals(pName) || className.substring(className.lastIndexOf('.') + 1).equals(pName))
			{
				return className;
			}
		}

		return null;
	}

	/**
	 * Gets the life-cycle name of a registered work screen.
	 * 
	 * @param pClassName the class name
	 * @return the life-cycle name, or <code>null</code>
	 */
	public String getLifeCycleName(String pClassName)
	{
		String[] screen = workScreens.get(pClassName);

		return screen == null ? null : screen[1];
	}

	/**
	 * Gets the title of a work screen: its menu text, else taken from its class name.
	 * 
	 * @param pWorkScreen the screen
	 * @return the translated title
	 */
	public String getTitle(IWorkScreen pWorkScreen)
	{
		String[] screen = workScreens.get(pWorkScreen.getClass().getName());

		return translate(screen != null && screen[2] != null ? screen[2] : ApplicationUtil.getTitleFromClassName(pWorkScreen));
	}

	/**
	 * Opens a work screen, as the screen wants it.
	 * 
	 * @param pClassName the class name
	 * @return the screen, or <code>null</code> if vetoed
	 * @throws Throwable if it can't be opened
	 */
	public IWorkScreen openWorkScreen(String pClassName) throws Throwable
	{
		return openWorkScreen(pClassName, Modality.WorkScreen, null);
	}

	/**
	 * Opens the work screen named by the action command of a menu item.
	 * 
	 * @param pEvent the action event
	 * @throws Throwable if it can't be opened
	 */
	public void doOpenWorkScreen(UIActionEvent pEvent) throws Throwable
	{
		openWorkScreen(pEvent.getActionCommand());
	}

	/**
	 * Opens a work screen. The veto listeners may stop it by throwing (a
	 * {@link SilentAbortException} stops it silently). A screen of the class that is open already
	 * is activated when no parameters are given. With "show only one screen" the other screens are
	 * closed first; a screen that doesn't close stops the open. The screen gets a connection to its
	 * life-cycle object (the registered one, else its class name without "WorkScreen"), which the
	 * server may refuse.
	 * 
	 * @param pClassName the class name
	 * @param pModality how it is shown, <code>null</code> as the screen wants it
	 * @param pParameter the parameters of the screen, or <code>null</code>
	 * @return the screen, or <code>null</code> if vetoed
	 * @throws Throwable if it can't be opened
	 */
	public IWorkScreen openWorkScreen(String pClassName, Modality pModality, Map<String, Object> pParameter) throws Throwable
	{
		Modality modality = pModality == null ? Modality.WorkScreen : pModality;
		AbstractConnection connection = screenMasterConnection != null ? screenMasterConnection : getConnection();

		WorkScreenEvent event = new WorkScreenEvent(this, pClassName, modality, pParameter, connection, null);

		try
		{
			eventVetoOpenWorkScreen.dispatchEvent(event);
		}
		catch (SilentAbortException e)
		{
			return null;
		}

		for (IWorkScreen screen : getWorkScreens())
		{
			if (screen.getClass().getName().equals(pClassName) && pParameter == null)
			{
				workScreenManager.activate(contents.get(screen));
				screen.notifyActivate();

				return screen;
			}
			else if (bShowOnlyOneScreen)
			{
				close(screen, false);
			}
		}

		eventBeforeOpenWorkScreen.dispatchEvent(event);

		bOpeningWorkScreen = true;

		try
		{
			IWorkScreen screen;

			try
			{
				SubConnection screenConnection = null;

				if (connection != null)
				{
					screenConnection = new SubConnection(connection, CommonUtil.nvl(getLifeCycleName(pClassName), pClassName.replaceFirst("WorkScreen$", "")));
					screenConnection.open();
				}

				if (workScreenLoader != null)
				{
					screen = workScreenLoader.loadWorkScreen(this, pClassName, screenConnection, pParameter);
				}
				else
				{
					screen = loadWorkScreen(null, pClassName, this, screenConnection, pParameter);
				}
			}
			catch (Throwable th)
			{
				eventOpenWorkScreenException.dispatchEvent(new WorkScreenExceptionEvent(this, pClassName, modality, pParameter, connection, null, th));

				throw th;
			}

			screen.setParameter("#MODALITY", Boolean.valueOf(modality == Modality.Modal || (modality == Modality.WorkScreen && screen.isModal())));

			IContainer container = workScreenManager.createContainer(screen, modality);

			contents.put(screen, container);

			eventOpenContainer.dispatchEvent(this, container, screen);

			container.setVisible(true);
			screen.notifyVisible();
			workScreenManager.activate(container);

			eventAfterOpenWorkScreen.dispatchEvent(new WorkScreenEvent(this, pClassName, modality, pParameter, connection, screen));

			return screen;
		}
		finally
		{
			bOpeningWorkScreen = false;
		}
	}

	/**
	 * Creates a work screen: its public constructor with application, connection and parameters, or
	 * with application and connection, or without parameters.
	 * 
	 * @param pClassLoader the class loader, <code>null</code> for the application's
	 * @param pClassName the class name
	 * @param pApplication the application
	 * @param pConnection the connection
	 * @param pParameter the parameters, or <code>null</code>
	 * @return the screen
	 * @throws Throwable if the class or a constructor is missing, or the constructor fails
	 */
	public IWorkScreen loadWorkScreen(ClassLoader pClassLoader, String pClassName, IApplication pApplication, AbstractConnection pConnection, 
			                          Map<String, Object> pParameter) throws Throwable
	{
		Class<?> clazz = Class.forName(pClassName, true, pClassLoader != null ? pClassLoader : getClass().getClassLoader());

		for (Object[] args : new Object[][] {{pApplication, pConnection, pParameter}, {pApplication, pConnection}, {}})
		{
			for (Constructor<?> con : clazz.getConstructors())
			{
				if (fits(con.getParameterTypes(), args))
				{
					try
					{
						return (IWorkScreen)con.newInstance(args);
					}
					catch (InvocationTargetException e)
					{
						throw e.getCause();
					}
				}
			}
		}

		throw new NoSuchMethodException(pClassName + ".<init>");
	}

	/**
	 * Tells whether arguments fit parameter types.
	 * 
	 * @param pTypes the types
	 * @param pArgs the arguments
	 * @return <code>true</code> if they fit
	 */
	private static boolean fits(Class<?>[] pTypes, Object[] pArgs)
	{
		if (pTypes.length != pArgs.length)
		{
			return false;
		}

		for (int i = 0; i < pTypes.length; i++)
		{
			if (pArgs[i] != null && !pTypes[i].isInstance(pArgs[i]))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Tells whether a work screen of a class is open.
	 * 
	 * @param pClassName the class name
	 * @return <code>true</code> if open
	 */
	public boolean isOpen(String pClassName)
	{
		for (IWorkScreen screen : getWorkScreens())
		{
			if (screen.getClass().getName().equals(pClassName))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Tells whether a work screen is being opened.
	 * 
	 * @return <code>true</code> while opening
	 */
	public boolean isOpeningWorkScreen()
	{
		return bOpeningWorkScreen;
	}

	/**
	 * Gets the open work screens.
	 * 
	 * @return the screens, in opening order
	 */
	public IWorkScreen[] getWorkScreens()
	{
		List<IWorkScreen> screens = new ArrayList<IWorkScreen>();

		for (IContent content : contents.keySet())
		{
			if (content instanceof IWorkScreen)
			{
				screens.add((IWorkScreen)content);
			}
		}

		return screens.toArray(new IWorkScreen[screens.size()]);
	}

	/**
	 * Gets the number of open work screens.
	 * 
	 * @return the number
	 */
	public int getOpenWorkScreenCount()
	{
		return getWorkScreens().length;
	}

	/**
	 * Sets the loader of the work screens.
	 * 
	 * @param pLoader the loader, <code>null</code> for this application
	 */
	public void setWorkScreenLoader(IWorkScreenLoader pLoader)
	{
		workScreenLoader = pLoader;
	}

	/**
	 * Gets the loader of the work screens.
	 * 
	 * @return the loader, or <code>null</code>
	 */
	public IWorkScreenLoader getWorkScreenLoader()
	{
		return workScreenLoader;
	}

	/**
	 * Sets the connection the work screens open with.
	 * 
	 * @param pConnection the connection, <code>null</code> for the application's
	 */
	public void setScreenMasterConnection(AbstractConnection pConnection)
	{
		screenMasterConnection = pConnection;
	}

	/**
	 * Gets the connection the work screens open with, if not the application's.
	 * 
	 * @return the connection, or <code>null</code>
	 */
	public AbstractConnection getScreenMasterConnection()
	{
		return screenMasterConnection;
	}

	/**
	 * Drops the changes of the active work screen's data.
	 * 
	 * @throws Throwable if restoring fails
	 */
	public void doRollback() throws Throwable
	{
		for (IWorkScreen screen : getWorkScreens())
		{
			if (screen instanceof DataSourceWorkScreen && workScreenManager.isActivated(contents.get(screen)))
			{
				((DataSourceWorkScreen)screen).getDataSource().restoreAllDataBooks();
			}
		}
	}

	//****************************************************************
	// Content
	//****************************************************************

	/**
	 * Opens content in an internal frame on the desktop; an internal frame that is content itself
	 * (e.g. an {@link Error}) is its own container.
	 * 
	 * @param pOpener the opener, or <code>null</code>
	 * @param pTitle the title
	 * @param pModal whether it is modal
	 * @param pContent the content
	 */
	public void openContent(IComponent pOpener, String pTitle, boolean pModal, IContent pContent)
	{
		IInternalFrame frame;

		if (pContent instanceof IInternalFrame)
		{
			frame = (IInternalFrame)pContent;
		}
		else
		{
			UIInternalFrame ifrContent = new UIInternalFrame(desktop);
			ifrContent.setLayout(new UIBorderLayout());
			ifrContent.add(pContent, UIBorderLayout.CENTER);
			ifrContent.eventWindowClosing().addListener(this, "doCloseContainer");

			frame = ifrContent;
		}

		if (pTitle != null)
		{
			frame.setTitle(pTitle);
		}

		frame.setModal(pModal);

		configureFrame(frame);

		contents.put(pContent, frame);

		if (pContent instanceof Error)
		{
			eventBeforeOpenError.dispatchEvent(this, pContent);
		}

		frame.pack();

		eventOpenContainer.dispatchEvent(this, frame, pContent);

		frame.centerRelativeTo(desktop);
		frame.setVisible(true);

		pContent.notifyVisible();
	}

	/**
	 * Configures an internal frame of the desktop: it can't be iconified, as the desktop has no
	 * place to restore it from.
	 * 
	 * @param pFrame the frame
	 */
	public void configureFrame(IInternalFrame pFrame)
	{
		pFrame.setIconifiable(false);
	}

	/**
	 * Closes the content of a frame that the user closes.
	 * 
	 * @param pEvent the window event
	 */
	public void doCloseContainer(UIWindowEvent pEvent)
	{
		IContent content = getContent((IContainer)pEvent.getSource());

		if (content != null)
		{
			close(content);
		}
	}

	/**
	 * Closes content; it may veto by throwing.
	 * 
	 * @param pContent the content
	 */
	public void close(IContent pContent)
	{
		close(pContent, false);
	}

	/**
	 * Closes content: a work screen's close listeners and the content itself may veto by
	 * throwing, unless forced. Then its container is destroyed (a data source screen is told with
	 * <code>notifyDestroyed</code>) and the last open work screen gets active.
	 * 
	 * @param pContent the content
	 * @param pForce <code>true</code> to close it even if it vetoes
	 */
	public void close(IContent pContent, boolean pForce)
	{
		WorkScreenEvent event = null;

		if (pContent instanceof IWorkScreen)
		{
			event = new WorkScreenEvent(this, pContent.getClass().getName(), null, null, 
					                    screenMasterConnection != null ? screenMasterConnection : getConnection(), (IWorkScreen)pContent);
		}

		try
		{
			if (event != null)
			{
				eventBeforeCloseWorkScreen.dispatchEvent(event);
			}

			pContent.notifyDestroy();
		}
		catch (RuntimeException e)
		{
			if (!pForce)
			{
				throw e;
			}
		}

		IContainer container = contents.remove(pContent);

		if (container != null && pContent instanceof IWorkScreen)
		{
			workScreenManager.destroyContainer(container);

			if (pContent instanceof DataSourceWorkScreen)
			{
				((DataSourceWorkScreen)pContent).notifyDestroyed();
			}
		}
		else
		{
			if (container == null)
			{
				container = pContent.getParent();
			}

			if (container instanceof IWindow)
			{
				((IWindow)container).dispose();
			}
			else if (container != null)
			{
				container.remove(pContent);
			}
		}

		if (pContent instanceof Error)
		{
			eventAfterCloseError.dispatchEvent(this);
		}

		if (event != null)
		{
			eventAfterCloseWorkScreen.dispatchEvent(event);

			IWorkScreen[] screens = getWorkScreens();

			if (screens.length > 0 && !bLoggingOut)
			{
				workScreenManager.activate(contents.get(screens[screens.length - 1]));
			}
		}
	}

	/**
	 * Closes all messages and errors.
	 */
	public void doCloseAllMessages()
	{
		for (IContent content : new ArrayList<IContent>(contents.keySet()))
		{
			if (content instanceof Message || content instanceof Error)
			{
				close(content, true);
			}
		}
	}

	/**
	 * Closes all content but messages and errors, the newest first; with the action command "true"
	 * even content that vetoes, else a veto stops.
	 * 
	 * @param pEvent the action event, or <code>null</code>
	 */
	public void doCloseAllContents(UIActionEvent pEvent)
	{
		closeAll(true, pEvent != null && Boolean.parseBoolean(pEvent.getActionCommand()));
	}

	/**
	 * Closes content, the newest first.
	 * 
	 * @param pMessages whether messages and errors close too
	 * @param pForce whether content closes even if it vetoes
	 */
	private void closeAll(boolean pMessages, boolean pForce)
	{
		List<IContent> list = new ArrayList<IContent>(contents.keySet());

		for (int i = list.size() - 1; i >= 0; i--)
		{
			if (contents.containsKey(list.get(i)) && (pMessages || !(list.get(i) instanceof Message || list.get(i) instanceof Error)))
			{
				close(list.get(i), pForce);
			}
		}
	}

	/**
	 * Gets the containers of the open content.
	 * 
	 * @return the containers, in opening order
	 */
	public IContainer[] getContainers()
	{
		return contents.values().toArray(new IContainer[contents.size()]);
	}

	/**
	 * Gets the content of a container.
	 * 
	 * @param pContainer the container
	 * @return the content, or <code>null</code>
	 */
	public IContent getContent(IContainer pContainer)
	{
		for (Map.Entry<IContent, IContainer> entry : contents.entrySet())
		{
			if (entry.getValue() == pContainer)
			{
				return entry.getKey();
			}
		}

		return null;
	}

	/**
	 * Gets the container of open content.
	 * 
	 * @param pContent the content, e.g. a work screen
	 * @return the container, or <code>null</code> if it isn't open
	 */
	public IContainer getContainer(IContent pContent)
	{
		return contents.get(pContent);
	}

	/**
	 * Gets the number of open contents (work screens included).
	 * 
	 * @return the number
	 */
	public int getContentCount()
	{
		return contents.size();
	}

	//****************************************************************
	// Messages
	//****************************************************************

	/**
	 * {@inheritDoc}
	 */
	public void showMessage(Object pOpener, int pIconType, int pButtonType, String pMessage, String pOkAction, String pCancelAction)
	{
		Message message = new Message(desktop, pIconType, pButtonType, translate(pMessage), pOkAction, pCancelAction, pCancelAction);
		message.setOpener(pOpener);

		openContent(null, translate(message.getTitle()), true, message);
	}

	/**
	 * Shows a message of a work screen; its buttons call methods of the screen.
	 * 
	 * @param pWorkScreen the screen
	 * @param pMessage the message
	 */
	public void showMessage(IWorkScreen pWorkScreen, Message pMessage)
	{
		pMessage.setOpener(pWorkScreen);

		openContent(null, translate(pMessage.getTitle()), true, pMessage);
	}

	/**
	 * {@inheritDoc}
	 */
	public void showQuestion(Object pOpener, String pMessage, String pOkAction, String pCancelAction)
	{
		showMessage(pOpener, 3, 5, pMessage, pOkAction, pCancelAction);
	}

	/**
	 * Shows an exception in an {@link Error}; a {@link SilentAbortException} is not shown.
	 * 
	 * @param pThrowable the exception
	 */
	@Override
	public void handleException(Throwable pThrowable)
	{
		if (!(pThrowable instanceof SilentAbortException))
		{
			error(pThrowable);

			openContent(null, translate("Error"), true, new Error(desktop, pThrowable));
		}
	}

	/**
	 * Shows the about content.
	 */
	public void doAbout()
	{
		openContent(null, translate("About"), true, new About(this));
	}

	/**
	 * Shows the help: the launcher parameter <code>Application.help</code> names it, else there is
	 * none.
	 */
	public void doHelpContents()
	{
		String help = getLauncher().getParameter("Application.help");

		showMessage(this, 0, 6, help != null ? help : "No help available!", null, null);
	}

	//****************************************************************
	// Settings and parts
	//****************************************************************

	/**
	 * Sets the language and tells the update language listeners.
	 * 
	 * @param pLanguage the language
	 */
	@Override
	public void setLanguage(String pLanguage)
	{
		super.setLanguage(pLanguage);

		if (eventUpdateLanguage != null)
		{
			eventUpdateLanguage.dispatchEvent(this);
		}
	}

	/**
	 * Sets whether opening a work screen closes the others.
	 * 
	 * @param pShowOnlyOneScreen <code>true</code> to show only one screen
	 */
	public void setShowOnlyOneScreen(boolean pShowOnlyOneScreen)
	{
		bShowOnlyOneScreen = pShowOnlyOneScreen;
	}

	/**
	 * Sets whether a work screen saves when it gets deactivated.
	 * 
	 * @param pAutomaticSave <code>true</code> to save
	 */
	public void setAutomaticSaveOnDeactivate(boolean pAutomaticSave)
	{
		bAutomaticSaveOnDeactivate = pAutomaticSave;
	}

	/**
	 * Tells whether a work screen saves when it gets deactivated.
	 * 
	 * @return <code>true</code> if it does (default: no, as a message over a screen deactivates it)
	 */
	public boolean isAutomaticSaveOnDeactivate()
	{
		return bAutomaticSaveOnDeactivate;
	}

	/**
	 * Sets whether the welcome screen opens after the login.
	 * 
	 * @param pEnabled whether it opens; <code>null</code> counts as yes
	 */
	public void setOpenWelcomeScreenEnabled(Boolean pEnabled)
	{
		bOpenWelcomeScreen = pEnabled;
	}

	/**
	 * Tells whether the welcome screen opens after the login.
	 * 
	 * @return whether it opens; <code>null</code> if not set (it opens)
	 */
	public Boolean isOpenWelcomeScreenEnabled()
	{
		return bOpenWelcomeScreen;
	}

	/**
	 * Sets whether the login runs in a thread of its own (default: no).
	 * 
	 * @param pUseLoginThread <code>true</code> for a thread
	 */
	public void setUseLoginThread(boolean pUseLoginThread)
	{
		bUseLoginThread = pUseLoginThread;
	}

	/**
	 * Tells whether the work screens store each change at once: launcher parameter
	 * <code>Application.autocommit</code>, default <code>true</code>; otherwise their data books
	 * lock and refetch the rows they update.
	 * 
	 * @return <code>true</code> for auto commit
	 */
	public boolean isAutoCommit()
	{
		return getLauncher().getParameterAsBoolean("Application.autocommit", true);
	}

	/**
	 * Gets the application pane: the menu and the desktop are in it.
	 * 
	 * @return the pane
	 */
	@Override
	public IContainer getApplicationPane()
	{
		return panApplication;
	}

	/**
	 * Gets the desktop.
	 * 
	 * @return the desktop
	 */
	public UIDesktopPanel getDesktopPane()
	{
		return desktop;
	}

	/**
	 * Gets the menu.
	 * 
	 * @return the menu
	 */
	public Menu getMenu()
	{
		return menu;
	}

	/**
	 * Gets the work screen manager.
	 * 
	 * @return the manager
	 */
	public IWorkScreenManager getWorkScreenManager()
	{
		return workScreenManager;
	}

	//****************************************************************
	// Events
	//****************************************************************

	/**
	 * Gets the event fired when a container for content was created.
	 * 
	 * @return the event
	 */
	public ProjXApplicationHandler<IOpenContainerListener> eventOpenContainer()
	{
		return eventOpenContainer;
	}

	/**
	 * Gets the event fired before the tab mode changes.
	 * 
	 * @return the event
	 */
	public ProjXApplicationHandler<IBeforeTabModeListener> eventBeforeTabMode()
	{
		return eventBeforeTabMode;
	}

	/**
	 * Gets the event fired after the tab mode changed.
	 * 
	 * @return the event
	 */
	public ProjXApplicationHandler<IAfterTabModeListener> eventAfterTabMode()
	{
		return eventAfterTabMode;
	}

	/**
	 * Gets the event fired before an error is shown.
	 * 
	 * @return the event
	 */
	public ProjXApplicationHandler<IBeforeOpenErrorListener> eventBeforeOpenError()
	{
		return eventBeforeOpenError;
	}

	/**
	 * Gets the event fired after an error was closed.
	 * 
	 * @return the event
	 */
	public ProjXApplicationHandler<IAfterCloseErrorListener> eventAfterCloseError()
	{
		return eventAfterCloseError;
	}

	/**
	 * Gets the event fired when an automatic login failed.
	 * 
	 * @return the event
	 */
	public ProjXApplicationHandler<IAutoLoginExceptionListener> eventAutoLoginException()
	{
		return eventAutoLoginException;
	}

	/**
	 * Gets the event fired before the logout.
	 * 
	 * @return the event
	 */
	public ProjXApplicationHandler<IBeforeLogoutProjXListener> eventBeforeLogout()
	{
		return eventBeforeLogout;
	}

	/**
	 * Gets the event fired after the language changed.
	 * 
	 * @return the event
	 */
	public ProjXApplicationHandler<IUpdateLanguageListener> eventUpdateLanguage()
	{
		return eventUpdateLanguage;
	}

	/**
	 * Gets the event fired before a work screen closes; a listener may veto by throwing.
	 * 
	 * @return the event
	 */
	public ProjXApplicationHandler<IBeforeCloseWorkScreenListener> eventBeforeCloseWorkScreen()
	{
		return eventBeforeCloseWorkScreen;
	}

	/**
	 * Gets the event fired after a work screen closed.
	 * 
	 * @return the event
	 */
	public ProjXApplicationHandler<IAfterCloseWorkScreenListener> eventAfterCloseWorkScreen()
	{
		return eventAfterCloseWorkScreen;
	}

	/**
	 * Gets the event fired before a work screen opens.
	 * 
	 * @return the event
	 */
	public ProjXApplicationHandler<IBeforeOpenWorkScreenListener> eventBeforeOpenWorkScreen()
	{
		return eventBeforeOpenWorkScreen;
	}

	/**
	 * Gets the event fired after a work screen opened.
	 * 
	 * @return the event
	 */
	public ProjXApplicationHandler<IAfterOpenWorkScreenListener> eventAfterOpenWorkScreen()
	{
		return eventAfterOpenWorkScreen;
	}

	/**
	 * Gets the event fired before the login opens the connection.
	 * 
	 * @return the event
	 */
	public ProjXApplicationHandler<IBeforeOpenConnectionListener> eventBeforeOpenConnection()
	{
		return eventBeforeOpenConnection;
	}

	/**
	 * Gets the event fired when a work screen can't be created.
	 * 
	 * @return the event
	 */
	public ProjXApplicationHandler<IOpenWorkScreenExceptionListener> eventOpenWorkScreenException()
	{
		return eventOpenWorkScreenException;
	}

	/**
	 * Gets the event fired before the login when the application is shown.
	 * 
	 * @return the event
	 */
	public ProjXApplicationHandler<IBeforeNotifyVisibleListener> eventBeforeNotifyVisible()
	{
		return eventBeforeNotifyVisible;
	}

	/**
	 * Gets the event fired before anything else when a work screen should open; a listener stops
	 * the open by throwing.
	 * 
	 * @return the event
	 */
	public ProjXApplicationHandler<IVetoOpenWorkScreenListener> eventVetoOpenWorkScreen()
	{
		return eventVetoOpenWorkScreen;
	}
}	// ProjX
