// Stand-in for the framework's UIChoiceCellEditor: chooses one of some values, each shown as an image.
package javax.rad.genui.celleditor;

import javax.rad.model.ui.ICellEditor;

/**
 * A choice cell editor.
 */
public class UIChoiceCellEditor extends UICellEditor<ICellEditor>
{
	/** the allowed values. */
	private Object[] allowedValues;

	/** the image names of the values. */
	private String[] imageNames;

	/** the image name of any other value. */
	private String defaultImageName;

	/**
	 * Creates a choice cell editor.
	 * 
	 * @param pAllowedValues the allowed values
	 * @param pImageNames the image names of the values
	 * @param pDefaultImageName the image name of any other value
	 */
	public UIChoiceCellEditor(Object[] pAllowedValues, String[] pImageNames, String pDefaultImageName)
	{
		super(null);
		allowedValues = pAllowedValues;
		imageNames = pImageNames;
		defaultImageName = pDefaultImageName;
	}

	/**
	 * Gets the allowed values.
	 * 
	 * @return the values
	 */
	public Object[] getAllowedValues()
	{
		return allowedValues;
	}

	/**
	 * Gets the image names of the allowed values.
	 * 
	 * @return the image names
	 */
	public String[] getImageNames()
	{
		return imageNames;
	}

	/**
	 * Gets the image name of any other value.
	 * 
	 * @return the image name
	 */
	public String getDefaultImageName()
	{
		return defaultImageName;
	}
}	// UIChoiceCellEditor
