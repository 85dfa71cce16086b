// Stand-in for the framework's IMenu: a menu item holding items, sub menus and separators.
package javax.rad.ui.menu;

import javax.rad.ui.IComponent;

/**
 * A menu.
 */
public interface IMenu extends IMenuItem
{
	/**
	 * Adds an item or sub menu.
	 * 
	 * @param pItem the item
	 */
	public void add(IComponent pItem);

	/**
	 * Adds a separator.
	 */
	public void addSeparator();

	/**
	 * Gets the number of entries.
	 * 
	 * @return the count
	 */
	public int getComponentCount();

	/**
	 * Gets an entry.
	 * 
	 * @param pIndex the position
	 * @return the entry
	 */
	public IComponent getComponent(int pIndex);

	/**
	 * Removes an entry.
	 * 
	 * @param pIndex the position
	 */
	public void remove(int pIndex);
}	// IMenu
