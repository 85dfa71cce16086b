// Stand-in for the framework's IFactory: creates the UI resources the generic components wrap.
package javax.rad.ui;

import javax.rad.ui.component.IButton;
import javax.rad.ui.component.ICheckBox;
import javax.rad.ui.component.IIcon;
import javax.rad.ui.component.ILabel;
import javax.rad.ui.component.IRadioButton;
import javax.rad.ui.container.IDesktopPanel;
import javax.rad.ui.container.IGroupPanel;
import javax.rad.ui.container.IInternalFrame;
import javax.rad.ui.container.IPanel;
import javax.rad.ui.container.ISplitPanel;
import javax.rad.ui.container.ITabsetPanel;
import javax.rad.ui.container.IToolBar;
import javax.rad.ui.control.IEditor;
import javax.rad.ui.control.ITable;
import javax.rad.ui.layout.IBorderLayout;
import javax.rad.ui.layout.IFlowLayout;
import javax.rad.ui.layout.IFormLayout;
import javax.rad.ui.layout.IGridLayout;
import javax.rad.ui.menu.IMenu;
import javax.rad.ui.menu.IMenuBar;
import javax.rad.ui.menu.IMenuItem;
import javax.rad.ui.menu.IPopupMenu;

/**
 * The factory of a UI technology.
 */
public interface IFactory
{
	/**
	 * Creates a panel.
	 * 
	 * @return the panel
	 */
	public IPanel createPanel();

	/**
	 * Creates a scroll panel.
	 * 
	 * @return the panel
	 */
	public IPanel createScrollPanel();

	/**
	 * Creates a group panel.
	 * 
	 * @return the panel
	 */
	public IGroupPanel createGroupPanel();

	/**
	 * Creates a split panel.
	 * 
	 * @return the panel
	 */
	public ISplitPanel createSplitPanel();

	/**
	 * Creates a tabset panel.
	 * 
	 * @return the panel
	 */
	public ITabsetPanel createTabsetPanel();

	/**
	 * Creates a desktop panel.
	 * 
	 * @return the panel
	 */
	public IDesktopPanel createDesktopPanel();

	/**
	 * Creates an internal frame.
	 * 
	 * @param pDesktop the desktop resource, or <code>null</code>
	 * @return the frame
	 */
	public IInternalFrame createInternalFrame(IDesktopPanel pDesktop);

	/**
	 * Creates a tool bar.
	 * 
	 * @return the tool bar
	 */
	public IToolBar createToolBar();

	/**
	 * Creates a container around a technology container.
	 * 
	 * @param pResource the technology container
	 * @return the container
	 */
	public IContainer createCustomContainer(Object pResource);

	/**
	 * Creates a button.
	 * 
	 * @return the button
	 */
	public IButton createButton();

	/**
	 * Creates a check box.
	 * 
	 * @return the check box
	 */
	public ICheckBox createCheckBox();

	/**
	 * Creates a radio button.
	 * 
	 * @return the radio button
	 */
	public IRadioButton createRadioButton();

	/**
	 * Creates a label.
	 * 
	 * @return the label
	 */
	public ILabel createLabel();

	/**
	 * Creates an icon.
	 * 
	 * @return the icon
	 */
	public IIcon createIcon();

	/**
	 * Creates a component around a technology component.
	 * 
	 * @param pResource the technology component
	 * @return the component
	 */
	public IComponent createCustomComponent(Object pResource);

	/**
	 * Creates an editor.
	 * 
	 * @return the editor
	 */
	public IEditor createEditor();

	/**
	 * Creates a table.
	 * 
	 * @return the table
	 */
	public ITable createTable();

	/**
	 * Creates a border layout.
	 * 
	 * @return the layout
	 */
	public IBorderLayout createBorderLayout();

	/**
	 * Creates a flow layout.
	 * 
	 * @return the layout
	 */
	public IFlowLayout createFlowLayout();

	/**
	 * Creates a form layout.
	 * 
	 * @return the layout
	 */
	public IFormLayout createFormLayout();

	/**
	 * Creates a grid layout.
	 * 
	 * @return the layout
	 */
	public IGridLayout createGridLayout();

	/**
	 * Creates a menu bar.
	 * 
	 * @return the menu bar
	 */
	public IMenuBar createMenuBar();

	/**
	 * Creates a menu.
	 * 
	 * @return the menu
	 */
	public IMenu createMenu();

	/**
	 * Creates a menu item.
	 * 
	 * @return the menu item
	 */
	public IMenuItem createMenuItem();

	/**
	 * Creates a popup menu.
	 * 
	 * @return the popup menu
	 */
	public IPopupMenu createPopupMenu();

	/**
	 * Creates insets.
	 * 
	 * @param pTop the top
	 * @param pLeft the left
	 * @param pBottom the bottom
	 * @param pRight the right
	 * @return the insets
	 */
	public IInsets createInsets(int pTop, int pLeft, int pBottom, int pRight);

	/**
	 * Creates a dimension.
	 * 
	 * @param pWidth the width
	 * @param pHeight the height
	 * @return the dimension
	 */
	public IDimension createDimension(int pWidth, int pHeight);

	/**
	 * Runs a task after the task that is running, or at once if none is running.
	 * 
	 * @param pRunnable the task
	 */
	public void invokeLater(Runnable pRunnable);

	/**
	 * Sets a factory property.
	 * 
	 * @param pName the name
	 * @param pValue the value, <code>null</code> to remove
	 */
	public void setProperty(String pName, Object pValue);

	/**
	 * Gets a factory property.
	 * 
	 * @param pName the name
	 * @return the value, or <code>null</code>
	 */
	public Object getProperty(String pName);
}	// IFactory
