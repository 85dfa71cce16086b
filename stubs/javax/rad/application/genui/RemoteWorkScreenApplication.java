// Stand-in for the framework's RemoteWorkScreenApplication: a remote application with work screens and content.
package javax.rad.application.genui;

import javax.rad.application.IWorkScreenApplication;

/**
 * A remote application that opens work screens and content; the subclass does the work.
 */
public abstract class RemoteWorkScreenApplication extends RemoteApplication implements IWorkScreenApplication
{
	/**
	 * Creates an application.
	 * 
	 * @param pLauncher the launcher
	 */
	public RemoteWorkScreenApplication(UILauncher pLauncher)
	{
		super(pLauncher);
	}
}	// RemoteWorkScreenApplication
