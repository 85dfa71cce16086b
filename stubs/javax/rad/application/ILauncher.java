// Stand-in for the framework's ILauncher: what starts an application and holds its parameters.
package javax.rad.application;

import javax.rad.ui.IContainer;
import javax.rad.util.TranslationMap;

/**
 * A launcher: the container an application runs in, with the start parameters and the ways to
 * files of the environment.
 */
public interface ILauncher extends IContainer
{
	/**
	 * Gets a parameter.
	 * 
	 * @param pName the name, e.g. "Application.Login.classname"
	 * @return the value, or <code>null</code>
	 */
	public String getParameter(String pName);

	/**
	 * Sets a parameter.
	 * 
	 * @param pName the name
	 * @param pValue the value, <code>null</code> to remove it
	 */
	public void setParameter(String pName, String pValue);

	/**
	 * Gets a parameter as boolean.
	 * 
	 * @param pName the name
	 * @param pDefault the value if the parameter is not set
	 * @return <code>true</code> if the parameter is "true" (case ignored)
	 */
	public boolean getParameterAsBoolean(String pName, boolean pDefault);

	/**
	 * Gets an object registered at the launcher.
	 * 
	 * @param pName the name
	 * @return the object, or <code>null</code>
	 */
	public Object getObject(String pName);

	/**
	 * Gets a value the environment keeps for the user between starts.
	 * 
	 * @param pKey the key
	 * @return the value, or <code>null</code>
	 */
	public String getRegistryKey(String pKey);

	/**
	 * Gets the translation of the launcher.
	 * 
	 * @return the translation, or <code>null</code>
	 */
	public TranslationMap getTranslation();

	/**
	 * Lets the user choose a file; the chosen file goes to a method of a target, as an
	 * {@link javax.rad.io.IFileHandle}.
	 * 
	 * @param pTarget the target
	 * @param pMethodName the method
	 * @throws Throwable if no file can be chosen
	 */
	public void getFileHandle(Object pTarget, String pMethodName) throws Throwable;

	/**
	 * Tells whether the launcher is a desktop one.
	 * 
	 * @return <code>true</code> for a desktop environment
	 */
	public boolean isDesktopEnvironment();

	/**
	 * Tells whether the launcher is a web one.
	 * 
	 * @return <code>true</code> for a web environment
	 */
	public boolean isWebEnvironment();
}	// ILauncher
