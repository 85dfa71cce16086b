// Stand-in for the framework's IWorkScreen: a screen of an application that saves and reloads its data.
package javax.rad.application;

import javax.rad.ui.IContainer;

/**
 * A work screen.
 */
public interface IWorkScreen extends IContainer
{
	/**
	 * Saves the changes of the screen.
	 * 
	 * @throws Throwable if saving fails
	 */
	public void save() throws Throwable;

	/**
	 * Reloads the data of the screen.
	 * 
	 * @throws Throwable if reloading fails
	 */
	public void reload() throws Throwable;
}	// IWorkScreen
