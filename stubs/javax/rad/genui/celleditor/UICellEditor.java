// Stand-in for the framework's UICellEditor: a generic cell editor.
package javax.rad.genui.celleditor;

import javax.rad.model.ui.ICellEditor;

/**
 * A generic cell editor. It keeps its settings; a cell editor without a factory resource is its
 * own UI resource (the stand-in renders no cells).
 * 
 * @param <C> the type of the UI resource
 */
public class UICellEditor<C extends ICellEditor> implements ICellEditor
{
	/** the UI resource, or <code>null</code>. */
	protected C uiResource;

	/**
	 * Creates a cell editor.
	 * 
	 * @param pUIResource the UI resource, <code>null</code> for this editor
	 */
	protected UICellEditor(C pUIResource)
	{
		uiResource = pUIResource;
	}

	/**
	 * Gets the UI resource.
	 * 
	 * @return the resource
	 */
	@SuppressWarnings("unchecked")
	public C getUIResource()
	{
		return uiResource == null ? (C)this : uiResource;
	}
}	// UICellEditor
