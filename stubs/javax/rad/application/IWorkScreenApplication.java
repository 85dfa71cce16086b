// Stand-in for the framework's IWorkScreenApplication: an application that opens work screens and content.
package javax.rad.application;

import javax.rad.ui.IComponent;

/**
 * An application with work screens.
 */
public interface IWorkScreenApplication
{
	/**
	 * Opens content, e.g. a dialog, in the application.
	 * 
	 * @param pOpener the component that opens it, or <code>null</code>
	 * @param pTitle the title
	 * @param pModal whether it is modal
	 * @param pContent the content
	 * @throws Throwable if the content can't be opened
	 */
	public void openContent(IComponent pOpener, String pTitle, boolean pModal, IContent pContent) throws Throwable;
}	// IWorkScreenApplication
