// Stand-in for the framework's UIFactoryManager: holds the UI factory of the application.
package javax.rad.genui;

import javax.rad.ui.IFactory;

/**
 * Holds the factory the generic components create their resources with: the Vaadin factory of the
 * stand-in.
 */
public final class UIFactoryManager
{
	/** the class name of the default factory. */
	private static final String DEFAULT_FACTORY = "com.obnodor.rad.ui.vaadin.impl.VaadinFactory";

	/** the factory. */
	private static IFactory factory;

	/**
	 * Invisible constructor, only static members.
	 */
	private UIFactoryManager()
	{
	}

	/**
	 * Gets the factory; it is created on first use.
	 * 
	 * @return the factory
	 */
	public static synchronized IFactory getFactory()
	{
		if (factory == null)
		{
			try
			{
				factory = (IFactory)Class.forName(DEFAULT_FACTORY).getConstructor().newInstance();
			}
			catch (Exception e)
			{
				throw new IllegalStateException("The UI factory can't be created", e);
			}
		}
		return factory;
	}
}	// UIFactoryManager
