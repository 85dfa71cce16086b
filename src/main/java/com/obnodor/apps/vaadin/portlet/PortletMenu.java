package com.obnodor.apps.vaadin.portlet;

import com.obnodor.apps.projx.Menu;

import javax.rad.application.IApplication;

/**
 * The {@link PortletMenu} defines some Menu behavior.
 */
public class PortletMenu extends Menu
{

	/**
	 * Creates a new instance of {@link PortletMenu}.
	 * 
	 * @param application the application
	 */
	public PortletMenu(IApplication application)
	{
		// Only the constructor passes through. The overrides below leave the menu and tool bar
		// empty and ignore every item added, so no configured entry shows up.
		super(application);
	}
	
	/**
	 * Creates the default menu. (overwritten, shouldn't create anything in it)
	 */
	@Override
	public void createStandardMenu()
	{
		//nothing to do
	}
	
	/**
	 * Creates the default toolbar. (overwritten, shouldn't create anything in it) 
	 */
	public void createStandardToolBar() 
	{
		//nothing to do
	}
	
	/**
	 * Adds a new item to the menu. (overwritten so nothing is created)
	 * 
	 * @param id the menu id
	 * @param parentID the parent id
	 * @param text the text
	 * @param toolTipText the tooltiptext
	 * @param iconName the iconName
	 * @param hotKey to simulate the trigger via keystrike
	 * @param className the class name for an action
	 * @param path the path (filename) of a work screen
	 * @param isSystem the system flag
	 * @param workScreenName the screen name
	 * @param sType the type
	 * @param bDisabled the disabled flag
	 */
	public void addItem(String id, String parentID, String text, String toolTipText, String iconName, 
	                    String hotKey, String className, String path, 
	                    boolean isSystem, String workScreenName, String sType, boolean bDisabled)
	{
		//nothing to do
	}

}
