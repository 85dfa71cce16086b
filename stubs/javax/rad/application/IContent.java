// Stand-in for the framework's IContent: content an application opens, e.g. a dialog.
package javax.rad.application;

import javax.rad.ui.IContainer;

/**
 * Content that an application shows in a container (e.g. an internal frame).
 */
public interface IContent extends IContainer
{
	/**
	 * Called after the content became visible in its container.
	 */
	public void notifyVisible();

	/**
	 * Called before the content closes; throwing keeps it open.
	 */
	public void notifyDestroy();
}	// IContent
