package com.obnodor.apps.projx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.rad.application.IApplication;
import javax.rad.genui.UIImage;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.container.UIToolBar;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.genui.menu.AbstractUIMenuItem;
import javax.rad.genui.menu.UIMenu;
import javax.rad.genui.menu.UIMenuBar;
import javax.rad.genui.menu.UIMenuItem;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;

import com.obnodor.util.log.LoggerFactory;

/**
 * The menu of a {@link ProjX} application: a menu bar and a tool bar in the north of the
 * application pane, and the items by key (e.g. "File/Logout", or a work screen's class name) so
 * that they can be shown, hidden, enabled or removed. ProjX creates it from the launcher parameter
 * <code>Application.Menu.classname</code> with the application as argument, calls
 * {@link #configureApplication()} and builds the standard menu; after the login it adds an item
 * per work screen of the user. An item sends its action to {@link #getActionEventSource()}, or to
 * the application if there is none (e.g. <code>doOpenWorkScreen</code> with the screen's class
 * name as action command).
 */
public class Menu
{
	/** the application. */
	private ProjX application;

	/** the components of the items, by key. */
	private Map<String, IComponent[]> items = new HashMap<String, IComponent[]>();

	/** the menus of the menu bar, by name. */
	private Map<String, UIMenu> menus = new LinkedHashMap<String, UIMenu>();

	/** the panel with menu bar and tool bar. */
	private UIPanel panMenu = new UIPanel(new UIBorderLayout());

	/** the menu bar. */
	private UIMenuBar menuBar = new UIMenuBar();

	/** the tool bar. */
	private UIToolBar toolBar = new UIToolBar();

	/**
	 * Creates the menu of an application.
	 * 
	 * @param pApplication the application, a {@link ProjX}
	 */
	public Menu(IApplication pApplication)
	{
		application = (ProjX)pApplication;

		panMenu.add(menuBar, UIBorderLayout.NORTH);
		panMenu.add(toolBar, UIBorderLayout.CENTER);
	}

	/**
	 * Gets the application.
	 * 
	 * @return the application
	 */
	public ProjX getApplication()
	{
		return application;
	}

	/**
	 * Gets the object the items send their actions to.
	 * 
	 * @return <code>null</code>: the items send them to the application
	 */
	public Object getActionEventSource()
	{
		return null;
	}

	/**
	 * Places the menu in the application: menu bar and tool bar go into the north of the
	 * application pane. ProjX calls it once after creating the menu.
	 */
	protected void configureApplication()
	{
		application.getApplicationPane().add(panMenu, UIBorderLayout.NORTH);
	}

	/**
	 * Builds the standard menu anew: the items are forgotten and the menu bar and tool bar cleared,
	 * then the standard menu bar and tool bar are created. Components that a subclass placed
	 * elsewhere stay where they are; it registers them again.
	 */
	public void createStandardMenu()
	{
		items.clear();
		menuBar.removeAll();
		menus.clear();
		toolBar.removeAll();

		createStandardMenuBar();
		createStandardToolBar();
	}

	/**
	 * Creates the standard menu bar: change password, logout and about.
	 */
	public void createStandardMenuBar()
	{
		addMenuItem("File/ChangePwd", "doShowChangePassword", "File", "Change password");
		addMenuItem("File/Logout", "logoutImmediate", "File", "Logout");
		addMenuItem("Help/About", "doAbout", "Help", "About");
	}

	/**
	 * Creates the standard tool bar: rollback.
	 */
	public void createStandardToolBar()
	{
		UIButton butRollback = new UIButton();
		butRollback.setImage(UIImage.getImage("UNDO_SMALL"));
		butRollback.setToolTipText("Rollback");
		butRollback.eventAction().addListener(application, "doRollback");

		toolBar.add(butRollback);

		put("Edit/Rollback", new IComponent[] {butRollback});
	}

	/**
	 * Adds an item of the menu bar.
	 * 
	 * @param pItemName the key
	 * @param pMethodName the method of the application
	 * @param pMenuName the menu
	 * @param pText the text
	 */
	private void addMenuItem(String pItemName, String pMethodName, String pMenuName, String pText)
	{
		addItem(pItemName, pMethodName, null, pMenuName, null, null, pText, pMenuName, false, pText, null, true);
	}

	/**
	 * Adds an item to a menu of the menu bar; the menu is created when missing.
	 * 
	 * @param pItemName the key of the item
	 * @param pMethodName the method called on click, e.g. "doOpenWorkScreen"
	 * @param pClassName the action command, e.g. the class name of a work screen
	 * @param pMenuName the menu
	 * @param pGroupName the group (not used by this menu)
	 * @param pSubName the sub menu (not used by this menu)
	 * @param pDefaultText the text if there is no item text
	 * @param pDefaultGroupName the menu if there is no menu name
	 * @param pNewGroup whether a separator goes before the item
	 * @param pItemText the text
	 * @param pItemImage the image name, or <code>null</code>
	 * @param pEnabled whether the item is enabled
	 */
	public void addItem(String pItemName, String pMethodName, String pClassName, String pMenuName,
		String pGroupName, String pSubName, String pDefaultText, String pDefaultGroupName, boolean pNewGroup,
		String pItemText, String pItemImage, boolean pEnabled)
	{
		String menuName = pMenuName != null ? pMenuName : pDefaultGroupName;
		UIMenu menu = menus.get(menuName);

		if (menu == null)
		{
			menu = new UIMenu();
			menu.setText(menuName);

			menuBar.add(menu);
			menus.put(menuName, menu);
		}
		else if (pNewGroup)
		{
			menu.addSeparator();
		}

		UIMenuItem item = configureMenuItem(new UIMenuItem(), pMethodName, pClassName, pItemText != null ? pItemText : pDefaultText,
			                                pItemImage == null ? null : UIImage.getImage(pItemImage));
		item.setEnabled(pEnabled);

		menu.add(item);

		put(pItemName, new IComponent[] {item});
	}

	/**
	 * Configures a menu item: text, image, the action command and the method called on click.
	 * 
	 * @param <T> the item type
	 * @param pMenuItem the item
	 * @param pMethod the method of the action event source (or the application), or <code>null</code>
	 * @param pClassName the action command
	 * @param pText the text
	 * @param pImage the image, or <code>null</code>
	 * @return the item
	 */
	protected <T extends AbstractUIMenuItem<?>> T configureMenuItem(T pMenuItem, String pMethod, String pClassName, String pText, UIImage pImage)
	{
		pMenuItem.setText(pText);
		pMenuItem.setImage(pImage);
		pMenuItem.setActionCommand(pClassName);

		if (pMethod != null)
		{
			Object source = getActionEventSource();

			pMenuItem.eventAction().addListener(source != null ? source : application, pMethod);
		}

		return pMenuItem;
	}

	/**
	 * Keeps the components of an item.
	 * 
	 * @param pItemKey the key
	 * @param pComponents the components
	 */
	protected void put(String pItemKey, IComponent[] pComponents)
	{
		items.put(pItemKey, pComponents);
	}

	/**
	 * Removes an item: its components leave their containers and menus.
	 * 
	 * @param pItemKey the key
	 */
	public void removeItem(String pItemKey)
	{
		IComponent[] comps = items.remove(pItemKey);

		if (comps != null)
		{
			for (IComponent comp : comps)
			{
				if (comp == null)
				{
					continue;
				}

				IContainer parent = comp.getParent();

				if (parent != null)
				{
					parent.remove(comp);
				}

				for (UIMenu menu : menus.values())
				{
					for (int i = menu.getComponentCount() - 1; i >= 0; i--)
					{
						if (menu.getComponent(i) == comp)
						{
							menu.remove(i);
						}
					}
				}
			}
		}
	}

	/**
	 * Tells whether an item exists and one of its components is visible.
	 * 
	 * @param pItemKey the key
	 * @return <code>true</code> if visible
	 */
	public boolean isVisible(String pItemKey)
	{
		for (IComponent comp : getComponents(pItemKey))
		{
			if (comp.isVisible())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Shows or hides an item.
	 * 
	 * @param pItemKey the key
	 * @param pVisible <code>true</code> to show it
	 */
	public void setItemVisible(String pItemKey, boolean pVisible)
	{
		for (IComponent comp : getComponents(pItemKey))
		{
			comp.setVisible(pVisible);
		}
	}

	/**
	 * Enables or disables an item.
	 * 
	 * @param pItemKey the key
	 * @param pEnabled <code>true</code> to enable it
	 */
	public void setItemEnabled(String pItemKey, boolean pEnabled)
	{
		for (IComponent comp : getComponents(pItemKey))
		{
			comp.setEnabled(pEnabled);
		}
	}

	/**
	 * Gets the components of an item.
	 * 
	 * @param pItemKey the key
	 * @return the components that are there
	 */
	private List<IComponent> getComponents(String pItemKey)
	{
		List<IComponent> result = new ArrayList<IComponent>();
		IComponent[] comps = items.get(pItemKey);

		if (comps != null)
		{
			for (IComponent comp : comps)
			{
				if (comp != null)
				{
					result.add(comp);
				}
			}
		}

		return result;
	}

	/**
	 * Shows or hides the menu bar.
	 * 
	 * @param pVisible <code>true</code> to show it
	 */
	public void setMenuBarVisible(boolean pVisible)
	{
		menuBar.setVisible(pVisible);
	}

	/**
	 * Tells whether the menu bar is shown.
	 * 
	 * @return <code>true</code> if shown
	 */
	public boolean isMenuBarVisible()
	{
		return menuBar.isVisible();
	}

	/**
	 * Shows or hides the tool bar.
	 * 
	 * @param pVisible <code>true</code> to show it
	 */
	public void setToolBarVisible(boolean pVisible)
	{
		toolBar.setVisible(pVisible);
	}

	/**
	 * Tells whether the tool bar is shown.
	 * 
	 * @return <code>true</code> if shown
	 */
	public boolean isToolBarVisible()
	{
		return toolBar.isVisible();
	}

	/**
	 * Logs debug information.
	 * 
	 * @param pInfo the information
	 */
	protected void debug(Object... pInfo)
	{
		LoggerFactory.getInstance(getClass()).debug(pInfo);
	}
}	// Menu
