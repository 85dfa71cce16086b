// Stand-in for the framework's UIDateCellEditor: edits dates in a format.
package javax.rad.genui.celleditor;

import javax.rad.model.ui.ICellEditor;

/**
 * A date cell editor.
 */
public class UIDateCellEditor extends UICellEditor<ICellEditor>
{
	/** the date format. */
	private String dateFormat;

	/**
	 * Creates a date cell editor.
	 */
	public UIDateCellEditor()
	{
		super(null);
	}

	/**
	 * Gets the date format.
	 * 
	 * @return the format
	 */
	public String getDateFormat()
	{
		return dateFormat;
	}

	/**
	 * Sets the date format.
	 * 
	 * @param pDateFormat the format, e.g. <code>dd.MM.yyyy</code>
	 */
	public void setDateFormat(String pDateFormat)
	{
		dateFormat = pDateFormat;
	}
}	// UIDateCellEditor
