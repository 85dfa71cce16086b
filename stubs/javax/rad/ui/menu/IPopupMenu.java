// Stand-in for the framework's IPopupMenu: a context menu of items.
package javax.rad.ui.menu;

import javax.rad.ui.IContainer;

/**
 * A popup menu.
 */
public interface IPopupMenu extends IContainer
{
}	// IPopupMenu
