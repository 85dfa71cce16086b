// Stand-in for the framework's UILauncher: holds the start parameters, creates and shows the application.
package javax.rad.application.genui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.rad.application.ILauncher;
import javax.rad.genui.UIContainer;
import javax.rad.genui.UIFactoryManager;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.io.IFileHandle;
import javax.rad.ui.container.IPanel;

import com.obnodor.util.Reflective;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.StringUtil;

/**
 * A launcher without a UI technology of its own (the Vaadin launcher extends it). {@link #startup()}
 * creates the application named by the parameter <code>main</code> (its constructor takes the
 * launcher), applies the setups named by <code>Application.setup.classname</code> (class names
 * separated by commas, each an {@link IApplicationSetup} with a public constructor), adds the
 * application and notifies it ({@link Application#notifyVisible()}).
 * <p>
 * The environment name tells the environment: it starts with "desktop" or "web"; a part
 * "mobile" (e.g. "web:mobile") marks a mobile one. This launcher can't let a user choose a file;
 * it saves and shows files in the directory of the parameter <code>Launcher.fileDirectory</code>
 * (default: the temporary directory).
 */
public class UILauncher extends UIContainer<IPanel> implements ILauncher
{
	/** the parameters. */
	private Hashtable<String, String> parameters = new Hashtable<String, String>();

	/** the environment name. */
	private String environmentName;

	/** the application. */
	private Application application;

	/**
	 * Creates a launcher.
	 * 
	 * @param pEnvironmentName the environment name, e.g. "desktop" or "web"
	 */
	public UILauncher(String pEnvironmentName)
	{
		super(UIFactoryManager.getFactory().createPanel());

		environmentName = pEnvironmentName;

		setLayout(new UIBorderLayout());
	}

	/**
	 * Creates the application, applies the setups and shows the application.
	 * 
	 * @throws Throwable if the application or a setup can't be created or fails
	 */
	public void startup() throws Throwable
	{
		application = (Application)Reflective.construct(getParameter("main"), this);

		for (String setup : StringUtil.separateList(getParameter("Application.setup.classname"), ",", true))
		{
			((IApplicationSetup)Reflective.construct(setup)).apply(application);
		}

		add(application, UIBorderLayout.CENTER);

		application.notifyVisible();
	}

	/**
	 * Gets the application.
	 * 
	 * @return the application, or <code>null</code> before {@link #startup()}
	 */
	public Application getApplication()
	{
		return application;
	}

	/**
	 * Gets the environment name.
	 * 
	 * @return the name
	 */
	public String getEnvironmentName()
	{
		return environmentName;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isDesktopEnvironment()
	{
		return environmentName != null && environmentName.toLowerCase(Locale.ROOT).startsWith("desktop");
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isWebEnvironment()
	{
		return environmentName != null && environmentName.toLowerCase(Locale.ROOT).startsWith("web");
	}

	/**
	 * Tells whether the environment is a mobile one.
	 * 
	 * @return <code>true</code> if the environment name contains "mobile"
	 */
	public boolean isMobileEnvironment()
	{
		return environmentName != null && environmentName.toLowerCase(Locale.ROOT).contains("mobile");
	}

	/**
	 * {@inheritDoc}
	 */
	public String getParameter(String pName)
	{
		return parameters.get(pName);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setParameter(String pName, String pValue)
	{
		if (pValue == null)
		{
			parameters.remove(pName);
		}
		else
		{
			parameters.put(pName, pValue);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean getParameterAsBoolean(String pName, boolean pDefault)
	{
		String value = getParameter(pName);

		return value == null ? pDefault : Boolean.parseBoolean(value);
	}

	/**
	 * Gets a value of the user's preferences (node of this package); nothing is created.
	 * 
	 * @param pKey the key
	 * @return the value, or <code>null</code>
	 */
	public String getRegistryKey(String pKey)
	{
		String node = "/" + UILauncher.class.getPackage().getName().replace('.', '/');

		try
		{
			return Preferences.userRoot().nodeExists(node) ? Preferences.userRoot().node(node).get(pKey, null) : null;
		}
		catch (BackingStoreException e)
		{
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void getFileHandle(Object pTarget, String pMethodName) throws Throwable
	{
		throw new UnsupportedOperationException("This launcher can't let the user choose a file!");
	}

	/**
	 * Saves a file for the user.
	 * 
	 * @param pFileHandle the file
	 * @throws Throwable if it can't be written
	 */
	public void saveFileHandle(IFileHandle pFileHandle) throws Throwable
	{
		String dir = CommonUtil.nvl(getParameter("Launcher.fileDirectory"), System.getProperty("java.io.tmpdir"));

		OutputStream out = new FileOutputStream(new File(dir, new File(pFileHandle.getFileName()).getName()));

		try
		{
			out.write(FileUtil.getContent(pFileHandle.getInputStream()));
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * Shows a file to the user: this launcher saves it.
	 * 
	 * @param pFileHandle the file
	 * @throws Throwable if it can't be written
	 */
	public void showFileHandle(IFileHandle pFileHandle) throws Throwable
	{
		saveFileHandle(pFileHandle);
	}
}	// UILauncher
