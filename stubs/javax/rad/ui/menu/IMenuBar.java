// Stand-in for the framework's IMenuBar: the container of the menus.
package javax.rad.ui.menu;

import javax.rad.ui.IContainer;

/**
 * A menu bar.
 */
public interface IMenuBar extends IContainer
{
}	// IMenuBar
