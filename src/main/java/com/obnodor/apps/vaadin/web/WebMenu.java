package com.obnodor.apps.vaadin.web;

import com.obnodor.apps.projx.IWorkScreenLoader;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.projx.event.type.app.WorkScreenEvent;
import com.obnodor.apps.projx.screens.DataSourceWorkScreen;
import com.obnodor.apps.vaadin.IIgnoreNavigation;
import com.obnodor.apps.vaadin.IgnoreNavigation;
import com.obnodor.apps.vaadin.LicenseAccess;
import com.obnodor.rad.remote.UniversalSerializer;
import com.obnodor.rad.server.config.ApplicationZone;
import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.config.ServerZone;
import com.obnodor.rad.ui.vaadin.ext.ui.SimplePanel;
import com.obnodor.rad.ui.vaadin.ext.ui.client.CssExtensionAttribute;
import com.obnodor.rad.ui.vaadin.impl.VaadinImage;
import com.obnodor.rad.ui.vaadin.impl.VaadinUI;
import com.obnodor.rad.ui.vaadin.impl.component.VaadinButton;
import com.obnodor.rad.ui.vaadin.impl.container.VaadinPanel;
import com.obnodor.rad.ui.vaadin.impl.layout.VaadinBorderLayout;
import com.obnodor.rad.ui.vaadin.impl.menu.WrappedMenuBar;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.ResourceUtil;
import com.obnodor.util.type.StringUtil;
import com.obnodor.util.xml.XmlNode;
import com.obnodor.util.xml.XmlWorker;
import com.vaadin.event.LayoutEvents;
import com.vaadin.navigator.Navigator;
import com.vaadin.navigator.View;
import com.vaadin.navigator.ViewChangeListener;
import com.vaadin.navigator.ViewDisplay;
import com.vaadin.navigator.ViewProvider;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.SingleComponentContainer;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.rad.application.IApplication;
import javax.rad.application.IContent;
import javax.rad.application.ILauncher;
import javax.rad.application.IWorkScreen;
import javax.rad.application.genui.RemoteApplication;
import javax.rad.application.genui.UILauncher;
import javax.rad.genui.UIComponent;
import javax.rad.genui.UIContainer;
import javax.rad.genui.UIImage;
import javax.rad.genui.UIInsets;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.component.UICustomComponent;
import javax.rad.genui.component.UILabel;
import javax.rad.genui.container.UICustomContainer;
import javax.rad.genui.container.UIDesktopPanel;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.genui.layout.UIFlowLayout;
import javax.rad.genui.layout.UIFormLayout;
import javax.rad.genui.menu.AbstractUIMenuItem;
import javax.rad.genui.menu.UIMenu;
import javax.rad.genui.menu.UIMenuBar;
import javax.rad.genui.menu.UIMenuItem;
import javax.rad.remote.AbstractConnection;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.IDimension;
import javax.rad.ui.IImage;
import javax.rad.ui.Style;
import javax.rad.ui.component.IButton;
import javax.rad.ui.component.ILabel;
import javax.rad.ui.event.IActionListener;
import javax.rad.ui.event.UIActionEvent;
import javax.rad.ui.event.UIComponentEvent;
import javax.rad.util.ExceptionHandler;
import javax.rad.util.SilentAbortException;
import javax.rad.util.TranslationMap;

import org.apache.commons.codec.binary.Base64;

/**
 * Standard implementation of the menu for Vaadin.
 * 
 */
public class WebMenu extends AbstractWebMenu
{
    
    /**
     * The key for an ILauncher parameter (value: String) of the menu position ('left' or 'right').
     */
    public final static String PARAM_MENUPOSITION = "Application.Menu.position";
    
    /**
     * The key for an ILauncher parameter (value: Boolean) to enable navigation.
     */
    public final static String PARAM_NAVIGATION = "Application.navigation";
    
    /**
     * The key for the ILauncher parameter which holds the current layout mode.
     */
    public final static String PARAM_LAYOUTMODE = "Application.config.layoutMode";
    
    /**
     * Node key for the logout item.
     */
    public final static String USER_LOGOUT = "User/Logout";
    
    /**
     * Node key for the settings item.
     */
    public final static String USER_SETTINGS = "User/Settings";
    
    /**
     * Image path for the logout.
     */
    public final static String IMAGE_KEY = "/com/obnodor/apps/vaadin/web/images/key.png";
    
    /**
     * The view rep name of the standard screen.
     */
    private final static String VIEW_HOME = "home";
    
    /** 
     * The view rep name of the desktop.
     */
    private final static String VIEW_DESKTOP = "desktop";
    
    /**
     * The {@link WorkScreenNavigator} for the navigation.
     */
    private WorkScreenNavigator navigator;

    /** Container for the default application menu. */
    private UIContainer contMenu;

    /** Container for the menu in the case that the user chooses the right alignment. */
    private UIPanel panTopArea;

    /** Container for the menu in the case that the user chooses the right alignment. */
    private UIPanel panTopMenu;
    
    /** Panel that occupies the center of {@link #panTopArea}. */
    private UIPanel panTopMenuCenter;

    /** Panel containing the screen list (named groups). */
    private UIPanel panScreenList; 
    
    /** Panel containing all the working screens and the header. */
    private UIPanel panHeader;
    
    /** Panel containing the options available to the right of the title of the opened screen(s). */
    private UIPanel panHeaderOptions;
    
    /** Glass pane layered behind the overlay menu. */
    private CssLayout cssGlass;
    
    /** Glass pane to cover everything when not logged in. */
    private CssLayout cssLoginGlass;
    
    /** Container that occupies the area starting from the {@link #panHeader} down to the right edge of the window. */
    private CssLayout csslScreenArea;
    
    /** Glass pane covering the menu when not visible. */
    private CssLayout cssMenuGlass;
    
    /** Glass pane layered on top of the desktop when the menu is visible. */
    private CssLayout cssScreenAreaGlass;
    
    /** Glass pane layered on top of the desktop when work screens are opened. */
    private CssLayout cssDesktopGlass;
    
    /** Glass pane layered on top of the header options. */
    private CssLayout cssHeaderOptionsGlass;
    
    /** Layout that holds the options on the top (not the glass layer). */
    private VerticalLayout vlOptions;
    
    /** Component for the save button on the top of the application. */
    private UIButton butSave;
    
    /** Component for the reload button on the top of the application. */
    private UIButton butReload;
    
    /** Component for the rollback button on the top of the application. */
    private UIButton butRollback;
    
    /** Component for the expand button on the top of the application. */
    private UIButton butExpand;
    
    /** Component for the home button on the top of the application. */
    private UIButton butHome;
    
    /** Component for the title on the top. */
    private UILabel lblTitle;
    
    /** Component for the navigation label. */
    private UILabel lblNavigation;
    
    /** Component for the logout button. */
    private Button butLogout;
    
    /** Custom component for the menu. */
    private UICustomComponent ccLogoutButton;
    
    /** Component to expand / collapse a sidebar menu */
    private UIButton butToggleMenu;
    
    /** Menu for the user options (settings). */
    private UIMenuBar mbSettings;
 
    /** Component for the about menu item on the top of the application. */
    private UIMenuItem meniAbout;
    
    /** Component for the change password menu item on the top of the application. */
    private UIMenuItem meniChangePassword;
    
    /** Component for the help menu item on the top of the application. */
    private UIMenuItem meniHelp;
    
    /** Container that occupies the full screen area, and next to the screen area is the menu. */
    private CssLayout csslDesktopArea;

    /** Container for the desktop area. */
    private UIContainer contDesktopArea;
    
    /** Container for the screen area, with the header at the top. */
    private UIContainer contScreenArea;
    
    /** Collection of menu buttons associated with menu groups. */
    private Hashtable<String, UIPanel> htMenuGroups = new Hashtable<String, UIPanel>();
    
    /** Menu buttons on the screen. */
    private List<IButton> liMenuButtons = new ArrayList<IButton>();
    
    /** The layout mode which is used for the menubutton width */
    private LayoutMode layoutMode;
    
    /** Hashmap for the original texts on the buttons. */
    private HashMap<IButton, String> hmpButtons;
    
    /** Hashmap for the original texts on the labels of menu groups. */
    private HashMap<ILabel, String> hmpLabels;
    
    /** The original value for opening welcome screen on login. */
    private Boolean bOpenWelcomeScreen;
    
    /** Whether the menu bar should be visible. */
    private Boolean bMenuBarVisible;
    
    /** True if the menu alligned on the right position. */
    private boolean bMenuRight;
    
    /** Whether the view is maximized. */
    private boolean bIsMaxState;
    
    /** Simulate a mobile device. */
    private boolean bMobile;
    
    /** Whether the menu groups (non-button components) should be visible. */
    private boolean bMenuGroupVisible = true;
    
    /** Whether navigation is enabled. */
    private boolean bNavigationEnabled = true;
    
    /** Whether switching is allowed (stop switching after creating menu). */
    private boolean bAllowNavigatorSwitching = true;
    
    /**
     * Creates a new instance of <code>WebMenu</code> and checks the license.
     * 
     * @param app the application
     */
    public WebMenu(IApplication app)
    {
        super(app);
        
        try
        {
            // The license file is searched in this order: the working directory, the directory of
            // the first visible application zone, the server zone directory,
            // "vaadinapps/license.xml" under the user home, then the path in the environment
            // variable, and only if that is unset, the path in the system property of the same
            // name.
            File valicensefile = new File(new File("").getAbsoluteFile(), "valicense.xml");
            
            if (!valicensefile.exists())
            {
                List<String> liActiveAppname = Configuration.listApplicationNames(Configuration.ApplicationListOption.Visible);
                
                if (liActiveAppname.size() > 0)
                {
                    ApplicationZone ap = Configuration.getApplicationZone(liActiveAppname.get(0));
                    
                    valicensefile = new File(ap.getDirectory(), "valicense.xml");
                }
            }

            if (!valicensefile.exists())
            {
                ServerZone sz = Configuration.getServerZone();
                valicensefile = new File(sz.getDirectory(), "valicense.xml");
            }
            
            if (!valicensefile.exists())
            {
                valicensefile = new File(System.getProperty("user.home"), "/vaadinapps/license.xml");
            }
            
            if (!valicensefile.exists())
            {
                String sValicense = System.getenv("vaadinapps_license");
                if (sValicense != null)
                {
                    valicensefile = new File(sValicense);
                }
                else
                {
                    sValicense = System.getProperty("vaadinapps_license");
                    if (sValicense != null)
                    {
                        valicensefile = new File(sValicense);
                    }
                }
            }
            
            if (!valicensefile.exists())
            {
                // Each failure below throws and lands in the catch, so every cause ends as the
                // same SecurityException.
                throw new Exception();
            }
            
            XmlWorker worker = new XmlWorker();
            worker.setAutomaticDecrypt(true);
            
            XmlNode xnLicense = worker.read(valicensefile);
            
            //if valicense is embedded in setup then check if it contains valicense.xml
            XmlNode xnEmbedded = xnLicense.getNode("/license/embedded");
            
            if (xnEmbedded != null)
            {
                // If the file holds embedded licenses, the first one whose name matches is taken
                // and wrapped as a standalone document without its name and label nodes.
                int iLicenseIndex = xnEmbedded.indexOf("/license/name", "valicense");
                
                if (iLicenseIndex >= 0) //grab first node with the name valicense.xml
                {
                    XmlNode xnDoc = XmlNode.createXmlDeclaration();
                    xnDoc.add((XmlNode)xnLicense.getNode("/license/embedded/license(" + iLicenseIndex + ")").clone());
                    xnDoc.removeNode("/license/name");
                    xnDoc.removeNode("/license/label");
                    
                    xnLicense = xnDoc;
                }
            }
            
            // The data node is Base64 of a serialized string that LicenseAccess decodes into an
            // information document. It must equal the plain /license/information node in its
            // string form; any difference rejects the file.
            byte[] data = Base64.decodeBase64(xnLicense.getNode("/license/data").getValue());
            
            String sData = LicenseAccess.decode((String)new UniversalSerializer().read(new DataInputStream(new ByteArrayInputStream(data))));
            
            XmlNode xnData = worker.read(new ByteArrayInputStream(sData.getBytes("UTF-8"))).getNode("/information");
            XmlNode xnInfo = xnLicense.getNode("/license/information");
            
            if (!xnData.toString().equals(xnInfo.toString()))
            {
                throw new Exception();
            }
            
            String sVersion = xnData.getNodeValue("/version");
            
            boolean bVersionValid = false;
            
            // The version node is a comma-separated list of patterns matched with StringUtil.like
            // against the fixed artifact version. The first match ends the loop, and an empty list
            // never matches.
            List<String> liVersion = StringUtil.separateList(sVersion, ",", true);
            
            String sArtifactVersion = "1.2";
            
            for (int i = 0, size = liVersion.size(); i < size && !bVersionValid; i++)
            {
                bVersionValid = StringUtil.like(sArtifactVersion, liVersion.get(i));
            }
            
            if (!bVersionValid)
            {
                throw new Exception();
            }
            
            // Only a file that passed every check is registered, together with its information
            // node.
            LicenseAccess.getInstance().setInformation(valicensefile, xnData);
        }
        catch (Throwable e)
        {
            SecurityException se = new SecurityException("Invalid license!");
            // The exception carries an empty stack trace and no cause.
            se.setStackTrace(new StackTraceElement[0]);
            
            throw se;
        }
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public UIContainer getDesktopArea()
    {
        return contDesktopArea;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setTitle(String pTitle)
    {
        // Before the header is built, the title is ignored.
        if (lblTitle != null)
        {
            lblTitle.setText(pTitle);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitle()
    {
        if (lblTitle != null)
        {
            return lblTitle.getText();
        }
        
        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setActiveScreen(IWorkScreen pWorkScreen)
    {
        setActiveScreen(liMenuButtons, pWorkScreen);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public LayoutMode getLayoutMode()
    {
        return layoutMode;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void configureApplication()
    {
        try
        {
            // The license lookup and check of the constructor run again here, before any UI is
            // built.
            File valicensefile = new File(new File("").getAbsoluteFile(), "valicense.xml");
            
            if (!valicensefile.exists())
            {
                List<String> liActiveAppname = Configuration.listApplicationNames(Configuration.ApplicationListOption.Visible);
                
                if (liActiveAppname.size() > 0)
                {
                    ApplicationZone ap = Configuration.getApplicationZone(liActiveAppname.get(0));
                    
                    valicensefile = new File(ap.getDirectory(), "valicense.xml");
                }
            }

            if (!valicensefile.exists())
            {
                ServerZone sz = Configuration.getServerZone();
                valicensefile = new File(sz.getDirectory(), "valicense.xml");
            }
            
            if (!valicensefile.exists())
            {
                valicensefile = new File(System.getProperty("user.home"), "/vaadinapps/license.xml");
            }
            
            if (!valicensefile.exists())
            {
                String sValicense = System.getenv("vaadinapps_license");
                if (sValicense != null)
                {
                    valicensefile = new File(sValicense);
                }
                else
                {
                    sValicense = System.getProperty("vaadinapps_license");
                    if (sValicense != null)
                    {
                        valicensefile = new File(sValicense);
                    }
                }
            }
            
            if (!valicensefile.exists())
            {
                throw new Exception();
            }
            
            XmlWorker worker = new XmlWorker();
            worker.setAutomaticDecrypt(true);
            
            XmlNode xnLicense = worker.read(valicensefile);
            
            //if valicense is embedded in setup then check if it contains valicense.xml
            XmlNode xnEmbedded = xnLicense.getNode("/license/embedded");
            
            if (xnEmbedded != null)
            {
                int iLicenseIndex = xnEmbedded.indexOf("/license/name", "valicense");
                
                if (iLicenseIndex >= 0) //grab first node with the name valicense.xml
                {
                    XmlNode xnDoc = XmlNode.createXmlDeclaration();
                    xnDoc.add((XmlNode)xnLicense.getNode("/license/embedded/license(" + iLicenseIndex + ")").clone());
                    xnDoc.removeNode("/license/name");
                    xnDoc.removeNode("/license/label");
                    
                    xnLicense = xnDoc;
                }
            }
            
            byte[] data = Base64.decodeBase64(xnLicense.getNode("/license/data").getValue());
            
            String sData = LicenseAccess.decode((String)new UniversalSerializer().read(new DataInputStream(new ByteArrayInputStream(data))));
            
            XmlNode xnData = worker.read(new ByteArrayInputStream(sData.getBytes("UTF-8"))).getNode("/information");
            XmlNode xnInfo = xnLicense.getNode("/license/information");
            
            if (!xnData.toString().equals(xnInfo.toString()))
            {
                throw new Exception();
            }
            
            String sVersion = xnData.getNodeValue("/version");
            
            boolean bVersionValid = false;
            
            List<String> liVersion = StringUtil.separateList(sVersion, ",", true);
            
            String sArtifactVersion = "1.2";
            
            for (int i = 0, size = liVersion.size(); i < size && !bVersionValid; i++)
            {
                bVersionValid = StringUtil.like(sArtifactVersion, liVersion.get(i));
            }
            
            if (!bVersionValid)
            {
                throw new Exception();
            }
            
            LicenseAccess.getInstance().setInformation(valicensefile, xnData);
        }
        catch (Throwable e)
        {
            SecurityException se = new SecurityException("Invalid license!");
            se.setStackTrace(new StackTraceElement[0]);
            
            throw se;
        }
        
        //must be called before configureMenuArea is invoked
        super.configureApplication();
        
        ProjX app = getApplication();
        
        // The navigator exists only when the launcher enables navigation and the setup is not
        // legacy. It is created before configureScreenArea because createHomeButton wires the home
        // button to it.
        if (app.getLauncher().getParameterAsBoolean(PARAM_NAVIGATION, false) && !WebApplicationSetup.isLegacy(app))
        {
            navigator = new WorkScreenNavigator();
            
            // When the URI fragment already names a view (for example after a browser refresh),
            // the welcome screen is switched off so it does not replace the requested screen. The
            // old value is restored by resetOpenWelcomeScreen after login or before logout.
            if (!StringUtil.isEmpty(navigator.getState()))
            {
                bOpenWelcomeScreen = app.isOpenWelcomeScreenEnabled();
                
                app.setOpenWelcomeScreenEnabled(false);
            }
        }
        
        bMobile = app.getLauncher().getParameterAsBoolean("Web.mobile", false);
        String sPosition = app.getLauncher().getParameter(PARAM_MENUPOSITION);
        
        // Any value other than "right" (case ignored), including a missing parameter, puts the
        // menu on the left.
        if (sPosition != null && sPosition.equalsIgnoreCase("right"))
        {
            bMenuRight = true;
        }
        else
        {
            bMenuRight = false;
        }

        // Listeners are bound by method name, so the public do... methods must keep these names
        // and parameter lists.
        app.eventUpdateLanguage().addListener(this, "doUpdateLanguage");
        app.eventAfterLogin().addListener(this, "doAfterLogin");
        app.eventBeforeLogout().addListener(this, "doBeforeLogout");
        app.eventAfterLogout().addListener(this, "doAfterLogout");
        app.eventBeforeCloseWorkScreen().addListener(this, "doBeforeCloseWorkScreen");
        app.eventAfterCloseWorkScreen().addListener(this, "doAfterCloseWorkScreen");
        app.eventBeforeOpenWorkScreen().addListener(this, "doBeforeOpenWorkScreen");
        app.eventAfterOpenWorkScreen().addListener(this, "doAfterOpenWorkScreen");
        app.eventBeforeOpenConnection().addListener(this, "doBeforeOpenConnection");
        app.eventOpenWorkScreenException().addListener(this, "doOpenWorkScreenException");
        app.eventBeforeNotifyVisible().addListener(this, "doBeforeNotifyVisible");
        
        // The order matters. Menu and screen areas create the components that putComponents
        // registers, and configureMenu needs contMenu and panTopMenu to exist.
        configureMenuArea();
        configureScreenArea();

        //this puts the ui elements into components which depends on the created layout (width/height related) 
        putComponents();
        
        configureMenu();

        //translate all other components which are not part of ProjX
        doUpdateLanguage(app);
        
        //add listeners for screensize
        ILauncher launcher = app.getLauncher();
        launcher.eventComponentResized().addListener(this, "doLauncherResized");
        
        // The first layout mode comes from the current launcher size, without a forced repaint.
        updateSize(launcher, false);
    }

    /**
     * Creates a standard menu for ProjX.
     */
    @Override
    public void createStandardMenu()
    {
        super.createStandardMenu();

        // Navigation may be switched again until the first work screen button of the new menu is
        // added.
        bAllowNavigatorSwitching = true;
        
        if (panScreenList != null)
        {
            // Clear the design
            panScreenList.removeAll();
        }

        if (htMenuGroups != null)
        {
            htMenuGroups.clear();
        }
        
        if (liMenuButtons != null)
        {
            liMenuButtons.clear();
        }
        
        if (hmpButtons != null)
        {
            hmpButtons.clear();
        }
        
        if (hmpLabels != null)
        {
            hmpLabels.clear();
        }
        
        putComponents();

        // Save stays hidden until doAfterLogin shows it.
        setItemVisible("Edit/Save", false);
    }

    /**
     * Does nothing, because there is no standard menu bar.
     */
    public void createStandardMenuBar()
    {
    }
    
    /**
     * Does nothing, because there is no standard tool bar.
     */
    public void createStandardToolBar()
    {
    }

    /**
     * Adds a new menu item to the specified menu.
     * 
     * @param pItemName the technical name of the item
     * @param pMethodName the method to be called when the item is clicked. Default is "doOpenWorkScreen"
     * @param pClassName the class name of the WorkScreen that is opened when the item is clicked
     * @param pMenuName the text of the menu containing the item
     * @param pGroupName the text of the menu that contains this item
     * @param pSubName the name of the submenu (ignored, for backward compatibility only)
     * @param pDefaultText the default text for translation keys and bundles (e.g. messages bundle)
     * @param pDefaultGroupName the default group name / menu name for translation (e.g. messages bundle)
     * @param pNewGroup true to begin a new group
     * @param pItemText the text of the item
     * @param pItemImage an image for the item
     * @param pEnabled true if the item is enabled
     */
    public void addItem(String pItemName, String pMethodName, String pClassName, String pMenuName,
        String pGroupName, String pSubName, String pDefaultText, String pDefaultGroupName, boolean pNewGroup,
        String pItemText, String pItemImage, boolean pEnabled)
    {
        addItemToPanel(pItemName, pMethodName, pClassName, pMenuName, pGroupName, pSubName, pDefaultText,
            pDefaultGroupName, pNewGroup, pItemText, pItemImage, pEnabled, panScreenList, htMenuGroups, liMenuButtons);
    }
    
    @Override
    protected <T extends AbstractUIMenuItem<?>> T configureMenuItem(T pMenuItem, String pMethod, String pClassName,
        String pText, UIImage pImage)
    {
        AbstractUIMenuItem<?> item = super.configureMenuItem(pMenuItem, pMethod, pClassName, pText, pImage);
        
        // When navigation is on, open-work-screen items go through the navigator. The removed
        // listener is the same target that a direct menu button would use: the action event
        // source, or else the application.
        if (isNavigationEnabled() && isOpenWorkScreenAction(pClassName, pMethod))
        {
            Object source = getActionEventSource();
            item.eventAction().removeListener(source != null ? source : getApplication(), pMethod);
            item.eventAction().addListener(navigator);
        }
        
        return (T)item;
    }

    /**
     * Sets the visibility of the menu bar.
     * 
     * @param pVisible <code>true</code> to show the menu bar
     */
    public void setMenuBarVisible(boolean pVisible)
    {
        // Stored as a Boolean; null means never set, and isMenuBarVisible and isSideBarMenuVisible
        // treat that as visible. This needs configureMenuArea to have run, since contMenu and
        // panTopMenu are used directly.
        bMenuBarVisible = Boolean.valueOf(pVisible);
        
        contMenu.setVisible(pVisible);
        panTopMenu.setVisible(pVisible);
        
        if (butHome != null)
        {
            setItemVisible(OPTION_HOME, pVisible);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isMenuBarVisible()
    {
        // Both conditions must hold: the flag allows it, and at least one of the side menu or the
        // top menu is visible.
        return (bMenuBarVisible == null || bMenuBarVisible.booleanValue()) && (contMenu.isVisible() || panTopMenu.isVisible());
    }
    
    /**
     * Does nothing, because there is no tool bar.
     * 
     * @param pVisible ignored
     */
    public void setToolBarVisible(boolean pVisible)
    {
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isToolBarVisible()
    {
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void removeItem(String pItemKey)
    {
        //special menu item visibility handling
        if (USER_LOGOUT.equals(pItemKey))
        {
            // The logout button may sit in the options layout or in the top menu (Mini mode), so
            // it is removed from both.
            if (vlOptions != null)
            {
                vlOptions.removeComponent(butLogout);
                vlOptions.addStyleName("singleitem");
            }
            
            if (panTopMenu != null)
            {
                panTopMenu.remove(ccLogoutButton);
            }
            
            if (ccLogoutButton != null)
            {
                // Visibility is tracked as an object flag because the button moves between
                // containers. isVisible and updateMenuPosition read it.
                ccLogoutButton.putObject("visible", Boolean.FALSE);
            }
        }
        else if (USER_SETTINGS.equals(pItemKey))
        {
            if (vlOptions != null)
            {
                vlOptions.removeComponent(((WrappedMenuBar)mbSettings.getResource()).getMenuBar());
                vlOptions.addStyleName("singleitem");
            }
            
            if (mbSettings != null)
            {
                mbSettings.putObject("visible", Boolean.FALSE);
            }
        }
        else
        {
            super.removeItem(pItemKey);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isVisible(String pItemKey)
    {
        //special menu item visibility handling
        if (USER_LOGOUT.equals(pItemKey))
        {
            // Only an explicit Boolean.FALSE hides the item; an unset flag counts as visible.
            return ccLogoutButton.getObject("visible") != Boolean.FALSE;
        }
        else if (USER_SETTINGS.equals(pItemKey))
        {
            return mbSettings.getObject("visible") != Boolean.FALSE;
        }
        else
        {
            return super.isVisible(pItemKey);
        }
    }
    
    /**
     * Configures the menu and hides the menu bar if the side bar menu should not be visible.
     */
    protected void configureMenu()
    {
        if (!isSideBarMenuVisible())
        {
            setMenuBarVisible(false);
        }
    }
    
    /**
     * Adds a new menu item which is details menu option to the specified menu.
     * 
     * @param pItemName the item name
     * @param pMethodName the method to be called when the item is clicked
     * @param pClassName the class name of the WorkScreen that is opended when the item is clicked
     * @param pMenuName the name of the menu which is used as group
     * @param pGroupName the name of the group
     * @param pSubName is not used here and only for backward compatibility
     * @param pDefaultText the default item text (not translated)
     * @param pDefaultGroupName the default group name (not translated)
     * @param pNewGroup if item is exclusive in new group
     * @param pText the item text (translated)
     * @param pImage the item image key
     * @param pEnabled if enabled or disabled
     * @param pPanel the panel where the following buttons should be added into
     * @param pGroups the current groups
     * @param pButtons the current buttons
     * @return either the created button or <code>null</code> if no button was created
     */
    @SuppressWarnings("javadoc")
    protected UIButton addItemToPanel(String pItemName, String pMethodName, String pClassName, String pMenuName,
        String pGroupName, String pSubName, String pDefaultText, String pDefaultGroupName, boolean pNewGroup,
        String pText, String pImage, boolean pEnabled, UIPanel pPanel, Hashtable<String, UIPanel> pGroups, List<IButton> pButtons)
    {
        // Only open-work-screen actions with a qualified class name create a button; every other
        // item returns null.
        if (isOpenWorkScreenAction(pClassName, pMethodName))
        {
            // The first work screen button locks setNavigationEnabled until the next
            // createStandardMenu.
            bAllowNavigatorSwitching = false;
            
            String sText = pText;
            
            if (StringUtil.isEmpty(sText))
            {
                sText = pDefaultText;
            }
            
            //always use class name as key
            final String sKey = pClassName;
    
            //if the text and key is not set (both are empty) then create not any item
            if (!StringUtil.isEmpty(sText) && !StringUtil.isEmpty(sKey))
            {     
                //the menu name is used as group name
                String sGroupName = pMenuName;
                
                // Items without a menu name never get a button.
                if (!StringUtil.isEmpty(sGroupName))
                {
                    UIPanel panMenuGroup = pGroups.get(sGroupName);
                    
                    if (panMenuGroup == null)
                    {
                        panMenuGroup = new UIPanel();
                        panMenuGroup.setStyle(new Style("screengroup"));
                        UIFlowLayout flow = new UIFlowLayout();
                        flow.setMargins(null);
                        flow.setOrientation(UIFlowLayout.VERTICAL);
                        flow.setVerticalGap(0);
                        flow.setVerticalAlignment(0);
                        flow.setHorizontalAlignment(3);
                        flow.setComponentAlignment(3);
                        panMenuGroup.setLayout(flow);
                        
                        UILabel lblMenuLabel = new UILabel(sGroupName);
                        // A group label starts hidden, so a menu with a single group shows no
                        // label.
                        lblMenuLabel.setVisible(false);
                        lblMenuLabel.setStyle(new Style("grouplabel"));
                        panMenuGroup.add(lblMenuLabel);
                        
                        if (pPanel != null)
                        {
                            pPanel.add(panMenuGroup);
                        }
                        
                        boolean isMenuGroupVisible = isMenuGroupVisible();
                        // When the second group arrives, the label of the first group is turned on
                        // here, and the new group's own label at the end of this block. Example:
                        // "Data" alone shows no label; after "Admin" is added both labels show.
                        // Nothing is shown if group labels are switched off.
                        if (isMenuGroupVisible && pGroups.size() == 1 && !pGroups.containsKey(sGroupName))
                        {
                            //we know there is another group added therefore we have to add the label
                            for (Map.Entry<String, UIPanel> entry : pGroups.entrySet())
                            {
                                UIPanel panel = entry.getValue();
                                
                                //set each first group label visible
                                panel.getComponent(0).setVisible(true);
                            }
                        }
                        
                        // Layout-mode adjustments apply only to groups of the main screen list.
                        if (pPanel == panScreenList)
                        {
                            configureGroup(panMenuGroup);
                        }
                        
                        pGroups.put(sGroupName, panMenuGroup);
                        
                        if (isMenuGroupVisible && pGroups.size() > 1)
                        {
                            lblMenuLabel.setVisible(true);
                        }
                    }
                    
                    boolean bFound = false;
                    // The loop starts at 1 because index 0 of a group is its label. The same class
                    // name is not added twice to one group, but may appear in several groups.
                    for (int i = 1, size = panMenuGroup.getComponentCount(); i < size && !bFound; i++)
                    {
                        final UIButton butScreen = (UIButton)panMenuGroup.getComponent(i);
            
                        bFound = CommonUtil.equals(butScreen.getActionCommand(), sKey);
                    }
                    if (!bFound)
                    {          
                        final UIButton butScreen = new UIButton(sText);
                        butScreen.setImage(UIImage.getImage(pImage));
                        butScreen.setBorderPainted(false);
                        butScreen.setActionCommand(sKey);
                        butScreen.setImageTextGap(0);
                        
                        // Without a method name the button only marks itself as selected.
                        if (pMethodName != null)
                        {
                            if (isNavigationEnabled())
                            {
                                butScreen.eventAction().addListener(navigator);
                            }
                            else
                            {
                                Object source = getActionEventSource();
                                butScreen.eventAction().addListener(source != null ? source : getApplication(), pMethodName);
                            }
                        }
                        
                        butScreen.setActionCommand(sKey);
                        butScreen.eventAction().addListener(this, "doSelect");
                        
                        if (pPanel == panScreenList)
                        {
                            configureButton(butScreen);
                        }
                        
                        panMenuGroup.add(butScreen);
                        pButtons.add(butScreen);
                        
                        // Registering the button under its item name lets setItemVisible and
                        // removeItem reach it.
                        put(pItemName, new IComponent[] {butScreen});
                        
                        return butScreen;
                    }
                }
            }
        }
        
        return null;
    }

    /**
     * Checks whether the given class name and method name is for opening a work screen.
     * 
     * @param pClassName the class name
     * @param pMethodName the method name
     * @return <code>true</code> if it's the open work screen action
     */
    private boolean isOpenWorkScreenAction(String pClassName, String pMethodName)
    {
        // The class name must contain a dot. For example, "Customer" with "doOpenWorkScreen" is
        // not an open action.
        return pClassName != null && pClassName.indexOf('.') >= 0 && "doOpenWorkScreen".equals(pMethodName);
    }
    
    /**
     * Selects the given <code>pWorkScreen</code> as active menu item. The WorkScreen class name is the unique name.
     * 
     * @param pWorkScreenName the unique name of the WorkScreen (class name)
     */
    private void setActiveScreen(String pWorkScreenName)
    {
        setActiveScreen(liMenuButtons, pWorkScreenName);
    }
    
    /**
     * Selects the given <code>pWorkScreen</code> as active menu item. The WorkScreen class name is the unique name.
     * 
     * @param pMenuButtons the menu buttons where to add the submenues
     * @param pWorkScreen the work screen which is selected
     */
    protected void setActiveScreen(List<IButton> pMenuButtons, IWorkScreen pWorkScreen)
    {
        setActiveScreen(pMenuButtons, pWorkScreen != null ? pWorkScreen.getClass().getName() : null);
    }
    
    /**
     * Selects the given <code>pWorkScreen</code> as active menu item. The WorkScreen class name is the unique name.
     * 
     * @param pMenuButtons the menu buttons where to add the submenus
     * @param pWorkScreenName the unique name of the WorkScreen (class name)
     */
    protected void setActiveScreen(List<IButton> pMenuButtons, String pWorkScreenName)
    {
        // A null name clears every selection.
        if (pWorkScreenName == null)
        {
            clearMenuSelection();
        }
        else
        {
            if (pMenuButtons != null)
            {
                IButton butSelected = null;
                
                for (int i = 0, size = pMenuButtons.size(); i < size && butSelected == null; i++)
                {
                    IButton butItem = pMenuButtons.get(i);
                    
                    if (pWorkScreenName.equals(butItem.getActionCommand()))
                    {
                        butSelected = butItem;
                    }
                }
                
                // A button that is already selected is left alone, so the selection is not cleared
                // and set again.
                if (butSelected != null && !butSelected.getStyle().containsStyleName("selected"))
                {
                    clearMenuSelection();
                    
                    Style.addStyleNames(butSelected, "selected");
                }
            }
        }
    }

    /**
     * Puts the top components which can potentially be hidden into a map for easy access.
     */
    protected void putComponents()   
    {
        // These keys tie item names to the fixed top components. This runs after both areas are
        // built and again after createStandardMenu rebuilds the menu.
        put(USER_LOGOUT, new IComponent[]{ccLogoutButton});
        put(USER_SETTINGS, new IComponent[]{mbSettings});
        put("File/ChangePwd", new IComponent[]{meniChangePassword});
        put("Help/About", new IComponent[]{meniAbout});
        put("Help/Contents", new IComponent[]{meniHelp});
        put("Edit/Save", new IComponent[]{butSave});
        put("Edit/Reload", new IComponent[]{butReload});
        put("Edit/Rollback", new IComponent[]{butRollback});
        put(OPTION_EXPAND, new IComponent[]{butExpand});
        put(OPTION_HOME, new IComponent[]{butHome});
    }

    /**
     * This method creates the menu area which is on the left hand side.
     */
    protected void configureMenuArea()
    {
        lblNavigation = new UILabel("Navigation");
        lblNavigation.setStyle(new Style("navigation"));
        lblNavigation.setVisible(isNavigationLabelVisible());
        
        UIFlowLayout layGroup = new UIFlowLayout();
        layGroup.setMargins(null);
        layGroup.setOrientation(UIFlowLayout.VERTICAL);
        layGroup.setVerticalGap(0);
        layGroup.setVerticalAlignment(0);
        layGroup.setHorizontalAlignment(3);
        layGroup.setComponentAlignment(3);
        
        panScreenList = new UIPanel(layGroup);
        panScreenList.setStyle(new Style("screenlist"));
        
        vlOptions = new VerticalLayout();
        vlOptions.setStyleName("useroptions");
        
        //settings item
        mbSettings = new UIMenuBar();
        ProjX app = getApplication();
    
        UIMenu meniOptions = new UIMenu();
        meniOptions.setImage(UIImage.getImage("/com/obnodor/apps/vaadin/web/images/gear.png"));
        meniOptions.setName("m_options");
        meniOptions.setToolTipText(tooltip("Options"));
        
        //Help item
        meniHelp = new UIMenuItem("Help");
        meniHelp.eventAction().addListener(app, "doHelpContents");
        meniHelp.setName("m_help");

        meniAbout = new UIMenuItem("About");
        meniAbout.eventAction().addListener(app, "doAbout");
        meniAbout.setName("m_about");
        
        meniChangePassword = new UIMenuItem("Change password");
        meniChangePassword.eventAction().addListener(app, "doShowChangePassword");
        meniChangePassword.setName("m_changePassword");
        
        meniOptions.add(meniChangePassword);
        meniOptions.add(meniHelp);
        meniOptions.addSeparator();
        meniOptions.add(meniAbout);
        
        mbSettings.add(meniOptions);
        
        // On the left the order is settings then logout; on the right, logout then settings (added
        // below).
        if (!bMenuRight)
        {
            //add now only if on left side else add it later
            vlOptions.addComponent(((WrappedMenuBar)mbSettings.getResource()).getMenuBar());
        }
        
        // The menu bar is notified explicitly because its Vaadin resource goes straight into
        // vlOptions, not into a UI container.
        mbSettings.addNotify();
        
        //logout
        butLogout = new Button();

        butLogout.setIcon(VaadinImage.createResource(IMAGE_KEY));
        butLogout.addStyleName("logout");
        butLogout.setId("m_logout");
        //force in this case the component
        vlOptions.addComponent(butLogout);
        
        butLogout.addClickListener(new Button.ClickListener()
        {
            public void buttonClick(Button.ClickEvent pEvent)
            {
                logout();
            }
        });
        
        // Wrapping the plain Vaadin button lets it go into UI containers such as panTopMenu and
        // into the item map.
        ccLogoutButton = new UICustomComponent(butLogout);
        
        if (bMenuRight)
        {
            //add now settings here
            vlOptions.addComponent(((WrappedMenuBar)mbSettings.getResource()).getMenuBar());
        }
        
        UICustomContainer ccOptions = new UICustomContainer(vlOptions);

        butToggleMenu = new UIButton();
        butToggleMenu.setImage(UIImage.getImage("FontAwesome.bars"));
        butToggleMenu.eventAction().addListener(this, "doToggleMenu");
        Style.addStyleNames(butToggleMenu, "togglemenu");
        
        //Create a content panel for the top menu
        UIBorderLayout layTopArea = new UIBorderLayout();
        layTopArea.setMargins(null);
        panTopArea = new UIPanel(layTopArea);
        panTopArea.setStyle(new Style("toparea"));

        UIFormLayout layTopMenuCenter = new UIFormLayout();
        layTopMenuCenter.setMargins(0, 5, 0, 5);
        panTopMenuCenter = new UIPanel(layTopMenuCenter);

        UIBorderLayout layTopMenu = new UIBorderLayout();
        layTopMenu.setMargins(5, 5, 5, 5);
        panTopMenu = new UIPanel(layTopMenu);
        
        // Place the toggle menu at the correct position (right or left).
        if (bMenuRight)
        {
            panTopMenu.setStyle(new Style("appmenu-top", "appmenu-top-right"));
            // The toggle button sits on the same side as the menu.
            panTopMenu.add(butToggleMenu, UIBorderLayout.EAST);
        }
        else 
        {
            panTopMenu.setStyle(new Style("appmenu-top", "appmenu-top-left"));
            panTopMenu.add(butToggleMenu, UIBorderLayout.WEST);
        }
        
        panTopMenu.add(panTopMenuCenter, UIBorderLayout.CENTER);
                
        //Finally we create the menu area which holds everything except the top menu.
        //The panel occupies the space from top to bottom on the side of the screen.
        UIBorderLayout layoutContent = new UIBorderLayout();
        layoutContent.setMargins(null);
        contMenu = new UIPanel(layoutContent);
        contMenu.setStyle(new Style("appmenu"));
        
        //place the menu on the correct position (right or left)
        if (bMenuRight)
        {
            contMenu.setStyle(new Style("appmenu", "appmenu_right"));
        }
        else
        {
            contMenu.setStyle(new Style("appmenu", "appmenu_left"));
        }
        
        contMenu.add(lblNavigation, UIBorderLayout.NORTH);
        contMenu.add(panScreenList, UIBorderLayout.CENTER);
        contMenu.add(ccOptions, UIBorderLayout.SOUTH);

        //Glass pane covering the menu when not visible.
        cssMenuGlass = new CssLayout();
        cssMenuGlass.setSizeFull();
        cssMenuGlass.setStyleName("menuglasspane");
    }

    /**
     * Logs out the user. This method can be overriden if you want to change the
     * default behavior.
     * 
     * The default is to log out the user after the menu option was clicked.
     */
    protected void logout()
    {
        getApplication().logoutImmediate();
    }
    
    /**
     * Configuration of the screen area where the desktop and the work screens are shown.
     */
    protected void configureScreenArea()
    {
        //Configure the header area
        configureScreenAreaHeader();

        //Configure the desktop area, the desktop content is shown
        configureScreenAreaDesktop();
    }
    
    /**
     * Configures the head of the screen area.
     */
    protected void configureScreenAreaHeader()
    {
        UIBorderLayout borderLayout = new UIBorderLayout();
        borderLayout.setMargins(null);
        //Configure title label
        lblTitle = new UILabel();
        lblTitle.setStyle(new Style("header-title"));
        // lblTitle must exist first, because setTitle does nothing while it is null.
        setTitle(getApplication().getName());
        
        //create layout containing the header options
        UIFlowLayout flowLayout = new UIFlowLayout();
        flowLayout.setHorizontalAlignment(2);
        flowLayout.setComponentAlignment(2);
        flowLayout.setHorizontalGap(0);
        
        //save button
        butSave = new UIButton();
        butSave.setImage(UIImage.getImage("/com/obnodor/apps/vaadin/web/images/save.png"));
        butSave.setName("b_save");
        butSave.eventAction().addListener(this, "doSave");
        butSave.setEnabled(false);
        butSave.setToolTipText(tooltip("Save"));
        butSave.setSize(38, 38);
        Style.addStyleNames(butSave, "optionbutton", "save");
        
        //reload button
        butReload = new UIButton();
        butReload.setImage(UIImage.getImage("/com/obnodor/apps/vaadin/web/images/reload.png"));
        butReload.setName("b_reload");
        butReload.eventAction().addListener(this, "doReload");
        butReload.setEnabled(false);
        butReload.setToolTipText(tooltip("Reload"));
        butReload.setSize(38, 38);
        Style.addStyleNames(butReload, "optionbutton", "reload");
        
        //rollback button
        butRollback = new UIButton();
        butRollback.setImage(UIImage.getImage("/com/obnodor/apps/vaadin/web/images/rollback.png"));
        butRollback.setName("b_rollback");
        butRollback.eventAction().addListener(getApplication(), "doRollback");
        butRollback.setEnabled(false);
        butRollback.setToolTipText(tooltip("Rollback"));
        butRollback.setSize(38, 38);
        Style.addStyleNames(butRollback, "optionbutton", "rollback");
        
        //expand button
        butExpand = new UIButton();
        butExpand.setImage(UIImage.getImage("/com/obnodor/apps/vaadin/web/images/expand.png"));
        butExpand.setName("b_expand");
        butExpand.eventAction().addListener(this, "doExpand");
        butExpand.setToolTipText(tooltip("Expand"));
        butExpand.setSize(38, 38);
        Style.addStyleNames(butExpand, "optionbutton", "expand");
        
        //home button
        butHome = createHomeButton();
        butHome.setImage(UIImage.getImage("/com/obnodor/apps/vaadin/web/images/home.png"));
        butHome.setName("b_home");
        butHome.setSize(38, 38);
        Style.addStyleNames(butHome, "optionbutton", "home");
        
        //panel with options next to the title
        panHeaderOptions = new UIPanel(flowLayout);
        panHeaderOptions.setStyle(new Style("header-options"));
        ((VaadinPanel)panHeaderOptions.getUIResource()).setOverflow(null);        
        panHeaderOptions.getLayout().setMargins(new UIInsets(0, 0, 0, 0));
        //options
        panHeaderOptions.add(butExpand);
        panHeaderOptions.add(butSave);
        panHeaderOptions.add(butReload);
        panHeaderOptions.add(butRollback);
        panHeaderOptions.add(butHome);
        
        //the header panel with title and options
        panHeader = new UIPanel(borderLayout);
        panHeader.setStyle(new Style("header"));
        ((SimplePanel)panHeader.getResource()).setWidth(100, Sizeable.Unit.PERCENTAGE);
        ((VaadinPanel)panHeader.getUIResource()).setOverflow(null);        
        
        panHeader.add(lblTitle, UIBorderLayout.WEST);
        panHeader.add(panHeaderOptions, UIBorderLayout.EAST);
        
        //Glass pane layered on top of the options buttons
        cssHeaderOptionsGlass = new CssLayout();
        cssHeaderOptionsGlass.setSizeFull();
        cssHeaderOptionsGlass.setStyleName("headeroptionsglasspane");
    }
    
    /**
     * Configures the desktop area, the content where the active screens are opened.
     */
    protected void configureScreenAreaDesktop()
    {
        final UIDesktopPanel desktopPane = getApplication().getDesktopPane();
        
        UIBorderLayout borderLayout = new UIBorderLayout();
        borderLayout.setMargins(null);
        csslDesktopArea = new CssLayout();
        csslDesktopArea.setStyleName("webdesktop");
        csslDesktopArea.setSizeFull();
        
        contDesktopArea = new UICustomContainer(csslDesktopArea);
        contDesktopArea.add(desktopPane);

        csslScreenArea = new CssLayout();

        if (panHeader != null)
        {
            // The header's Vaadin resource goes into the screen area first, so the desktop area
            // below follows it.
            csslScreenArea.addComponent((SingleComponentContainer)panHeader.getResource());
        }
        
        //create one container which covers everything (screens)

        contScreenArea = new UICustomContainer(csslScreenArea);
        contScreenArea.add(contDesktopArea);
        
        setScreenAreaStyle("screenarea");
        
        //with title header at the top
        IContainer applicationPane = getApplication().getApplicationPane();
        applicationPane.setStyle(new Style("apppane"));
        ((VaadinBorderLayout)(((UIBorderLayout)applicationPane.getLayout()).getUIResource())).getCenterLayout().addStyleName("apppane-center-layout");
        applicationPane.add(contScreenArea, UIBorderLayout.CENTER);
        
        //now we can add the components (notify them) which are located in the header panel
        if (panHeader != null)
        {
            // The header is notified only now, after its resource was placed directly into the
            // screen area.
            panHeader.addNotify();
        }
        
        //Layer an additional glass pane on top of the desktop when the menu is visible.
        cssScreenAreaGlass = new CssLayout();
        cssScreenAreaGlass.setSizeFull();
        cssScreenAreaGlass.setStyleName("screenglasspane");
        
        //Layer an additional glass pane on top of the desktop when the screens are open.
        cssDesktopGlass = new CssLayout();
        cssDesktopGlass.setSizeFull();
        cssDesktopGlass.setStyleName("desktopglasspane");
    }

    /**
     * Returns to the default view (between the screen and desktop view).
     */
    public void resetViewState()
    {
        //reset the menu & workscreen area to the default, standard appearance
        if (contMenu != null)
        {
            contMenu.setVisible(isSideBarMenuVisible());
        }
        
        if (panTopArea != null)
        {
            panTopArea.setVisible(true);
        }
        
        if (panTopMenu != null)
        {
            // The top toggle menu is shown only in Mini mode, with the side bar allowed and
            // toggling allowed.
            panTopMenu.setVisible(isSideBarMenuVisible() && layoutMode == LayoutMode.Mini && isTopMenuToggleAllowed());
        }
        
        setScreenAreaStyle("screenarea");
        
        if (panHeader != null)
        {
            panHeader.setStyle(new Style("header"));
        }
        
        if (butExpand != null)
        {
            butExpand.setImage(UIImage.getImage("/com/obnodor/apps/vaadin/web/images/expand.png"));
            butExpand.setToolTipText(tooltip("Expand"));
        }
        
        boolean bOldIsMaxState = bIsMaxState;
        bIsMaxState = false;
        
        //now it's necessary to remove some styles which only should be set in "small" mode
        updateStyles(layoutMode);
        
        // The menu position is rebuilt only when leaving the maximized state, because
        // setMaxViewState hid the top menu.
        if (bOldIsMaxState)
        {
            updateMenuPosition(false);
        }
    }
    
    /**
     * Sets maximum view state (only workscreen is shown without any menubars).
     */
    public void setMaxViewState()
    {
        //remove the menu & title bar on top
        if (contMenu != null)
        {
            contMenu.setVisible(false);
        }
        
        if (panTopArea != null)
        {
            panTopArea.setVisible(false);
        }

        if (panTopMenu != null)
        {
            panTopMenu.setVisible(false);
        }
        
        //make mdi area larger to cover the entire screen
        setScreenAreaStyle("screenarea-max");
        
        if (panHeader != null)
        {
            panHeader.setStyle(new Style("header-max"));
        }

        if (butExpand != null)
        {
            butExpand.setImage(UIImage.getImage("/com/obnodor/apps/vaadin/web/images/reduce.png"));
            butExpand.setToolTipText(tooltip("Reduce"));
        }
        
        bIsMaxState = true;
    }

    /**
     * Clears the current selection of screen buttons.
     */
    protected void clearMenuSelection()
    {
        for (IButton button : liMenuButtons)
        {
            Style.removeStyleNames(button, "selected");
        }
    }

    /**
     * Gets the menu buttons added through {@link #addItem(String, String, String, String, String, String, String, String, boolean, String, String, boolean)}.
     * 
     * @return the menu buttons
     * @see #addItem(String, String, String, String, String, String, String, String, boolean, String, String, boolean)
     */
    protected List<IButton> getMenuButtons()
    {
        return liMenuButtons;
    }
    
    /**
     * Gets the menu groups added through {@link #addItem(String, String, String, String, String, String, String, String, boolean, String, String, boolean)}.
     * 
     * @return the menu groups
     * @see #addItem(String, String, String, String, String, String, String, String, boolean, String, String, boolean)
     */
    protected Hashtable<String, UIPanel> getMenuGroups()
    {
        return htMenuGroups;
    }
    
    /**
     * Gets the screen area where the header with the title, all screens and option
     * buttons are placed.
     * 
     * @return the container which occupies the screen area (where the desktop and the header with all option button are located)
     */
    UIContainer getScreenArea()
    {
        return contScreenArea;
    }
    
    /**
     * Gets the layout of the screen area.
     * 
     * @return the layout of the screen area
     */
    protected CssLayout getScreenAreaLayout()
    {
        return csslScreenArea;
    }
    
    /**
     * Gets the screen title label.
     * 
     * @return title label
     */
    protected UILabel getTitleLabel()
    {
        return lblTitle;
    }

    /**
     * Gets the top area panel.
     * 
     * @return the top area panel
     */
    protected UIPanel getTopArea()
    {
        return panTopArea;
    }

    /**
     * Gets the top menu panel.
     * 
     * @return the top menu panel
     */
    protected UIPanel getTopMenu()
    {
        return panTopMenu;
    }

    /**
     * Returns the center panel of the top menu. This panel's layout is a FormLayout.
     * 
     * @return the panel which occupies the center of {@link #getTopMenu()}
     */
    protected UIPanel getTopMenuCenterArea()
    {
        return panTopMenuCenter;
    }
    
    /**
     * Checks whether the side bar menu should be visible, based on the menu bar flag and the launcher parameters.
     * 
     * @return <code>true</code> if the side bar menu is visible
     */
    boolean isSideBarMenuVisible()
    {
        UILauncher launcher = getApplication().getLauncher();
        
        // All three conditions default to visible when unset.
        return (bMenuBarVisible == null || bMenuBarVisible.booleanValue())
        		&& launcher.getParameterAsBoolean("Application.Menu.ToolBar.visible", true)
        		&& launcher.getParameterAsBoolean("Application.Menu.visible", true);
    }
    
    /**
     * Gets the panel with the title area.
     * 
     * @return the panel with the title
     */
    protected UIPanel getHeaderPanel()
    {
        return panHeader;
    }
    
    /**
     * Gets the panel of options which are next to the header title.
     * 
     * @return the panel with the options to the right of the screen title
     */
    protected UIPanel getHeaderOptionsPanel()
    {
        return panHeaderOptions;
    }
    
    /**
     * Gets the screen container which occupies the menubar area including the menubar itself.
     * 
     * @return the area where the menubar is located
     */
    protected IContainer getMenuArea()
    {
        return contMenu;
    }
    
    /**
     * Gets the screen container which occupies the buttons for selecting a screen.
     * 
     * @return the area where the screen buttons are located
     */
    protected UIPanel getScreenList()
    {
        return panScreenList;
    }
    
    /**
     * Gets the menu to configure the settings, contains the item for change password.
     * 
     * @return the menu with the settings item
     */
    protected UIMenuBar getSettingsMenu()
    {
        return mbSettings;
    }
    
    /**
     * Gets the button to show the home desktop.
     * 
     * @return the home button
     */
    protected UIButton getHomeButton()
    {
        return butHome;
    }
    
    /**
     * Gets the button to reload the current screen.
     * 
     * @return the button to reload the current visible screen.
     */
    protected UIButton getReloadButton()
    {
        return butReload;
    }

    /**
     * Gets the expand button to set one visible screen in max mode without any menu / header.
     * 
     * @return the button to set the visible screen into max mode (or back to standard mode)
     */
    protected UIButton getExpandButton()
    {
        return butExpand;
    }
    
    /**
     * The logout button.
     * 
     * @return logout button
     */
    protected Button getLogoutButton()
    {
        return butLogout;
    }
    
    /**
     * Updates the size mode.
     * 
     * @param pLauncher the Launcher
     * @param pBForceRepaint <code>true</code> to force a repaint of the menus.
     */
    private void updateSize(ILauncher pLauncher, boolean pBForceRepaint)
    {
        //depending on the size we decide
        IDimension dimension = pLauncher.getSize();
        
        if (dimension != null)
        {
            boolean bCustomRendering = false;
            
            //in case of mobile device we also apply the layout mode immediately
            VaadinUI vui = (VaadinUI)getApplication().getLauncher().getResource();
            // The phone and tablet parameters decide the mode only before UI initialization is
            // done. After that the width alone decides.
            if (!vui.isInitDone())
            {
                if (Boolean.parseBoolean(pLauncher.getParameter("Web.mobile.phone")))
                {
                    bCustomRendering = true;
                    layoutMode = LayoutMode.Mini;
                }
                else if (Boolean.parseBoolean(pLauncher.getParameter("Web.mobile.tablet")))
                {
                    bCustomRendering = true;
                    layoutMode = LayoutMode.Small;
                }
            }
            
            if (!bCustomRendering)
            {
                int iWidth = dimension.getWidth();
                
                // The thresholds are: below 500 is Mini, 500 to 949 is Small, 950 and above is
                // Full. For example, a width of 800 gives Small.
                if (iWidth < 500)
                {
                    layoutMode = LayoutMode.Mini;
                }
                else if (iWidth < 950)
                {
                    layoutMode = LayoutMode.Small;
                }
                else
                {
                    layoutMode = LayoutMode.Full;
                }
            }
        }
        
        //applies default if some problems with size occurs
        if (layoutMode == null)
        {
            layoutMode = LayoutMode.Full;
        }
        
        if (liMenuButtons != null)
        {
            for (IButton button : liMenuButtons)
            {
                configureButton(button);
            }
        }
        
        if (htMenuGroups != null)
        {
            Enumeration<UIPanel> elements = htMenuGroups.elements();
            
            while (elements.hasMoreElements())
            {
                configureGroup(elements.nextElement());
            }
        }
        
        
        if (layoutMode == LayoutMode.Small || layoutMode == LayoutMode.Mini)
        {
            //now we have to swap mobile version of components against the normal version
            if (vlOptions != null)
            {
                if (layoutMode == LayoutMode.Small)
                {
                    vlOptions.addStyleName("small");
                    
                    //if both components are available then we are able to place on the right hand side the logout button next to the gear/settings icon 
                    if (isVisible(USER_LOGOUT) && isVisible(USER_SETTINGS) && bMenuRight)
                    {
                        // In Small mode with the menu on the right, logout moves behind settings.
                        vlOptions.removeComponent(butLogout);
                        vlOptions.addComponent(butLogout, 1);
                    }
                }
            }
            
            // In Small and Mini the expand option is offered only while a work screen is open.
            super.setItemVisible(OPTION_EXPAND, getApplication().getOpenWorkScreenCount() > 0);
        }
        else
        {
            //now we have to swap mobile version of components against the normal version
            if (vlOptions != null)
            {
                vlOptions.removeStyleName("small");
                vlOptions.removeStyleName("mini");

                //if both components are available then we are able to place on the right hand side the logout button next to the gear/settings icon 
                if (isVisible(USER_LOGOUT) && isVisible(USER_SETTINGS) && bMenuRight)
                {
                    vlOptions.removeComponent(butLogout);
                    
                    //place it on the first place
                    vlOptions.addComponent(butLogout, 0);
                }
            }

            if (contDesktopArea != null && contDesktopArea.getComponentCount() > 1)
            {
                UIComponent currentView = contDesktopArea.getComponent(0);
                
                if (currentView instanceof IWorkScreen)
                {
                    //hide or show expand button depending on view state
                    super.setItemVisible(OPTION_EXPAND, bIsMaxState || currentView instanceof IExpandableView);
                }
            }
        }
        
        updateMenuPosition(pBForceRepaint);
        
        if (lblNavigation != null)
        {
            // The navigation label is hidden in Small and Mini.
            lblNavigation.setVisible(layoutMode != LayoutMode.Small && layoutMode != LayoutMode.Mini && isNavigationLabelVisible());
        }
        
        //we also have to reconfigure each group because depending on the layout mode we have to customize the layout

        if (htMenuGroups != null)
        {
            for (Map.Entry<String, UIPanel> entry : htMenuGroups.entrySet())
            {
                configureGroup(entry.getValue());
            }
        }
        
        updateStyles(layoutMode);
        
        // The current mode is published as a launcher parameter under PARAM_LAYOUTMODE.
        updateLauncherParameter();
    }
    
    /**
     * Updates the menu position.
     * 
     * @param pBForceRepaint <code>true</code> to force a repaint
     */
    private void updateMenuPosition(boolean pBForceRepaint)
    {
        if (isMenuBarVisible() || isToolBarVisible())
        {
            //now check if we have to move the menu into the top part of the screen or not
            if (contMenu != null)
            {
                // The mode last applied is stored on contMenu. The menu is moved only when the
                // mode changed or a repaint is forced.
                if (pBForceRepaint || (LayoutMode)contMenu.getObject("layoutMode") != layoutMode)
                {
                    updateMenuPosition(layoutMode);
                    
                    contMenu.putObject("layoutMode", layoutMode);
                }
            }
        }
        
        IContainer panApp = getApplication().getApplicationPane();
        
        // The top area is attached to the north slot only while it has content, and detached when
        // it is empty.
        if (panTopArea.getComponentCount() == 0)
        {
            panApp.remove(panTopArea);
        }
        else if (panTopArea.getParent() == null)
        {
            panApp.add(panTopArea, UIBorderLayout.NORTH);
        }
    }
    
    /**
     * Updates the menu position. Override this method to change the menu position in certain cases.
     *
     * @param pLayoutMode layout mode
     */
    protected void updateMenuPosition(LayoutMode pLayoutMode)
    {
        IContainer panApp = getApplication().getApplicationPane();
        
        boolean toolbarToggleAllowed = isTopMenuToggleAllowed();
        
        if (toolbarToggleAllowed)
        {
            // The side menu is detached first. It is added again below only outside Mini mode, so
            // in Mini it is reachable only as an overlay.
            panApp.remove(contMenu);
        }
        
        if (pLayoutMode == LayoutMode.Mini)
        {
            if (toolbarToggleAllowed)
            {
                // In Mini the options are hidden and logout moves into the top bar, opposite the
                // toggle button.
                vlOptions.setVisible(false);
                
                if (isVisible(USER_LOGOUT))
                {
                    vlOptions.removeComponent(butLogout);
                    
                    if (bMenuRight)
                    {
                        panTopMenu.add(ccLogoutButton, UIBorderLayout.WEST);
                    }
                    else
                    {
                        panTopMenu.add(ccLogoutButton, UIBorderLayout.EAST);
                    }
                }
                
                panTopArea.add(panTopMenu, UIBorderLayout.SOUTH);
                panTopMenu.setVisible(!bIsMaxState);
            }
        }
        else
        {
            // When toggling is not allowed, the menu is only attached again if it has no parent.
            if (toolbarToggleAllowed || contMenu.getParent() == null)
            {
                //ensure that the overlay menu is closed
                setOverlayMenuVisible(false);
                
                if (isVisible(USER_LOGOUT))
                {
                    panTopMenu.remove(ccLogoutButton);
                    
                    if (bMenuRight && pLayoutMode != LayoutMode.Small)
                    {
                        // In Full mode with the menu on the right, logout goes first.
                        vlOptions.addComponent(butLogout, 0);
                    }
                    else
                    {
                        vlOptions.addComponent(butLogout);
                    }
                }
                
                vlOptions.setVisible(true);
                panTopArea.remove(panTopMenu);
                
                //now we have to move the menu
                if (bMenuRight)
                {
                    panApp.add(contMenu, UIBorderLayout.EAST);
                }
                else
                {
                    panApp.add(contMenu, UIBorderLayout.WEST);
                }
            }
        }
    }
    
    /**
     * Updates the launcher parameter.
     */
    private void updateLauncherParameter()
    {
        getApplication().getLauncher().setParameter(PARAM_LAYOUTMODE, layoutMode.toString());
    }
    
    /**
     * Updates the different styles.
     * 
     * @param mode the mode (full, mini, small) where to update the styles
     */
    protected void updateStyles(LayoutMode mode)
    {
        if (mode == LayoutMode.Small || layoutMode == LayoutMode.Mini)
        {
            Style.addStyleNames(lblTitle, "small");
            Style.addStyleNames(butHome, "small");
            Style.addStyleNames(butReload, "small");
            Style.addStyleNames(butExpand, "small");
            
            if (butLogout != null)
            {
                butLogout.addStyleName("small");
            }
            
            if (csslScreenArea != null)
            {
                csslScreenArea.addStyleName("small");
                
                if (layoutMode == LayoutMode.Mini)
                {
                    csslScreenArea.addStyleName("mini");
                }
                else
                {
                    csslScreenArea.removeStyleName("mini");
                }
            }
           
            Style.addStyleNames(panTopArea, "small");
            
            if (layoutMode == LayoutMode.Mini)
            {
                Style.addStyleNames(panTopArea, "mini");
            }
            else
            {
                Style.removeStyleNames(panTopArea, "mini");
            }
            
            Style.addStyleNames(panHeader, "small");
        }
        else
        {
            Style.removeStyleNames(lblTitle, "small");
            Style.removeStyleNames(butHome, "small");
            Style.removeStyleNames(butReload, "small");
            Style.removeStyleNames(butExpand, "small");

            if (butLogout != null)
            {
                butLogout.removeStyleName("small");
            }
            
            if (csslScreenArea != null)
            {
                csslScreenArea.removeStyleName("small");
                csslScreenArea.removeStyleName("mini");
            }

            Style.removeStyleNames(panTopArea, "small");
            Style.removeStyleNames(panTopArea, "mini");
            
            Style.removeStyleNames(panHeader, "small");
        }
    }
    
    /**
     * Configure the {@link IButton} based on the current layout mode.
     * 
     * @param pButton the button
     */
    protected void configureButton(IButton pButton)
    {
        if (pButton == null)
        {
            return;
        }
        
        if (hmpButtons == null)
        {
            hmpButtons = new HashMap<IButton, String>();
        }
        
        // Full mode, or Mini with top toggling allowed (where the menu appears as a full overlay),
        // restores the original text. Small, and Mini without toggling, use the compact form.
        if (layoutMode != LayoutMode.Small && (isTopMenuToggleAllowed() || layoutMode != LayoutMode.Mini))
        {
            if (hmpButtons.containsKey(pButton))
            {
                pButton.setToolTipText(null);
                // hmpButtons doubles as the marker of which buttons are compact. Removing the
                // entry returns the original text.
                pButton.setText(hmpButtons.remove(pButton));
                
                //now it's necessary to remove some styles which only should be set in "small" mode
                Style.removeStyleNames(pButton, "small");
                CssExtensionAttribute cea = (CssExtensionAttribute)((UIButton)pButton).getObject("cssattrib");
                
                if (cea != null)
                {
                    ((VaadinButton)((UIButton)pButton).getUIResource()).getCssExtension().removeAttribute(cea);
                }
            }
        }
        else
        {
            if (!hmpButtons.containsKey(pButton))
            {
                String sButText = pButton.getText();
                IImage image = pButton.getImage();
                
                if (image != null)
                {
                    // Buttons with an image lose their text, which stays available as the tooltip.
                    // The caption keeps the image width; for example, a 24 pixel image gives
                    // "min-width: 24px".
                    hmpButtons.put(pButton, sButText);
                    pButton.setToolTipText(tooltip(sButText));
                    pButton.setText(null);
                    
                    //the caption keeps at least the width of the image
                    CssExtensionAttribute cea = new CssExtensionAttribute("min-width", "" + image.getWidth() + "px", "v-button-caption", 0);
                    ((VaadinButton)(((UIButton)pButton)).getUIResource()).getCssExtension().addAttribute(cea);
                    ((UIButton)pButton).putObject("cssattrib", cea);
                }
                else if (sButText != null && sButText.length() > 5)
                {
                    hmpButtons.put(pButton, sButText);
                    pButton.setToolTipText(tooltip(sButText));
                    
                    if (pButton instanceof UIComponent)
                    {
                        //translate just to make sure that text is used which is really shown
                        pButton.setText(StringUtil.getShortenedWords(((UIComponent)pButton).translate(sButText), 2));
                    }
                    else
                    {
                        TranslationMap map = getApplication().getLauncher().getTranslation();
                        pButton.setText(StringUtil.getShortenedWords(map != null ? map.translate(sButText) : sButText, 2));
                    }
                }
                
                Style.addStyleNames(pButton, "small");
            }
        }
    }
    
    /**
     * Configuration of a group panel.
     * 
     * @param pPanel the panel of the menu of the same group (usually all buttons part of a group are added to one panel
     *          where the label is always the first item of the panel)
     */
    private void configureGroup(UIPanel pPanel)
    {
        if (pPanel == null)
        {
            return;
        }
        
        if (hmpLabels == null)
        {
            hmpLabels = new HashMap<ILabel, String>();
        }
        
        // Group labels are shortened (to 3 words) only in Small mode; Mini keeps the full label.
        boolean bSmall = layoutMode == LayoutMode.Small;
        
        if (layoutMode == LayoutMode.Small || layoutMode == LayoutMode.Mini)
        {
            if (bMenuRight)
            {
                Style.addStyleNames(pPanel, "right_small");
            }
            else
            {
                Style.addStyleNames(pPanel, "left_small");
            }
        }
        else
        {
            if (bMenuRight)
            {
                Style.removeStyleNames(pPanel, "right_small");
            }
            else
            {
                Style.removeStyleNames(pPanel, "left_small");
            }
        }
        
        // Index 0 of a group panel is always its label, as created in addItemToPanel.
        ILabel lblGroup = (ILabel)pPanel.getComponent(0);
        
        if (bSmall)
        {
            if (!hmpLabels.containsKey(lblGroup))
            {
                String sText = lblGroup.getText();
                
                if (sText != null && sText.length() > 5)
                {
                    hmpLabels.put(lblGroup, sText);
                    lblGroup.setText(StringUtil.getShortenedWords(sText, 3));
                }
            }
        }
        else
        {
            if (hmpLabels.containsKey(lblGroup))
            {
                lblGroup.setText(hmpLabels.remove(lblGroup));
            }
        }
    }

    /**
     * Sets the style name on the screen area.
     * 
     * @param pStyle the new Vaadin style name
     */
    protected void setScreenAreaStyle(String pStyle)
    {
        if (csslScreenArea != null)
        {
            // setStyleName replaces all styles, so small, mini and noheader must be added again
            // afterwards (see updateStyles).
            csslScreenArea.setStyleName(pStyle);
            
            if (getApplication().getOpenWorkScreenCount() == 0)
            {
                // The homedesktop style marks the desktop while no screen is open;
                // doAfterOpenWorkScreen removes it.
                csslDesktopArea.addStyleName("homedesktop");
            }
            
            if (panHeader == null)
            {
                //css trick
                csslScreenArea.addStyleName("noheader");
            }
        }
    }
    
    /**
     * Checks if the overlay menu is currently visible.
     * 
     * @return whether the overlay menu is visible
     */
    public boolean isOverlayMenuVisible()
    {
        return contMenu != null && contMenu.getStyle().containsStyleName("appmenu-visible");
    }
    
    /**
     * Shows the menu as overlay or gives back the control of the menu to its parent layout (which hides it).
     * 
     * @param pVisible <code>true</code> to set the overlay menu visible, <code>false</code> to give the control back
     *          to the parent layout.
     */
    protected void setOverlayMenuVisible(boolean pVisible)
    {
        if (!isTopMenuToggleAllowed())
        {
            //if not allowed do not anything
            return;
        }

        IContainer panApp = getApplication().getApplicationPane();
        
        // The glass and both click listeners are created once, on first use.
        if (cssGlass == null)
        {
            cssGlass = new CssLayout();
            cssGlass.setSizeFull();
            cssGlass.setStyleName("glasspane");

            cssGlass.addLayoutClickListener(new LayoutEvents.LayoutClickListener()
            {
                public void layoutClick(LayoutEvents.LayoutClickEvent pEvent)
                {
                    if (isOverlayMenuVisible())
                    {
                        setOverlayMenuVisible(false);
                    }
                }
            });
            
            ((VaadinBorderLayout)((UIBorderLayout)panTopMenu.getLayout()).getUIResource()).getCenterLayout().addLayoutClickListener(new LayoutEvents.LayoutClickListener()
            {
                public void layoutClick(LayoutEvents.LayoutClickEvent pEvent)
                {
                    // Only clicks on empty space in the top menu center close the overlay; clicks
                    // on its components do not.
                    if (pEvent.getClickedComponent() == null)
                    {
                        if (isOverlayMenuVisible())
                        {
                            setOverlayMenuVisible(false);
                        }
                    }
                }
            });
        }
        
        if (pVisible)
        {
            ((SimplePanel)panApp.getResource()).addComponent(cssGlass);
            ((SimplePanel)panApp.getResource()).addComponent((Component)contMenu.getResource());
            // Notified here because in Mini the menu is detached from the application pane.
            contMenu.addNotify();

            //Place the menu at the correct position (right or left).
            if (bMenuRight)
            {
                Style.addStyleNames(contMenu, "appmenu-visible", "appmenu-visible_right");
            }
            else
            {
                Style.addStyleNames(contMenu, "appmenu-visible");
            }
        }
        else if (cssGlass.getParent() != null)
        {
            ((SimplePanel)panApp.getResource()).removeComponent(cssGlass);
            ((SimplePanel)panApp.getResource()).removeComponent((Component)contMenu.getResource());

            Style.removeStyleNames(contMenu, "appmenu-visible", "appmenu-visible_right");
        }
    }
    

    /**
     * Shows the login glass pane so all other elements are made inaccessible.
     * 
     * @param pVisible <code>true</code> to set the login glasspane visible, <code>false</code> to hide it
     */
    protected void setLoginGlassVisible(boolean pVisible)
    {
        IContainer panApp = getApplication().getApplicationPane();
        
        if (cssLoginGlass == null)
        {
            cssLoginGlass = new CssLayout();
            cssLoginGlass.setSizeFull();
            cssLoginGlass.setStyleName("glasspane-login");
            cssLoginGlass.setId("glasspane-login");
        }
        
        if (pVisible)
        {
            ((SimplePanel)panApp.getResource()).addComponent(cssLoginGlass, 0);
        }
        else if (cssLoginGlass.getParent() != null)
        {
            ((SimplePanel)panApp.getResource()).removeComponent(cssLoginGlass);
        }
    }
    
    
    /**
     * Returns the text only if it is no mobile device.
     * 
     * @param pText the tooltip
     * @return the tooltip or <code>null</code> on mobile devices
     */
    protected String tooltip(String pText)
    {
        //no tooltips on mobile devices
        if (!bMobile)
        {
            return pText;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Resets the value of open welcome screen on login.
     */
    private void resetOpenWelcomeScreen()
    {
        // The saved value is restored once, then forgotten.
        if (bOpenWelcomeScreen != null)
        {
            //restore the original value
            getApplication().setOpenWelcomeScreenEnabled(bOpenWelcomeScreen);
            bOpenWelcomeScreen = null;
        }
    }
    
    /**
     * Adds an option to the header options.
     * 
     * @param pComponent the component to place it on the top on the right hand side
     */
    public void addOption(UIComponent pComponent)
    {
        panHeaderOptions.add(pComponent);
    }
    
    /**
     * Removes a previously added custom option.
     * 
     * @param pComponent the option to remove from the options
     */
    public void removeOption(UIComponent pComponent)
    {
        panHeaderOptions.remove(pComponent);
    }
    
    /**
     * Shows the home desktop screen.
     * 
     * @param pApp the application
     */
    private void showHomeDesktop(ProjX pApp)
    {
        if (csslDesktopArea != null)
        {
            csslDesktopArea.addComponent((SingleComponentContainer)pApp.getDesktopPane().getResource());
            csslDesktopArea.addStyleName("homedesktop");
        }
    }

    // ------------------------------------------------------- handling of listeners ---
    
    /**
     * Updates the language of all the gui-elements.
     * 
     * @param pApp the application
     */
    public void doUpdateLanguage(ProjX pApp)
    {
        TranslationMap localeMap = pApp.getLauncher().getTranslation();
        
        if (panHeader != null)
        {
            panHeader.setTranslation(localeMap);
        }
        
        if (panScreenList != null)
        {
            panScreenList.setTranslation(localeMap);
        }
        
        // Logout is a plain Vaadin button, so its description is translated by hand.
        if (localeMap != null && butLogout != null)
        {
            butLogout.setDescription(localeMap.translate("Logout"));
        }
        
        if (mbSettings != null)
        {
            mbSettings.setTranslation(localeMap);
        }
    }
    
    /**
     * Gets called when a menu button is clicked, to mark it as selected.
     * 
     * @param pEvent the action event
     */
    public void doSelect(UIActionEvent pEvent)
    {
        // A null event only clears the selection.
        clearMenuSelection();
        
        if (pEvent != null)
        {
            UIButton button = (UIButton)pEvent.getSource();
            
            if (button != null)
            {
                Style.addStyleNames(button, "selected");
            }
        }
    }

    /**
     * Applies the reload action to the current active work screen.
     * 
     * @param pEvent the action event
     * @throws Exception if the content could not be cast to a work screen, or if the reload of the workscreen failed
     */
    public void doReload(UIActionEvent pEvent) throws Exception
    {
        IContent activeContent = getApplication().getContent(((WebWorkScreenManager)getApplication().getWorkScreenManager()).getActiveContainer());
        if (activeContent != null)
        {
            ((DataSourceWorkScreen)activeContent).reload();
        }
    }

    /**
     * Applies the save action to the current active work screen.
     * 
     * @param pEvent the action event
     * @throws Exception if the content could not be cast to a work screen, or if the save of the workscreen failed
     */
    public void doSave(UIActionEvent pEvent) throws Exception
    {
        IContent activeContent = getApplication().getContent(((WebWorkScreenManager)getApplication().getWorkScreenManager()).getActiveContainer());
        
        if (activeContent != null)
        {
            ((DataSourceWorkScreen)activeContent).save();
        }
    }
    
    /**
     * Goes back to homepage / desktop of ProjX.
     * 
     * @param pEvent the event
     * @throws Throwable if opening the work screen failed
     */
    public void doHome(UIActionEvent pEvent) throws Throwable
    {
        showDesktop(false);
    }
    
    /**
     * Shows the desktop of the application.
     * 
     * @param pForceDesktop
     *            if true only the standard desktop will be shown. If false and if
     *            system parameter "Application.WelcomeScreen" is set, then the
     *            welcome screen will be opened
     * @throws Throwable
     *             on any opening error
     */
    private void showDesktop(boolean pForceDesktop) throws Throwable
    {
        //if overlay menu is visible then set it invisible
        setOverlayMenuVisible(false);
            
        ProjX app = getApplication();
        
        //close all stuff before showing desktop item
        app.doCloseAllMessages();
        // Messages and contents are closed before the desktop or welcome screen is shown.
        app.doCloseAllContents(null);
        
        String sWelcomeScreen = app.getLauncher().getParameter("Application.WelcomeScreen");
        //open welcome screen [if system parameter is set]
        if (!pForceDesktop && app.containsWorkScreen(sWelcomeScreen))
        {
            app.openWorkScreen(sWelcomeScreen);
        }
        else
        {
            showHomeDesktop(app);
            
            //reset title of the screen area
            setTitle(app.getName());
            
            //clear the button selection
            doSelect(null);
            
            resetViewState();
        }
    }
    
    /**
     * Expand a workscreen or desktop to show it as big as possible.
     * 
     * @param pEvent the action event
     */
    public void doExpand(UIActionEvent pEvent)
    {
        IContent activeContent = getApplication().getContent(((WebWorkScreenManager)getApplication().getWorkScreenManager()).getActiveContainer());

        if (activeContent != null && activeContent instanceof IExpandableView)
        {
            IExpandableView expandableView = (IExpandableView)activeContent;
            
            // Errors while changing the view state are swallowed.
            try
            {
                // Minimum or Maximimum goes back to Default; any other state maximizes.
                switch (expandableView.getViewState())
                {
                    case Minimum :
                    case Maximimum :
                        expandableView.setViewState(IExpandableView.ExpandableViewState.Default);
                        resetViewState();
                        break;
                    default :
                        expandableView.setViewState(IExpandableView.ExpandableViewState.Maximimum);
                        setMaxViewState();
                }    
            }
            catch(Throwable t)
            {
                //silent handling
            }
        }
        else
        {
            //maximise or reset the desktop panel
            if (bIsMaxState)
            {
                // In Full mode, leaving the maximized desktop hides the expand option again.
                if (layoutMode != LayoutMode.Small && layoutMode != LayoutMode.Mini)
                {
                    super.setItemVisible(OPTION_EXPAND, false);
                }

                resetViewState();
            }
            else
            {
                setMaxViewState();
            }
        }
    }

    /**
     * The standard listener action after login to enable the logout button and clean the view.
     * 
     * @param pApp the application
     */
    public void doAfterLogin(RemoteApplication pApp)
    {
        if (butLogout != null)
        {
            butLogout.setEnabled(true);
            butToggleMenu.setEnabled(true);
        }

        if (mbSettings != null)
        {
            mbSettings.setEnabled(true);
        }
        
        setLoginGlassVisible(false);

        updateLauncherParameter();

        // The view requested before login is entered before the welcome screen flag is restored.
        if (isNavigationEnabled())
        {
            navigator.navigateAfterLogin();
        }
        
        resetOpenWelcomeScreen();
        
        //always enabled
        setItemVisible("Edit/Save", true);
        
        //just ensure that we handle it after we are logged in
        updateSize(getApplication().getLauncher(), true);
        
        Style.removeStyleNames(pApp.getApplicationPane(), "login");
    }
    
    /**
     * Before logout method just the action done before the logout is done.
     */
    public void doBeforeLogout()
    {
        //hide the popup menu already before performing logout action
        setOverlayMenuVisible(false);
        
        resetOpenWelcomeScreen();
    }
    
    /**
     * After logout the view will be cleaned and the logout button disabled.
     * 
     * @param pApp the application
     */
    public void doAfterLogout(RemoteApplication pApp)
    {
        if (butLogout != null)
        {
            butLogout.setEnabled(false);
            butToggleMenu.setEnabled(false);
        }
        
        if (mbSettings != null)
        {
            mbSettings.setEnabled(false);
        }
        
        ProjX app = getApplication();
        
        showHomeDesktop(app);

        setTitle(app.getName());
        
        resetViewState();
        
        // The login glass covers the whole pane until the next login.
        setLoginGlassVisible(true);
        
        Style.addStyleNames(app.getApplicationPane(), "login");
    }

    /**
     * This method gets called as soon a user closes a work screen and remembers whether the work screen was modal.
     * 
     * @param pEvent the work screen event
     */
    public void doBeforeCloseWorkScreen(WorkScreenEvent pEvent)
    {
        if (isNavigationEnabled())
        {
            ProjX app = pEvent.getApplication();
            IWorkScreen ws = pEvent.getWorkScreen();

            // Modality is recorded while the screen's container still exists;
            // doAfterCloseWorkScreen reads it after the close.
            ws.setParameter("#MODALITY", ws.isModal() || app.getWorkScreenManager().isModal(app.getContainer(ws)));
        }
    }

    /**
     * After closing a work screen it's necessary to check if there are some left and also update the navigation.
     * 
     * @param pEvent the work screen event
     */
    public void doAfterCloseWorkScreen(WorkScreenEvent pEvent)
    {
        ProjX app = pEvent.getApplication();
        int iCount = app.getOpenWorkScreenCount();
        
        if (iCount == 0)
        {
            showHomeDesktop(app);
            
            if (layoutMode == LayoutMode.Small || layoutMode == LayoutMode.Mini)
            {
                setItemVisible(OPTION_EXPAND, false);
                resetViewState();
            }
            
            //clear the button selection
            clearMenuSelection();
        }
        else if (layoutMode == LayoutMode.Small || layoutMode == LayoutMode.Mini)
        {
            setItemVisible(OPTION_EXPAND, true);
        }
        
        if (isNavigationEnabled())
        {
            // During logout the fragment is cleared. While another screen is being opened, the
            // fragment is left to that open.
            if (!app.isLoggingOut())
            {
                if (!app.isOpeningWorkScreen())
                {
                    // Closing a modal screen with others left goes back one view. Closing a
                    // non-modal screen with others left keeps the fragment.
                    if (iCount > 0 && Boolean.TRUE == pEvent.getWorkScreen().getParameter("#MODALITY"))
                    {
                        navigator.previous();
                    }
                    else if (iCount == 0)
                    {
                        //we are in desktop, so we reset the navigation
                        navigator.navigateTo(VIEW_DESKTOP);
                    }
                }
            }
            else
            {
                navigator.navigateTo("");
            }
        }
    }

    /**
     * If a WorkScreen will be opened, navigation will also be set to the given
     * WorkScreen and if user hits refresh on browser, this WorkScreen will stay
     * opened
     * 
     * @param pEvent the WorkScreen event
     * @see #doAfterLogin(RemoteApplication)
     */
    public void doBeforeOpenWorkScreen(WorkScreenEvent pEvent)
    {
        if (isOverlayMenuVisible())
        {
            //hide menu otherwise it's not visible and the user has the impression that the app has hung up
            setOverlayMenuVisible(false);
        }
        
        if (isNavigationEnabled() && isNavigationEnabled(pEvent.getClassName()))
        {
            // A "#IGNORENAVIGATION" parameter of true (Boolean or text) keeps the fragment
            // unchanged for this open.
            Object oIgnoreNavigation = pEvent.getParameter() == null ? null : pEvent.getParameter().get("#IGNORENAVIGATION");
            
            if (isNavigationParameterEnabled(oIgnoreNavigation))
            {
                // The fragment is set without opening the screen again. Temporary navigation then
                // blocks further navigateTo calls until doAfterOpenWorkScreen or
                // doOpenWorkScreenException.
                navigator.navigateToClass(pEvent.getClassName());
                navigator.setTemporaryNavigation(true);
            }
        }
    }

    /**
     * If a WorkScreen is opened, the home desktop style is removed for non modal work screens.
     * 
     * @param pEvent the work screen event
     */
    public void doAfterOpenWorkScreen(WorkScreenEvent pEvent)
    {
        try
        {
            if (layoutMode == LayoutMode.Small || layoutMode == LayoutMode.Mini)
            {
                //if a screen was opened an the screen is in mobile state then we have to allow the expanded button as well
                setItemVisible(OPTION_EXPAND, true);
            }
            
            ProjX app = pEvent.getApplication();
            
            // Modal screens keep the homedesktop style, since the desktop stays in view.
            if (!app.getWorkScreenManager().isModal(app.getContainer(pEvent.getWorkScreen())))
            {
                csslDesktopArea.removeStyleName("homedesktop");
            }
        }
        finally
        {
            // Reset in finally, so a failed style update cannot leave navigation blocked.
            if (isNavigationEnabled())
            {
                navigator.setTemporaryNavigation(false);
            }
        }
    }
    
    /**
     * After an exception while opening a work screen it's necessary to disable temporary navigation again.
     */
    public void doOpenWorkScreenException()
    {
        if (isNavigationEnabled())
        {
            navigator.setTemporaryNavigation(false);
        }
    }
    
    /**
     * Gets called as soon the launcher is resized to adapt layout to mobile version if necessary.
     * 
     * @param pEvent the resize event
     */
    public void doLauncherResized(UIComponentEvent pEvent)
    {
        updateSize((ILauncher)pEvent.getSource(), false);
    }
    
    /**
     * Toggle the menu when it is collapsed into the top menu.
     */
    public void doToggleMenu()
    {
        setOverlayMenuVisible(!isOverlayMenuVisible());
    }
    
    /**
     * Sets some properties at the connection before it's used (used for mobile responsiveness).
     * 
     * @param pApp the application
     * @param pCon the connection which is used
     * @throws Throwable if something went wrong while invoking the listener
     */
    public void doBeforeOpenConnection(ProjX pApp, AbstractConnection pCon) throws Throwable
    {
        ILauncher launcher = getApplication().getLauncher();
        
        pCon.setProperty("client.mobile", launcher.getParameter("Web.mobile"));
        pCon.setProperty("client.mobile.phone", launcher.getParameter("Web.mobile.phone"));
        pCon.setProperty("client.mobile.tablet", launcher.getParameter("Web.mobile.tablet"));
    }
    
    /**
     * Sets the application pane of {@link ProjX} as content of the Vaadin {@link UI} before it's made visible.
     * 
     * @param pApp the {@link ProjX} instance
     */
    public void doBeforeNotifyVisible(ProjX pApp)
    {
        ((UI)pApp.getLauncher().getResource()).setContent((Component)pApp.getApplicationPane().getResource());
    }
    
    //**************************************************************************************************************
    
    /**
     * Gets if the navigation label (the label above the screen list) should be visible.
     * 
     * @return <code>true</code> if the label should be visible, <code>false</code> to hide it
     */
    protected boolean isNavigationLabelVisible()
    {
        return true;
    }
    
    /**
     * Checks if toggling the menu should be allowed.
     * 
     * @return <code>true</code> if the menu part on top should be toggled -- <code>false</code> if it should always be shown on mobile devices.
     */
    protected boolean isTopMenuToggleAllowed()
    {
        return true;
    }
    
    /**
     * Checks whether the menu should be positioned on the right side of the screen.
     * 
     * @return <code>true</code> if the menu is positioned on right side.
     */
    protected boolean isMenuPositionRight()
    {
        return bMenuRight;
    }
    
    /**
     * Sets the visibility of the menu group labels.
     * 
     * @param pVisible the visibility of the menu group labels
     */
    public void setMenuGroupVisible(boolean pVisible)
    {
        bMenuGroupVisible = pVisible;
        
        for (Map.Entry<String, UIPanel> entry : htMenuGroups.entrySet())
        {
            UIPanel panel = entry.getValue();
            
            //the first component of each group is the label
            panel.getComponent(0).setVisible(bMenuGroupVisible);
        }
    }

    /**
     * Shows a glasspane over the menuarea.
     * 
     * @param pVisible <code>true</code> to show the glasspane, <code>false</code> to hide it.
     */
    public void setMenuGlassVisible(boolean pVisible)
    {
        if (contMenu != null && cssMenuGlass != null)
        {
            if (pVisible)
            {
                ((SimplePanel)contMenu.getResource()).addComponent(cssMenuGlass);
            }
            else
            {
                ((SimplePanel)contMenu.getResource()).removeComponent(cssMenuGlass);
            }
        }
    }

    /**
     * Returns the visibility of the glasspane above the menuarea, see 
     * {@link #setMenuGlassVisible(boolean)}
     * 
     * @return <code>true</code> if the glasspane is visible, <code>false</code> if it is hidden.
     */
    public boolean isMenuGlassVisible()
    {
        return (cssMenuGlass != null && cssMenuGlass.getParent() != null);
    }

    /**
     * Shows a glasspane over the screenarea.
     * 
     * @param pVisible <code>true</code> to show the glasspane, <code>false</code> to hide it.
     */
    public void setScreenAreaGlassVisible(boolean pVisible)
    {
        if (csslScreenArea != null && cssScreenAreaGlass != null)
        {
            if (pVisible)
            {
                csslScreenArea.addComponent(cssScreenAreaGlass);
            }
            else
            {
                csslScreenArea.removeComponent(cssScreenAreaGlass);
            }
        }
    }

    /**
     * Returns the visibility of the glasspane over the screenarea, see 
     * {@link #setScreenAreaGlassVisible(boolean)}
     * 
     * @return <code>true</code> if the glasspane is visible, <code>false</code> if it is hidden.
     */
    public boolean isScreenAreaGlassVisible()
    {
        return (cssScreenAreaGlass != null && cssScreenAreaGlass.getParent() != null);
    }

    /**
     * Shows a glasspane over the desktop.
     * 
     * @param pVisible <code>true</code> to show the glasspane, <code>false</code> to hide it.
     */
    public void setDesktopGlassVisible(boolean pVisible)
    {
        if (csslDesktopArea != null && cssDesktopGlass != null)
        {
            if (pVisible)
            {
                csslDesktopArea.addComponent(cssDesktopGlass);
            }
            else
            {
                csslDesktopArea.removeComponent(cssDesktopGlass);
            }
        }
    }

    /**
     * Returns the visibility of the glasspane over the desktop, see 
     * {@link #setDesktopGlassVisible(boolean)}
     * 
     * @return <code>true</code> if the glasspane is visible, <code>false</code> if it is hidden.
     */
    public boolean isDesktopGlassVisible()
    {
        return (cssDesktopGlass != null && cssDesktopGlass.getParent() != null);
    }
    
    /**
     * Shows a glasspane over the header options.
     * 
     * @param pVisible <code>true</code> to show the glasspane, <code>false</code> to hide it.
     */
    public void setHeaderOptionsGlassVisible(boolean pVisible)
    {
        if (panHeaderOptions != null && cssHeaderOptionsGlass != null)
        {
            if (pVisible)
            {
                ((SimplePanel)panHeaderOptions.getResource()).addComponent(cssHeaderOptionsGlass);
            }
            else
            {
                ((SimplePanel)panHeaderOptions.getResource()).removeComponent(cssHeaderOptionsGlass);
            }
        }
    }

    /**
     * Returns the visibility of the glasspane over the header options, see 
     * {@link #setHeaderOptionsGlassVisible(boolean)}
     * 
     * @return <code>true</code> if the glasspane is visible, <code>false</code> if it is hidden.
     */
    public boolean isHeaderGlassVisible()
    {
        return (cssHeaderOptionsGlass != null && cssHeaderOptionsGlass.getParent() != null);
    }
    
    /**
     * Returns the visibility of the menu group labels, see {@link #setMenuGroupVisible(boolean)}.
     * 
     * @return <code>true</code> if the menu group labels are visible
     */
    public boolean isMenuGroupVisible()
    {
        return bMenuGroupVisible;
    }
    
    /**
     * Creates the button that is shown as home button (the button that shows the desktop).
     * 
     * @return the home button
     */
    protected UIButton createHomeButton()
    {
        final UIButton button = new UIButton();
        // The home button starts disabled.
        button.setEnabled(false);
        button.setToolTipText(tooltip("Home"));
        
        if (isNavigationEnabled())
        {
            // With navigation the home button triggers the home view through the navigator.
            button.setActionCommand(VIEW_HOME);
            button.eventAction().addListener(navigator);   
        }
        else
        {
            //go back to standard desktop
            button.eventAction().addListener(this, "doHome");
        }
        
        return button;
    }
    
    /**
     * Returns whether view {@link com.vaadin.navigator.View views} or rather
     * {@link IWorkScreen WorkScreens} are handled by {@link Navigator}.
     * 
     * @return {@code true} if navigation is enabled, {@code false} otherwise
     * @see #setNavigationEnabled(boolean)
     */
    public boolean isNavigationEnabled()
    {
        return navigator != null && bNavigationEnabled;
    }
    
    /**
     * Enables or disables navigation.
     * <p>
     * The flag can't be changed after menu items were added.
     * 
     * @param pEnabled enable or disable navigation
     */
    public void setNavigationEnabled(boolean pEnabled)
    {
        // This throws once a work screen button was added; createStandardMenu allows switching
        // again.
        if (!bAllowNavigatorSwitching)
        {
            throw new UnsupportedOperationException("It's not possible to en/disable the navigation because the menu is already created!");
        }
        
        bNavigationEnabled = pEnabled;
    }
    
    /**
     * Checks whether views for the given class should be handled through {@link Navigator}.
     * <p>
     * Per default navigation is disabled for classes which implement {@link IIgnoreNavigation} or are annotated with {@link IgnoreNavigation}.
     * 
     * @param pClassName the work screen class name
     * @return {@code true} if the class is not to be ignored, {@code false} otherwise
     */
    protected boolean isNavigationEnabled(String pClassName)
    {
        if (pClassName == null || pClassName.length() == 0)
        {
            return false;
        }
        
        ProjX app = getApplication();
        IWorkScreenLoader screenLoader = app.getWorkScreenLoader();
        ClassLoader loader;
        
        if (screenLoader != null)
        {
            loader = screenLoader.getWorkScreenClassLoader(app);
        }
        else
        {    
            loader = ResourceUtil.getResourceClassLoader(app);
        }
        
        Class<?> screenClass;
        
        try
        {
            //turn off initializing as this will cause all static methods and variables to be initialized
            screenClass = Class.forName(pClassName, false, loader);
            
            return !screenClass.isAnnotationPresent(IgnoreNavigation.class) && !IIgnoreNavigation.class.isAssignableFrom(screenClass);
        }
        catch (Throwable t)
        {
            // Any failure, such as an unknown class, is treated as "do not navigate".
            debug(t);
            
            return false;
        }
    }
    
    /**
     * Checks whether views for the given screen are handled through {@link Navigator}.
     * <p>
     * Per default navigation is disabled for classes which implement {@link IIgnoreNavigation} or are annotated with {@link IgnoreNavigation}.
     * 
     * @param pWorkScreen the work screen
     * @return {@code true} if the work screen is not to be ignored, {@code false} otherwise
     */
    protected boolean isNavigationEnabled(IWorkScreen pWorkScreen)
    {
        return (!(pWorkScreen instanceof IIgnoreNavigation) && !pWorkScreen.getClass().isAnnotationPresent(IgnoreNavigation.class)) && isNavigationParameterEnabled(pWorkScreen.getParameter("#IGNORENAVIGATION"));
    }
    
    /**
     * Returns true for null. Returns false for Boolean.TRUE or any text that parses as true, case
     * ignored; for example "TRUE" gives false and "no" gives true.
     */
    private boolean isNavigationParameterEnabled(Object pParameter)
    {
        // the ignore parameter may be a Boolean or its text representation
        return pParameter == null || (!Boolean.TRUE.equals(pParameter) && !Boolean.parseBoolean(pParameter.toString()));
    }
    
    //**************************************************************************************************************
    
    /**
     * Inner class holding the logic of the {@link Navigator}.
     */
    private final class WorkScreenNavigator extends Navigator implements ViewProvider, View, IActionListener
    {
        
        /** The current navigation. */
        private String sCurrentView;
        
        /** The previous navigation. */
        private String sPreviousView;
        
        /** The target work screen navigation after login. */
        private String sPreLoginViewName;
        
        /** Whether a view change is currently being entered. */
        private boolean bEnter;
        
        /** Whether changes should be ignored. */
        private boolean bIgnoreEnter;
        
        /** Whether the view change is for temporary navigation of a modal dialog. */
        private boolean bTempNavigation;
        
        /**
         * Creates a new {@link WorkScreenNavigator}.
         */
        public WorkScreenNavigator()
        {
            // A null ViewDisplay means the navigator never swaps components itself; enter() opens
            // screens through ProjX instead. The UriFragmentManager keeps the view name in the
            // page's URI fragment, so a browser refresh or back step carries the view along.
            super((UI)WebMenu.this.getApplication().getLauncher().getResource(), new Navigator.UriFragmentManager(((UI)WebMenu.this.getApplication().getLauncher().getResource()).getPage()), (ViewDisplay)null);
            
            // Registering itself as the only provider makes every view name resolve to this same
            // object, so enter() alone decides what a name means.
            addProvider(this);
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public void navigateTo(String pViewName)
        {
            // Dropped while enter() is running (bEnter), so a screen opened from inside enter()
            // does not start a second navigation. Also dropped while a work screen is being opened
            // with temporary navigation. Internal calls to super.navigateTo bypass this guard on
            // purpose.
            if (!bEnter && !bTempNavigation)
            {
                super.navigateTo(pViewName);
            }
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        protected void updateNavigationState(ViewChangeListener.ViewChangeEvent pEvent)
        {
            // The super call runs first so the navigator's state follows the fragment even when
            // the menu selection below is skipped.
            super.updateNavigationState(pEvent);
            
            // With bIgnoreEnter set, the fragment changes but the menu selection is left as it is.
            if (bIgnoreEnter)
            {
                return;
            }
            
            ProjX app = getApplication();
            
            if (app.isLoggingOut() || !app.isConnected())
            {
                return;
            }
            
            String sViewName = pEvent.getViewName();
            
            if (!VIEW_DESKTOP.equals(sViewName) && !VIEW_HOME.equals(sViewName) && !StringUtil.isEmpty(sViewName))
            {
                String sName = toClassName(sViewName);

                // Only names that resolved to a qualified class name of an open screen mark a menu
                // button. An unresolved view name comes back without a dot and is ignored.
                if (sName.indexOf('.') > 0 && app.isOpen(sName))
                {
                    //regular WorkScreens
                    setActiveScreen(sName);
                }
            }
        }
        
        /**
         * {@inheritDoc}
         */
        public String getViewName(String pClassName)
        {
            return toViewName(pClassName);
        }
        
        /**
         * {@inheritDoc}
         */
        public View getView(String pViewName)
        {
            return this;
        }
        
        /**
         * {@inheritDoc}
         */
        public void enter(ViewChangeListener.ViewChangeEvent pEvent)
        {
            ProjX app = getApplication();
            
            if (app.isLoggingOut())
            {
                //do nothing
            }
            else if (bIgnoreEnter)
            {
                //only setting current and previous state
                sPreviousView = sCurrentView;
                // Ignored entries still shift current and previous, so previous() and a failed
                // open can return to the right view.
                sCurrentView = pEvent.getViewName();
            }
            else
            {
                // Kept true for the whole body and reset in finally, so navigateTo calls made by
                // showDesktop or openWorkScreen from here are no-ops.
                bEnter = true;
                
                try
                {
                    // Before login no screen can open. The requested view is kept for
                    // navigateAfterLogin, and an empty name does not overwrite a target kept
                    // earlier.
                    if (!app.isConnected())
                    {
                        String sName = pEvent.getViewName();
                        
                        if (!StringUtil.isEmpty(sName))
                        {
                            sPreLoginViewName = sName;
                        }
                        
                        return;
                    }
                    
                    // These are saved so a failed open can restore both values.
                    String oldPreviousState = sPreviousView;
                    String oldCurrentState = sCurrentView;
                    
                    if (!CommonUtil.equals(sPreviousView, sCurrentView))
                    {
                        sPreviousView = sCurrentView;
                    }
                    
                    sCurrentView = pEvent.getViewName();
                    
                    String sName = toClassName(sCurrentView);
                    
                    // The desktop view always shows the plain desktop, never the welcome screen.
                    if (VIEW_DESKTOP.equals(sCurrentView))
                    {
                        try
                        {
                            showDesktop(true);
                        }
                        catch (Throwable t)
                        {
                            ExceptionHandler.show(t);
                        }
                    }
                    else if (VIEW_HOME.equals(sCurrentView) || StringUtil.isEmpty(sName))
                    {
                        // The home view, or a name that maps to no class, shows the welcome screen
                        // or the desktop. This is skipped until the UI has finished its
                        // initialization.
                        if (((VaadinUI)app.getLauncher().getResource()).isInitDone())
                        {
                            try
                            {
                                showDesktop(false);
                            }
                            catch (Throwable t)
                            {
                                ExceptionHandler.show(t);
                            }
                        }
                    }
                    else
                    {
                        try
                        {
                            //show specified WorkScreen if it exists
                            if (ArrayUtil.indexOf(app.getWorkScreenClassNames(), sName) >= 0 && isNavigationEnabled(sName))
                            {
                                //regular WorkScreens
                                app.openWorkScreen(sName);
                            }
                        }
                        catch (final Throwable t)
                        {
                            //restore old state
                            sPreviousView = oldPreviousState;
                            sCurrentView = oldCurrentState;
                            
                            // During UI initialization the error is raised later through
                            // invokeLater, not from inside enter().
                            if (!((VaadinUI)app.getLauncher().getResource()).isInitDone())
                            {
                                UIComponent.invokeLater(new Runnable()
                                {
                                    public void run()
                                    {
                                        ExceptionHandler.raise(t);
                                    }
                                });
                            }
                            else
                            {
                                boolean bOldValue = bIgnoreEnter;
                                
                                try
                                {
                                    // For a SilentAbortException the rollback navigation below
                                    // only records the view. For other errors the old view is
                                    // entered again normally, which may reopen its screen.
                                    if (t instanceof SilentAbortException)
                                    {
                                        bIgnoreEnter = true;
                                    }
                                    
                                    //force the old view to be the correct one
                                    if (oldCurrentState != null && !CommonUtil.equals(pEvent.getViewName(), oldCurrentState))
                                    {
                                        // The super call is needed because bEnter is still true
                                        // here, and the overridden navigateTo would drop the call.
                                        // Without it the fragment would keep naming the screen
                                        // that failed to open.
                                        super.navigateTo(oldCurrentState);
                                    }
                                }
                                finally
                                {
                                    // Restored even if the rollback navigation throws.
                                    bIgnoreEnter = bOldValue;
                                }
                                
                                // The error is raised only after the fragment was rolled back, so
                                // the URI matches the screen that stays visible.
                                ExceptionHandler.raise(t);
                            }
                        }
                    }
                }
                finally
                {
                    bEnter = false;
                }
            }
        }
        
        /**
         * {@inheritDoc}
         */
        public void action(UIActionEvent pEvent) throws Throwable
        {
            // The action command is the work screen class name, as set in addItemToPanel. Screens
            // that may be navigated change the fragment, and enter() opens them. Others are opened
            // directly and leave the fragment unchanged.
            String className = pEvent.getActionCommand();
            
            if (isNavigationEnabled(className))
            {
                navigator.navigateTo(toViewName(pEvent.getActionCommand()));
            }
            else
            {
                //open WorkScreen manually
                getApplication().openWorkScreen(className);
                // With no fragment change, the previous view is set to the current one so
                // previous() returns here.
                sPreviousView = sCurrentView;
            }
        }

        /**
         * Navigates to the given WorkScreen class name without opening it.
         *
         * @param pClassName the WorkScreen class name
         */
        public void navigateToClass(String pClassName)
        {
            // This only updates the fragment and the view state, because the application is
            // already opening this screen. The flag is reset in finally even if navigation fails.
            bIgnoreEnter = true;
            
            try
            {
                navigateTo(toViewName(pClassName));
            }
            finally
            {
                bIgnoreEnter = false;
            }
        }
        
        /**
         * Navigates to the view which was requested before login, if any.
         */
        public void navigateAfterLogin()
        {
            if (sPreLoginViewName != null)
            {
                try
                {
                    // Switching to a null view clears the navigator's current view. The following
                    // navigateTo is then not dropped as a repeat of the state that is already in
                    // the URI.
                    switchView(new ViewChangeListener.ViewChangeEvent(this, null, null, null, null));
                    
                    navigateTo(sPreLoginViewName);
                }
                finally
                {
                    // Cleared even on failure, so each stored target is used for one login only.
                    sPreLoginViewName = null;
                }
            }
        }
        
        /**
         * Returns the name of the view created from the given class name (by removing the package, and in case of WorkScreens, the suffix {@code 'WorkScreen'}).
         *
         * @param sClassName the class name
         * @return the view name
         */
        private String toViewName(String sClassName)
        {
            String viewName = sClassName;
            
            // Example: "a.b.CustomerWorkScreen" becomes "Customer", and "a.b.Report" becomes
            // "Report". Names without a dot, or with a dot only at index 0, come back unchanged.
            if (!StringUtil.isEmpty(viewName) && sClassName.indexOf('.') > 0)
            {
                String[] parts = sClassName.split("\\.");
                viewName = parts[parts.length - 1];
                
                if (viewName.endsWith("WorkScreen"))
                {
                    // 10 is the length of "WorkScreen".
                    viewName = viewName.substring(0, viewName.length() - 10);
                }
            }
            
            return viewName;
        }
        
        /**
         * Returns the class name of the WorkScreen that corresponds to the view name.
         *
         * @param viewName the view name
         * @return the WorkScreen class name or the given parameter
         */
        private String toClassName(String viewName)
        {
            // A name with a dot is taken as a class name already.
            if (StringUtil.isEmpty(viewName) || viewName.indexOf('.') >= 0)
            {
                return viewName;
            }
            
            // "Customer" is looked up as is, then as "CustomerWorkScreen". If neither is found the
            // view name comes back unchanged, which callers detect by the missing dot.
            String className = getApplication().findWorkScreen(viewName);
            
            if (className == null)
            {
                className = getApplication().findWorkScreen(viewName + "WorkScreen");
            }
            
            if (className != null)
            {
                return className;
            }
            
            return viewName;
        }
        
        /**
         * Navigates back to the previous view.
         */
        public void previous()
        {
            // This is called after a modal screen closed while others stay open. It does nothing
            // when no previous view was recorded.
            if (sPreviousView != null)
            {
                String sName = toClassName(sPreviousView);
                
                boolean isNavigationEnabled = isNavigationEnabled(sName); 
                // A home, desktop or empty previous view must not show the desktop while screens
                // are still open. So only the fragment is set, with enter() ignored, and the menu
                // selection is restored by hand.
                if (!isNavigationEnabled && (VIEW_HOME.equals(sPreviousView) || VIEW_DESKTOP.equals(sPreviousView) || StringUtil.isEmpty(sPreviousView)))
                {
                    try
                    {
                        bIgnoreEnter = true;
                        super.navigateTo(sPreviousView);
                    }
                    finally
                    {
                        bIgnoreEnter = false;
                    }
                    
                    if (sName.indexOf('.') > 0)
                    {
                        setActiveScreen(sName);
                    }
                    else
                    {
                        ProjX app = getApplication();
                        
                        // With exactly one open screen, that screen's button is marked as
                        // selected.
                        if (app.getOpenWorkScreenCount() == 1)
                        {
                            setActiveScreen(app.getWorkScreens()[0]);
                        }
                    }
                }
                else if (isNavigationEnabled || VIEW_HOME.equals(sPreviousView) || VIEW_DESKTOP.equals(sPreviousView))
                {
                    navigateTo(sPreviousView);
                }
            }
        }
        
        /**
         * Sets the temporary navigation flag. The temporary navigation is set during opening a work screen.
         *
         * @param pTemporaryNavigation true to enable temporary navigation, false to disable it.
         */
        void setTemporaryNavigation(boolean pTemporaryNavigation)
        {
            // While enter() runs the flag stays unchanged, so opening a screen from inside enter()
            // does not leave temporary navigation switched on.
            if (!bEnter)
            {
                bTempNavigation = pTemporaryNavigation;
            }
        }
        
    }   // WorkScreenNavigator
    
}   // WebMenu
