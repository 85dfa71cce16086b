// Stand-in for the framework's UITextCellEditor: edits text of a content type.
package javax.rad.genui.celleditor;

import javax.rad.model.ui.ICellEditor;

/**
 * A text cell editor.
 */
public class UITextCellEditor extends UICellEditor<ICellEditor>
{
	/** the content type, e.g. <code>text/plain;multiline</code>. */
	private String contentType;

	/**
	 * Creates a text cell editor.
	 * 
	 * @param pContentType the content type
	 */
	public UITextCellEditor(String pContentType)
	{
		super(null);
		contentType = pContentType;
	}

	/**
	 * Gets the content type.
	 * 
	 * @return the content type
	 */
	public String getContentType()
	{
		return contentType;
	}
}	// UITextCellEditor
