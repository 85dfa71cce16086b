package com.obnodor.apps.vaadin.web;

/**
 * Definition of parameters for special web configuration in {@link WebApplicationSetup}.
 */
public interface IWebConfiguration
{
    /** Define display mode (e.g. corporation). */
    public static final String PARAM_APPLICATIONMODE = "Application.mode";
    /** Define special menu class for corporation mode. */
    public static final String PARAM_CORPORATIONMENU_CLASS = "Application.Menu.corporation.classname";
    /** Define special login class for corporation mode. */
    public static final String PARAM_CORPORATIONLOGIN_CLASS = "Application.Login.corporation.classname";
    /** Define the menu position. */
    public static final String PARAM_MENUPOSITION = "Application.Menu.position";
    /** Define navigation behavior. */
    public static final String PARAM_NAVIGATION = "Application.navigation";
    /** Define the layout mode of menu. */
    public static final String PARAM_LAYOUTMODE = "Application.config.layoutMode";
}
