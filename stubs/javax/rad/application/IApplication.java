// Stand-in for the framework's IApplication: an application started by a launcher.
package javax.rad.application;

/**
 * An application.
 */
public interface IApplication
{
	/**
	 * Gets the launcher that started the application.
	 * 
	 * @return the launcher
	 */
	public ILauncher getLauncher();
}	// IApplication
