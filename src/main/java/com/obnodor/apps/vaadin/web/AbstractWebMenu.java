package com.obnodor.apps.vaadin.web;

import com.obnodor.apps.projx.Menu;

import javax.rad.application.IApplication;
import javax.rad.application.IWorkScreen;
import javax.rad.genui.UIContainer;

/**
 * Common abstract menu.
 */
public abstract class AbstractWebMenu extends Menu
{
    /** Definition of option for home (e.g. toolbar with home button only). */
    public static final String OPTION_HOME   = "Option/Home";
    /** Definition of option for expand (e.g. toolbar with expand button only). */
    public static final String OPTION_EXPAND = "Option/Expand";
    
    /** Definition of menu layout modes.
     *  <ul>
     *   <li>
     *     Mini<br>
     *     Only home button.
     *   </li>
     *   <li>
     *     Small<br>
     *     Home & Expand button.
     *   </li>
     *   <li>
     *     Full<br>
     *     All menu options.
     *   </li> 
     *  </ul> 
     */
    public static enum LayoutMode
    {
        /** only home button */
        Mini,
        /** home & expand button */
        Small,
        /** all menu options */
        Full;
    }
    
    /**
     * Constructor with the corresponding {@link IApplication}.
     * 
     * @param app	The {@link IApplication}.
     */
    public AbstractWebMenu(IApplication app)
    {
        // Subclasses supply the title, desktop area, active screen handling and layout mode on top
        // of Menu.
        super(app);
    }
    
    /**
     * Sets the title of the menu (e.g. CardLayout and title item).
     *
     * @param title the title
     */
    public abstract void setTitle(String title);

    /**
     * Gets the title of the menu.
     *
     * @return the title
     */
    public abstract String getTitle();
    
    /**
     * Returns the container where work areas can be shown.
     * 
     * @return The container.
     */
    public abstract UIContainer getDesktopArea();

    /**
     * Allows to set work screen which component will be handled as active.
     * 
     * @param screen active work screen
     */
    public abstract void setActiveScreen(IWorkScreen screen);
    
    /**
     * Gets the layout state of menu.
     *
     * @return layout mode
     */
    public abstract LayoutMode getLayoutMode();
    
    //----------------------------------------------------------------------------------------------
    // Overwritten methods
    //----------------------------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    protected void configureApplication()
    {
        // The behaviour is exactly that of Menu. This override only gives subclasses a place to
        // hook in.
        super.configureApplication();
    }
}
