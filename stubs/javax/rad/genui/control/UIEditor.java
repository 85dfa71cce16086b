// Stand-in for the framework's UIEditor: a generic editor of a column of a data row.
package javax.rad.genui.control;

import javax.rad.genui.UIComponent;
import javax.rad.genui.UIFactoryManager;
import javax.rad.model.IDataRow;
import javax.rad.model.ModelException;
import javax.rad.ui.control.IEditor;

/**
 * An editor. It is a control of its data row, which repaints it when values change.
 */
public class UIEditor extends UIComponent<IEditor> implements IEditor
{
	/**
	 * Creates an editor.
	 */
	public UIEditor()
	{
		super(UIFactoryManager.getFactory().createEditor());
	}

	/**
	 * {@inheritDoc}
	 */
	public IDataRow getDataRow()
	{
		return uiResource.getDataRow();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDataRow(IDataRow pDataRow) throws ModelException
	{
		if (uiResource.getDataRow() != null)
		{
			uiResource.getDataRow().removeControl(this);
		}
		uiResource.setDataRow(pDataRow);
		if (pDataRow != null)
		{
			pDataRow.addControl(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getColumnName()
	{
		return uiResource.getColumnName();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setColumnName(String pColumnName) throws ModelException
	{
		uiResource.setColumnName(pColumnName);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isSavingImmediate()
	{
		return uiResource.isSavingImmediate();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSavingImmediate(boolean pSavingImmediate)
	{
		uiResource.setSavingImmediate(pSavingImmediate);
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyRepaint()
	{
		uiResource.notifyRepaint();
	}

	/**
	 * {@inheritDoc}
	 */
	public void saveEditing() throws ModelException
	{
		uiResource.saveEditing();
	}

	/**
	 * {@inheritDoc}
	 */
	public void cancelEditing()
	{
		uiResource.cancelEditing();
	}
}	// UIEditor
