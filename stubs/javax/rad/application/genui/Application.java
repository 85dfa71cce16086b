// Stand-in for the framework's genui Application: the application component a launcher shows.
package javax.rad.application.genui;

import java.io.InputStream;
import java.util.Properties;

import javax.rad.application.IApplication;
import javax.rad.genui.UIContainer;
import javax.rad.genui.UIFactoryManager;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.ui.container.IPanel;
import javax.rad.util.TranslationMap;

import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.ResourceUtil;

/**
 * An application: a panel that its launcher creates (with the launcher as only constructor
 * argument), shows and then notifies with {@link #notifyVisible()}.
 * <p>
 * Its texts are translated with the properties named by the launcher parameter
 * <code>Application.translation</code> (a resource path such as <code>/app/translation.xml</code> or
 * <code>.properties</code>; <code>path_language.ext</code> overrides it for the language).
 */
public abstract class Application extends UIContainer<IPanel> implements IApplication
{
	/** the launcher. */
	private UILauncher launcher;

	/** the language. */
	private String language;

	/**
	 * Creates an application.
	 * 
	 * @param pLauncher the launcher
	 */
	public Application(UILauncher pLauncher)
	{
		super(UIFactoryManager.getFactory().createPanel());

		launcher = pLauncher;

		setLayout(new UIBorderLayout());
	}

	/**
	 * {@inheritDoc}
	 */
	public UILauncher getLauncher()
	{
		return launcher;
	}

	/**
	 * Called by the launcher after the application was created, set up and added to it.
	 */
	public void notifyVisible()
	{
	}

	/**
	 * Shows an exception to the user.
	 * 
	 * @param pThrowable the exception
	 */
	public void handleException(Throwable pThrowable)
	{
		error(pThrowable);
	}

	/**
	 * Gets the language of the translation.
	 * 
	 * @return the language, or <code>null</code> for the default texts
	 */
	public String getLanguage()
	{
		return language;
	}

	/**
	 * Sets the language and loads the translation for it again.
	 * 
	 * @param pLanguage the language, e.g. "de"
	 */
	public void setLanguage(String pLanguage)
	{
		language = pLanguage;

		String path = launcher.getParameter("Application.translation");

		if (path == null)
		{
			setTranslation(null);
		}
		else
		{
			TranslationMap map = new TranslationMap();
			map.setResourcePath(path);
			map.setLanguage(pLanguage);
			map.setAsProperties(loadProperties(path));

			if (pLanguage != null)
			{
				String ext = FileUtil.getExtension(path);
				String base = ext == null ? path : path.substring(0, path.length() - ext.length() - 1);

				map.setAsProperties(loadProperties(base + "_" + pLanguage + (ext == null ? "" : "." + ext)));
			}

			setTranslation(map);
		}
	}

	/**
	 * Loads properties (XML if the path ends with .xml).
	 * 
	 * @param pPath the resource path
	 * @return the properties, or <code>null</code> if the resource is missing or unreadable
	 */
	private Properties loadProperties(String pPath)
	{
		InputStream in = ResourceUtil.getResourceAsStream(ResourceUtil.getResourceClassLoader(this), pPath);

		if (in == null)
		{
			return null;
		}

		try
		{
			Properties props = new Properties();

			if (pPath.endsWith(".xml"))
			{
				props.loadFromXML(in);
			}
			else
			{
				props.load(in);
			}

			return props;
		}
		catch (Exception e)
		{
			error(e);

			return null;
		}
		finally
		{
			CommonUtil.close(in);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void debug(Object... pInfo)
	{
		super.debug(pInfo);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void error(Object... pInfo)
	{
		super.error(pInfo);
	}
}	// Application
