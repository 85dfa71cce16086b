// Stand-in for the framework's UILauncher: holds the start parameters, creates and shows the application.
package javax.rad.application.genui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.rad.application.ILauncher;
import javax.rad.genui.UIContainer;
import javax.rad.genui.UIFactoryManager;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.component.UILabel;
import javax.rad.genui.container.UIInternalFrame;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.control.UIEditor;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.genui.layout.UIFlowLayout;
import javax.rad.io.FileHandle;
import javax.rad.io.IFileHandle;
import javax.rad.model.ColumnDefinition;
import javax.rad.model.RowDefinition;
import javax.rad.ui.container.IPanel;
import javax.rad.util.ExceptionHandler;
import javax.rad.util.IExceptionListener;

import com.obnodor.rad.model.mem.DataRow;
import com.obnodor.util.Reflective;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.StringUtil;

/**
 * A launcher without a UI technology of its own (the Vaadin launcher extends it). {@link #startup()}
 * creates the application named by the parameter <code>main</code> (its constructor takes the
 * launcher), applies the setups named by <code>Application.setup.classname</code> (class names
 * separated by commas, each an {@link IApplicationSetup} with a public constructor), adds the
 * application and notifies it ({@link Application#notifyVisible()}). From then on the application
 * shows the exceptions that the {@link ExceptionHandler} gets while this launcher's UI is the
 * current one (here: while it is the launcher started last in the thread).
 * <p>
 * The environment name tells the environment: it starts with "desktop" or "web"; a part
 * "mobile" (e.g. "web:mobile") marks a mobile one. Files are in the directory of the parameter
 * <code>Launcher.fileDirectory</code> (default: the temporary directory): this launcher saves and
 * shows files there, and lets the user choose a file by naming it (or a path) in a window of its own.
 */
public class UILauncher extends UIContainer<IPanel> implements ILauncher, IExceptionListener
{
	/** the launcher started last in each thread. */
	private static ThreadLocal<UILauncher> started = new ThreadLocal<UILauncher>();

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

		started.set(this);
		ExceptionHandler.addExceptionListener(this);

		application.notifyVisible();
	}

	/**
	 * Shows an exception in the application if this launcher's UI is the current one.
	 * 
	 * @param pThrowable the exception
	 * @return <code>true</code> if the application showed it
	 */
	public boolean handleException(Throwable pThrowable)
	{
		if (isCurrent())
		{
			application.handleException(pThrowable);

			return true;
		}
		return false;
	}

	/**
	 * Tells whether this launcher's UI is the one that the current thread works for.
	 * 
	 * @return <code>true</code> if this launcher was started last in the thread
	 */
	protected boolean isCurrent()
	{
		return started.get() == this;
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
	 * Lets the user choose a file: a window of this launcher takes the name of a file in the file
	 * directory, or a path. OK reads the file and calls the method of the target with its
	 * {@link FileHandle}; a file that doesn't exist is reported in the window, which stays. Cancel
	 * closes the window without a call.
	 * 
	 * @param pTarget the object to call back
	 * @param pMethodName the method, taking the file handle
	 * @throws Throwable if the window can't be created
	 */
	public void getFileHandle(Object pTarget, String pMethodName) throws Throwable
	{
		RowDefinition rowdef = new RowDefinition();
		rowdef.addColumnDefinition(new ColumnDefinition("FILE"));

		UIEditor editor = new UIEditor();
		editor.setDataRow(new DataRow(rowdef));
		editor.setColumnName("FILE");
		editor.setSavingImmediate(true);

		UILabel error = new UILabel();
		UIButton ok = new UIButton("OK");
		UIButton cancel = new UIButton("Cancel");

		UIPanel buttons = new UIPanel(new UIFlowLayout());
		buttons.add(ok);
		buttons.add(cancel);

		UIInternalFrame frame = new UIInternalFrame(null);
		frame.setTitle("Choose a file");
		frame.setModal(true);
		frame.setLayout(new UIBorderLayout());
		frame.add(error, UIBorderLayout.NORTH);
		frame.add(editor, UIBorderLayout.CENTER);
		frame.add(buttons, UIBorderLayout.SOUTH);

		ok.eventAction().addListener(pEvent ->
		{
			File file = getFile(CommonUtil.nvl(editor.getDataRow().getValueAsString("FILE"), ""));

			if (file.isFile())
			{
				frame.dispose();
				Reflective.call(pTarget, pMethodName, new FileHandle(file.getName(), FileUtil.getContent(new FileInputStream(file))));
			}
			else
			{
				error.setText("File not found: " + file.getPath());
			}
		});
		cancel.eventAction().addListener(pEvent -> frame.dispose());

		add(frame);
		frame.setVisible(true);
	}

	/**
	 * Gets a file of the directory of the parameter <code>Launcher.fileDirectory</code> (default:
	 * the temporary directory).
	 * 
	 * @param pName the file name, or a path (an absolute one is taken as it is)
	 * @return the file
	 */
	private File getFile(String pName)
	{
		File file = new File(pName);

		return file.isAbsolute() ? file : new File(CommonUtil.nvl(getParameter("Launcher.fileDirectory"), System.getProperty("java.io.tmpdir")), pName);
	}

	/**
	 * Saves a file for the user.
	 * 
	 * @param pFileHandle the file
	 * @throws Throwable if it can't be written
	 */
	public void saveFileHandle(IFileHandle pFileHandle) throws Throwable
	{
		OutputStream out = new FileOutputStream(getFile(new File(pFileHandle.getFileName()).getName()));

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
