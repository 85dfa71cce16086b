// Stand-in for the framework's IDesktopPanel: the container of internal frames.
package javax.rad.ui.container;

import javax.rad.ui.IContainer;

/**
 * A desktop of internal frames.
 */
public interface IDesktopPanel extends IContainer
{
}	// IDesktopPanel
