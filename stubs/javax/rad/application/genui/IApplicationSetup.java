// Stand-in for the framework's IApplicationSetup: configures an application before it starts.
package javax.rad.application.genui;

import javax.rad.application.IApplication;

/**
 * A setup that the launcher applies to its application after creating it and before showing it
 * (launcher parameter <code>Application.setup.classname</code>).
 */
public interface IApplicationSetup
{
	/**
	 * Configures the application, e.g. by setting launcher parameters it reads later.
	 * 
	 * @param pApplication the application
	 */
	public void apply(IApplication pApplication);
}	// IApplicationSetup
