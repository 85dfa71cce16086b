// Stand-in for the framework's IWorkScreen: a screen of an application that saves and reloads its data.
package javax.rad.application;

/**
 * A work screen: content of an application that works on data, with parameters.
 */
public interface IWorkScreen extends IContent
{
	/**
	 * Gets the application.
	 * 
	 * @return the application
	 */
	public IWorkScreenApplication getApplication();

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

	/**
	 * Tells whether the screen wants to be opened modal.
	 * 
	 * @return <code>true</code> if modal
	 */
	public boolean isModal();

	/**
	 * Gets a parameter.
	 * 
	 * @param pName the name
	 * @return the value, or <code>null</code>
	 */
	public Object getParameter(String pName);

	/**
	 * Sets a parameter.
	 * 
	 * @param pName the name
	 * @param pValue the value
	 */
	public void setParameter(String pName, Object pValue);

	/**
	 * Tells whether a parameter was set (even to <code>null</code>).
	 * 
	 * @param pName the name
	 * @return <code>true</code> if set
	 */
	public boolean isParameterSet(String pName);

	/**
	 * Called when the screen became the active one.
	 */
	public void notifyActivate();
}	// IWorkScreen
