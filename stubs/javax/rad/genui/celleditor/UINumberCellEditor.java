// Stand-in for the framework's UINumberCellEditor: edits numbers in a format.
package javax.rad.genui.celleditor;

import javax.rad.model.ui.ICellEditor;

/**
 * A number cell editor.
 */
public class UINumberCellEditor extends UICellEditor<ICellEditor>
{
	/** the number format. */
	private String numberFormat;

	/**
	 * Creates a number cell editor.
	 * 
	 * @param pNumberFormat the format, e.g. <code>#,##0.00</code>
	 */
	public UINumberCellEditor(String pNumberFormat)
	{
		super(null);
		numberFormat = pNumberFormat;
	}

	/**
	 * Gets the number format.
	 * 
	 * @return the format
	 */
	public String getNumberFormat()
	{
		return numberFormat;
	}
}	// UINumberCellEditor
