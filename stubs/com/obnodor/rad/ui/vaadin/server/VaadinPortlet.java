// Stand-in for the framework's VaadinPortlet: the portlet class that serves the Vaadin UI in a portal.
package com.obnodor.rad.ui.vaadin.server;

/**
 * The portlet of the web front end: Vaadin's portlet; the portal names it as portlet class.
 */
public class VaadinPortlet extends com.vaadin.server.VaadinPortlet
{
}	// VaadinPortlet
