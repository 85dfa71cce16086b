// Stand-in for the framework's Style: the style names of a component.
package javax.rad.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An immutable set of style names.
 */
public class Style
{
	/** the style names. */
	private List<String> styleNames = new ArrayList<String>();

	/**
	 * Creates a style.
	 * 
	 * @param pStyleNames the style names; <code>null</code> or empty names are skipped
	 */
	public Style(String... pStyleNames)
	{
		if (pStyleNames != null)
		{
			for (String name : pStyleNames)
			{
				if (name != null && name.length() > 0 && !styleNames.contains(name))
				{
					styleNames.add(name);
				}
			}
		}
	}

	/**
	 * Gets the style names.
	 * 
	 * @return the names
	 */
	public String[] getStyleNames()
	{
		return styleNames.toArray(new String[styleNames.size()]);
	}

	/**
	 * Tells whether a style name is contained.
	 * 
	 * @param pStyleName the name
	 * @return <code>true</code> if contained
	 */
	public boolean containsStyleName(String pStyleName)
	{
		return styleNames.contains(pStyleName);
	}

	/**
	 * Adds style names to a component.
	 * 
	 * @param pComponent the component
	 * @param pStyleNames the names to add
	 */
	public static void addStyleNames(IComponent pComponent, String... pStyleNames)
	{
		List<String> names = new ArrayList<String>(pComponent.getStyle().styleNames);
		if (pStyleNames != null)
		{
			names.addAll(Arrays.asList(pStyleNames));
		}
		pComponent.setStyle(new Style(names.toArray(new String[names.size()])));
	}

	/**
	 * Removes style names from a component.
	 * 
	 * @param pComponent the component
	 * @param pStyleNames the names to remove
	 */
	public static void removeStyleNames(IComponent pComponent, String... pStyleNames)
	{
		List<String> names = new ArrayList<String>(pComponent.getStyle().styleNames);
		if (pStyleNames != null)
		{
			names.removeAll(Arrays.asList(pStyleNames));
		}
		pComponent.setStyle(new Style(names.toArray(new String[names.size()])));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object pObject)
	{
		return pObject instanceof Style && ((Style)pObject).styleNames.equals(styleNames);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		return styleNames.hashCode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		return String.join(" ", styleNames);
	}
}	// Style
