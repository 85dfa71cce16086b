// Stand-in for the framework's UICellFormat: the colors of a table cell.
package javax.rad.genui.control;

import javax.rad.ui.IColor;
import javax.rad.ui.control.ICellFormat;

/**
 * The format of a cell.
 */
public class UICellFormat implements ICellFormat
{
	/** the background. */
	private IColor background;

	/** the foreground. */
	private IColor foreground;

	/**
	 * Creates a cell format.
	 * 
	 * @param pBackground the background, or <code>null</code>
	 * @param pForeground the foreground, or <code>null</code>
	 */
	public UICellFormat(IColor pBackground, IColor pForeground)
	{
		background = pBackground;
		foreground = pForeground;
	}

	/**
	 * {@inheritDoc}
	 */
	public IColor getBackground()
	{
		return background;
	}

	/**
	 * {@inheritDoc}
	 */
	public IColor getForeground()
	{
		return foreground;
	}
}	// UICellFormat
