// Stand-in for the framework's RemoteWorkScreen: a work screen panel that works through the application's connection.
package javax.rad.application.genui;

import java.util.HashMap;
import java.util.Map;

import javax.rad.application.IWorkScreen;
import javax.rad.application.IWorkScreenApplication;
import javax.rad.genui.container.UIPanel;
import javax.rad.remote.AbstractConnection;

/**
 * A work screen: a panel with its application, the connection to its server objects and its
 * parameters. Subclasses save and reload the data.
 */
public abstract class RemoteWorkScreen extends UIPanel implements IWorkScreen
{
	/** how often a name was created, by name. */
	private static Map<String, Integer> createdNames = new HashMap<String, Integer>();

	/** the application. */
	private IWorkScreenApplication application;

	/** the connection. */
	private AbstractConnection connection;

	/** the parameters. */
	private Map<String, Object> parameters = new HashMap<String, Object>();

	/** the name used when no name is set. */
	private String defaultName;

	/**
	 * Creates a screen without application (e.g. at design time).
	 */
	public RemoteWorkScreen()
	{
	}

	/**
	 * Creates a screen.
	 * 
	 * @param pApplication the application
	 * @param pConnection the connection
	 * @param pParameter the parameters, or <code>null</code>
	 */
	public RemoteWorkScreen(IWorkScreenApplication pApplication, AbstractConnection pConnection, Map<String, Object> pParameter)
	{
		application = pApplication;
		connection = pConnection;

		if (pParameter != null)
		{
			parameters.putAll(pParameter);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public IWorkScreenApplication getApplication()
	{
		return application;
	}

	/**
	 * Gets the connection to the screen's server objects.
	 * 
	 * @return the connection
	 */
	public AbstractConnection getConnection()
	{
		return connection;
	}

	/**
	 * Not modal by itself.
	 * 
	 * @return <code>false</code>
	 */
	public boolean isModal()
	{
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getParameter(String pName)
	{
		return parameters.get(pName);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setParameter(String pName, Object pValue)
	{
		parameters.put(pName, pValue);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isParameterSet(String pName)
	{
		return parameters.containsKey(pName);
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyVisible()
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyActivate()
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyDestroy()
	{
	}

	/**
	 * Creates a name from a base name that no component got before: the base name, then base
	 * name with "_1", "_2" ...
	 * 
	 * @param pName the base name
	 * @return the new name
	 */
	protected static synchronized String createName(String pName)
	{
		Integer count = createdNames.get(pName);

		createdNames.put(pName, Integer.valueOf(count == null ? 1 : count.intValue() + 1));

		return count == null ? pName : pName + "_" + count;
	}

	/**
	 * Sets the name used while no name is set.
	 * 
	 * @param pName the name
	 */
	public void setDefaultName(String pName)
	{
		defaultName = pName;
	}

	/**
	 * Gets the name, or the default name if none is set.
	 * 
	 * @return the name
	 */
	@Override
	public String getName()
	{
		String name = super.getName();

		return name == null ? defaultName : name;
	}
}	// RemoteWorkScreen
