/*
 * Configures the launcher and ProjX application for web deployment, based on the
 * "Application.mode" launcher parameter, which is compared without regard to case. In modes other
 * than "legacy" it sets the web work screen manager, login and menu classes. In corporation mode
 * the menu and login can be replaced by configured classes, but only when they load and have the
 * required type. Legacy mode instead tags the page with a CSS class and uses the internal frame
 * manager. Both modes then set common desktop and connection parameters and the ProjX flags.
 */
package com.obnodor.apps.vaadin.web;

import com.obnodor.apps.projx.ILogin;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.DirectServerConnection;
import com.obnodor.rad.ui.vaadin.ext.ui.client.CssExtensionAttribute;
import com.obnodor.rad.ui.vaadin.impl.VaadinUI;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.StringUtil;

import javax.rad.application.IApplication;
import javax.rad.application.ILauncher;
import javax.rad.application.genui.IApplicationSetup;
import javax.rad.application.genui.UILauncher;

/**
 * This class manages the application setup for
 * the Web module. Depending on application mode
 * additional web 2.0 features will be added.
 */
public class WebApplicationSetup implements IApplicationSetup
{
    /** Define display mode (e.g. corporation). */
    public static final String PARAM_APPLICATIONMODE = "Application.mode";
    /** Define special menu class for corporation mode. */
    public static final String PARAM_CORPORATIONMENU_CLASS = "Application.Menu.corporation.classname";
    /** Define special login class for corporation mode. */
    public static final String PARAM_CORPORATIONLOGIN_CLASS = "Application.Login.corporation.classname";

	/**
	 * Creates a new instance of <code>WebApplicationSetup</code>.
	 */
	public WebApplicationSetup()
	{
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Methods from interface
	///////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * {@inheritDoc}
	 */
	public void apply(IApplication application)
	{
		//----------------------------------
		// Set Web classes as standard
		//
	    ILauncher launcher = application.getLauncher();
	    // The legacy check is made once, and its result is used again for the ProjX flags at the
	    // end.
	    boolean bLegacy = isLegacy(application);
	    
	    if (!bLegacy)
	    {
	        launcher.setParameter("Application.workscreenmanager.classname",
                    WebWorkScreenManager.class.getName());
	        
	        launcher.setParameter("Application.Login.classname",
	                WebLogin.class.getName());            
	        
	        // Only a mode of "corporation" selects the corporation menu; any other mode that is
	        // not legacy gets WebMenu.
	        if (isCorporation(application))
	        {	        
		        launcher.setParameter("Application.Menu.classname",
		                WebMenuCorporation.class.getName());
		        
                // The configured class only replaces WebMenuCorporation if it loads and extends
                // AbstractWebMenu; a missing parameter makes loadClass return null, so the default
                // stays.
                String sCorporationMenuClass = launcher.getParameter(PARAM_CORPORATIONMENU_CLASS);
                
                try
                {
                    Class<?> menuClass = loadClass(sCorporationMenuClass);
                    
                    if ((menuClass != null) 
                    	&& AbstractWebMenu.class.isAssignableFrom(menuClass))
                    {
                    	launcher.setParameter("Application.Menu.classname", sCorporationMenuClass);
                    }
                }
                catch (Throwable t)
                {
                	// A class that cannot be loaded is logged and the default menu is kept, so
                	// setup continues.
                	LoggerFactory.getInstance(WebApplicationSetup.class).error(t);
                }
                
                String sCorporationLoginClass = launcher.getParameter(PARAM_CORPORATIONLOGIN_CLASS);

                try
                {
                    Class<?> loginClass = loadClass(sCorporationLoginClass);
                    
                    if ((loginClass != null) 
                            && ILogin.class.isAssignableFrom(loginClass))
                    {
                        // The configured login class is used only if it implements ILogin;
                        // otherwise WebLogin, set above, stays.
                        launcher.setParameter("Application.Login.classname", sCorporationLoginClass);
                    }
                }
                catch (Throwable t)
                {
                    LoggerFactory.getInstance(WebApplicationSetup.class).error(t);
                }

	        }
	        else
	        {
	            launcher.setParameter("Application.Menu.classname",
		                WebMenu.class.getName());
	        }
	        
	        // The top and bottom desktop images are cleared only in modes other than legacy.
	        launcher.setParameter("Application.Desktop.topimage", null);
	        launcher.setParameter("Application.Desktop.bottomimage", null);
    	}
    	else
    	{
	        // In legacy mode the generated Vaadin body element gets the "legacyapp" class
	        // attribute through the UI's CSS extension.
	        CssExtensionAttribute legacyAttribute = new CssExtensionAttribute("", "legacyapp");
	        legacyAttribute.setElementClassName("v-generated-body"); // vaadin specific
	        legacyAttribute.setSearchDirection(1);
	        legacyAttribute.setClassAttribute(true);
            ((VaadinUI.VaadinUILauncher)((UILauncher)launcher).getUIResource()).getCssExtension().addAttribute(legacyAttribute);
            // Legacy mode uses the internal frame manager, whose init checks resources and a
            // license.
            launcher.setParameter("Application.workscreenmanager.classname",
                    WebInternalFrameWorkScreenManager.class.getName());
    	}
        
        
		//----------------------------------
		// Set Web specific config parameter
		//
		launcher.setParameter("Application.Desktop.layout", "border");
		// This and the following parameters are set in every mode and override any earlier values.
		launcher.setParameter("Application.Menu.exit.visible", Boolean.FALSE.toString());
		
		launcher.setParameter("Application.connectionClass", 
		        DirectServerConnection.class.getName());
		
		launcher.setParameter("Application.connection.alive", 
		        Boolean.FALSE.toString());
		
		// An explicit timeout is kept; the parameter is set to "false" only when it is missing or
		// empty.
		if (StringUtil.isEmpty(launcher.getParameter("Application.connection.timeout")))
		{
		    launcher.setParameter("Application.connection.timeout", Boolean.FALSE.toString());
		}

        if (StringUtil.isEmpty(launcher.getParameter("Application.subconnection.timeout")))
        {
            launcher.setParameter("Application.subconnection.timeout", Boolean.FALSE.toString());
        }

        // Outside legacy mode only one screen is shown at a time, and screens are not saved
        // automatically when deactivated.
        if (!bLegacy)
        {
            ((ProjX)application).setShowOnlyOneScreen(true);
            ((ProjX)application).setAutomaticSaveOnDeactivate(false);
        }
        
        ((ProjX)application).setUseLoginThread(false);
	}

    /**
     * Returns the legacy flag from application state.
     * 
     * @param pApplication the application
     * @return <code>true</code> if application is legacy, <code>false</code> otherwise
     */
    public static boolean isLegacy(IApplication pApplication)
    {
        String sAppMode = pApplication.getLauncher().getParameter(PARAM_APPLICATIONMODE);
        
        // The comparison lowercases the value, so "Legacy" and "LEGACY" both count as legacy.
        return sAppMode != null && "legacy".equals(sAppMode.toLowerCase());
    }
    
    /**
     * Returns the corporation flag from application state.
     * 
     * @param pApplication the application
     * @return <code>true</code> if application is corporate, <code>false</code> otherwise
     */
    public static boolean isCorporation(IApplication pApplication)
    {
        String sAppMode = pApplication.getLauncher().getParameter(PARAM_APPLICATIONMODE);
        
        return sAppMode != null && "corporation".equals(sAppMode.toLowerCase());
    }    
        
    /**
     * Loads a class.
     * 
     * @param pClassName class name
     * @return the class, can be <code>null</code>, if className is <code>null</code>
     * @throws Exception if the class cannot be loaded
     */
    private Class<?> loadClass(String pClassName) throws Exception
    {
        if (pClassName == null)
        {
            return null;
        }
        
        // The thread's context class loader is preferred, and the class is loaded without being
        // initialized; without that loader, Class.forName loads and initializes it.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        
        if (classLoader == null)
        {
            return Class.forName(pClassName);
        }
        else
        {
            return Class.forName(pClassName, false, classLoader);
        }
    }
}
