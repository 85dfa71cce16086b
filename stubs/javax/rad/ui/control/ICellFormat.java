// Stand-in for the framework's ICellFormat: the colors of a table cell.
package javax.rad.ui.control;

import javax.rad.ui.IColor;

/**
 * The format of a cell.
 */
public interface ICellFormat
{
	/**
	 * Gets the background.
	 * 
	 * @return the color
	 */
	public IColor getBackground();

	/**
	 * Gets the foreground.
	 * 
	 * @return the color
	 */
	public IColor getForeground();
}	// ICellFormat
