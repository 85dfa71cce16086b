// Stand-in for the framework's IToolBar: a container of tool buttons.
package javax.rad.ui.container;

import javax.rad.ui.IContainer;

/**
 * A tool bar.
 */
public interface IToolBar extends IContainer
{
}	// IToolBar
