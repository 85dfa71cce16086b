// Stand-in for the framework's UIEnumCellEditor: chooses one of some texts.
package com.obnodor.rad.genui.celleditor;

import javax.rad.genui.celleditor.UICellEditor;
import javax.rad.model.ui.ICellEditor;

/**
 * An enumeration cell editor.
 */
public class UIEnumCellEditor extends UICellEditor<ICellEditor>
{
	/** the allowed values. */
	private String[] allowedValues;

	/**
	 * Creates an enumeration cell editor.
	 */
	public UIEnumCellEditor()
	{
		super(null);
	}

	/**
	 * Gets the allowed values.
	 * 
	 * @return the values
	 */
	public String[] getAllowedValues()
	{
		return allowedValues;
	}

	/**
	 * Sets the allowed values.
	 * 
	 * @param pAllowedValues the values
	 */
	public void setAllowedValues(String[] pAllowedValues)
	{
		allowedValues = pAllowedValues;
	}
}	// UIEnumCellEditor
