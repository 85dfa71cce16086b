// Stand-in for the framework's ResponsiveUtil: the layout modes by width and the responsive switch of an application.
package javax.rad.application.genui.responsive;

import javax.rad.application.ILauncher;
import javax.rad.application.genui.Application;
import javax.rad.ui.Style;

/**
 * Responsive layouts: a width up to the maximum of {@link LayoutMode#Mini} is mini, up to the
 * maximum of {@link LayoutMode#Small} small, wider is full. The maximum widths are the launcher
 * parameters <code>Application.responsive.mini.maxWidth</code> (default 480) and
 * <code>Application.responsive.small.maxWidth</code> (default 768).
 */
public final class ResponsiveUtil
{
	/**
	 * The layout modes.
	 */
	public enum LayoutMode
	{
		/** narrow, e.g. a phone. */
		Mini,
		/** middle, e.g. a tablet. */
		Small,
		/** wide. */
		Full
	}

	/**
	 * Invisible constructor, only static members.
	 */
	private ResponsiveUtil()
	{
	}

	/**
	 * Gets the maximum width of a layout mode.
	 * 
	 * @param pLauncher the launcher with the parameters
	 * @param pMode the mode
	 * @return the width, {@link Integer#MAX_VALUE} for {@link LayoutMode#Full}
	 */
	public static int getMaxWidth(ILauncher pLauncher, LayoutMode pMode)
	{
		if (pMode == LayoutMode.Full)
		{
			return Integer.MAX_VALUE;
		}

		String value = pLauncher.getParameter("Application.responsive." + pMode.name().toLowerCase() + ".maxWidth");

		return value != null ? Integer.parseInt(value.trim()) : pMode == LayoutMode.Mini ? 480 : 768;
	}

	/**
	 * Switches the responsive layout of an application on or off: the application gets or loses the
	 * style "responsive", and the launcher parameter <code>Application.responsive</code> tells it.
	 * 
	 * @param pApplication the application
	 * @param pResponsive <code>true</code> to switch it on
	 */
	public static void setResponsive(Application pApplication, boolean pResponsive)
	{
		if (pResponsive)
		{
			Style.addStyleNames(pApplication, "responsive");
		}
		else
		{
			Style.removeStyleNames(pApplication, "responsive");
		}

		pApplication.getLauncher().setParameter("Application.responsive", Boolean.toString(pResponsive));
	}
}	// ResponsiveUtil
