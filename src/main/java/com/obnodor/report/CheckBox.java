package com.obnodor.report;

/**
 * The <code>CheckBox</code> is the value of a <code>CHECKBOX</code> field; the workers show it as a check box.
 */
public class CheckBox
{
	/** whether the check box is selected. */
	private boolean bSelected;

	/**
	 * Creates a check box value.
	 * 
	 * @param pSelected <code>true</code> if it is selected
	 */
	public CheckBox(boolean pSelected)
	{
		bSelected = pSelected;
	}

	/**
	 * Gets whether the check box is selected.
	 * 
	 * @return <code>true</code> if it is selected
	 */
	public boolean isSelected()
	{
		return bSelected;
	}

}	// CheckBox
