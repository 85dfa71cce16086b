package com.obnodor.apps.csvimport;

import java.util.ArrayList;
import java.util.List;

import javax.rad.genui.UIComponent;
import javax.rad.genui.UIContainer;
import javax.rad.model.IDataRow;
import javax.rad.model.ui.IControl;
import javax.rad.model.ui.IEditorControl;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;

/**
 * This utility class supports enabling/disabling
 * <ul>
 * <li>the CSV import button in {@link com.obnodor.apps.components.NavigationTable#getToolBar(int)}</li>
 * <li>the extended CSV export</li>
 * </ul>
 */
public final class CsvImportUtil
{	
	/** the import button action command **/
	public static final String ACTION_CSV_IMPORT_BUTTON = "ACTION_CSV_IMPORT_BUTTON";
	/** the show import button property **/
	public static final String SHOW_CSV_IMPORT_BUTTON = "SHOW_CSV_IMPORT_BUTTON";
	/** the apply show import button property to all children **/
	public static final String DEFAULT_SHOW_CSV_IMPORT_BUTTON = "DEFAULT_SHOW_CSV_IMPORT_BUTTON";
	
	/** the extended export enabled property **/
	public static final String EXTENDED_EXPORT_ENABLED = "EXTENDED_EXPORT_ENABLED";
	/** the apply extended export enabled property to all children **/
	public static final String DEFAULT_EXTENDED_EXPORT_ENABLED = "DEFAULT_EXTENDED_EXPORT_ENABLED";
	
	/** the default value of show csv import button **/
	public static final boolean DEFAULT_SHOW_IMPORT_BUTTON_SETTING = true;
	/** the default value of extended export enabled **/
	public static final boolean DEFAULT_EXTENDED_EXPORT_ENABLED_SETTING = true;

	/**
	 * Only static helpers; not meant to be instantiated.
	 */
	private CsvImportUtil()
	{
		
	}

	/**
	 * Checks whether the CSV import button should be displayed based on the value of <tt>pComponent</tt> and its parent.
	 * @param pComponent
	 * @return <code>true</code> if the CSV import button should be displayed.
	 */
	public static boolean isShowCsvImportButton(IComponent pComponent)
	{
		// Lookup order: the component's own property, then the default on the component itself if
		// it is a container, else on its parent, walking up the ancestors. Non-UI components
		// always get true.
		if (pComponent instanceof UIComponent)
		{
			if (isShowCsvImportButtonSet(pComponent))
			{
				Object oEnabled = ((UIComponent)pComponent).getObject(SHOW_CSV_IMPORT_BUTTON);
				// Any value that is not a Boolean counts as false, not as unset.
				return oEnabled instanceof Boolean && ((Boolean)oEnabled);
			}
			else if (pComponent instanceof UIContainer)
			{
				return isDefaultShowCsvImportButton((UIContainer)pComponent);
			}
			else
			{
				// A plain component has no default of its own, so lookup starts at its parent.
				return isDefaultShowCsvImportButton(pComponent.getParent());
			}
		}
		return true;
	}
	
	/**
	 * Sets whether the CSV import button should be displayed.
	 * @param pComponent
	 * @param pEnabled
	 */
	public static void setShowCsvImportButton(IComponent pComponent, boolean pEnabled)
	{
		if (pComponent instanceof UIComponent)
		{
			((UIComponent)pComponent).putObject(SHOW_CSV_IMPORT_BUTTON, Boolean.valueOf(pEnabled));
			// A component that is already notified is reconfigured right away. Otherwise the
			// setting takes effect when its work screen is configured on opening.
			if (((UIComponent)pComponent).isNotified())
			{
				CsvImportSetup.configureComponent(pComponent);
			}
		}
	}
	
	/**
	 * Checks whether the show CSV import button property is set.
	 * @param pComponent
	 * @return <code>true</code> if the property is set.
	 */
	public static boolean isShowCsvImportButtonSet(IComponent pComponent)
	{
		if (pComponent instanceof UIComponent)
		{
			// A stored null counts as unset, which is how the clear methods fall back to the
			// defaults.
			return ((UIComponent)pComponent).getObject(SHOW_CSV_IMPORT_BUTTON) != null;
		}
		return false;
	}
	
	/**
	 * Clears whether the CSV import button should be displayed.
	 * @param pComponent
	 */
	public static void clearShowCsvImportButton(IComponent pComponent)
	{
		if (pComponent instanceof UIComponent)
		{
			((UIComponent)pComponent).putObject(SHOW_CSV_IMPORT_BUTTON, null);
			// Reconfiguring removes an import button that the inherited default no longer allows.
			if (((UIComponent)pComponent).isNotified())
			{
				CsvImportSetup.configureComponent(pComponent);
			}
		}
	}
	
	/**
	 * Checks whether the CSV import button should be displayed by default.
	 * @param pContainer
	 * @return <code>true</code> if the CSV import button should be displayed.
	 */
	public static boolean isDefaultShowCsvImportButton(IContainer pContainer)
	{
		if (pContainer instanceof UIContainer)
		{
			if (isDefaultShowCsvImportButtonSet(pContainer))
			{
				Object oEnabled = ((UIContainer)pContainer).getObject(DEFAULT_SHOW_CSV_IMPORT_BUTTON);
				// A non-Boolean default counts as false and stops the walk up the ancestors.
				return oEnabled instanceof Boolean && ((Boolean)oEnabled);
			}
			else
			{
				// Recurses until a container has the default set or the parent is not a
				// UIContainer, which ends the chain.
				return isDefaultShowCsvImportButton(pContainer.getParent());
			}
		}
		// With no default anywhere up the chain, the button is shown.
		return true;
	}
	
	/**
	 * Sets whether the CSV import button should be displayed by default.
	 * @param pContainer
	 * @param pEnabled
	 */
	public static void setDefaultShowCsvImportButton(IContainer pContainer, boolean pEnabled)
	{
		if (pContainer instanceof UIContainer)
		{
			((UIContainer)pContainer).putObject(DEFAULT_SHOW_CSV_IMPORT_BUTTON, Boolean.valueOf(pEnabled));
			if (((UIContainer)pContainer).isNotified())
			{
				CsvImportSetup.configureComponent(pContainer);
			}
		}
	}
	
	/**
	 * Checks whether the default show CSV import button property is set.
	 * @param pContainer
	 * @return <code>true</code> if the default property is set.
	 */
	public static boolean isDefaultShowCsvImportButtonSet(IContainer pContainer)
	{
		if (pContainer instanceof UIContainer)
		{
			return ((UIContainer)pContainer).getObject(DEFAULT_SHOW_CSV_IMPORT_BUTTON) != null;
		}
		return false;
	}

	/**
	 * Clears whether the CSV import button should be displayed by default.
	 * @param pContainer
	 */
	public static void clearDefaultShowCsvImportButton(IContainer pContainer)
	{
		if (pContainer instanceof UIContainer)
		{
			((UIContainer)pContainer).putObject(DEFAULT_SHOW_CSV_IMPORT_BUTTON, null);
			if (((UIContainer)pContainer).isNotified())
			{
				CsvImportSetup.configureComponent(pContainer);
			}
		}
	}
	
	/**
	 * Checks whether the extended CSV export is enabled based on the value of <tt>pComponent</tt> and
	 * its parent's value.
	 * @param pComponent
	 * @return <code>true</code> if the extended CSV export is enabled.
	 */
	public static boolean isExtendedCsvExportEnabled(IComponent pComponent)
	{
		if (pComponent instanceof UIComponent)
		{
			if (isExtendedCsvExportEnabledSet(pComponent))
			{
				Object oEnabled = ((UIComponent)pComponent).getObject(EXTENDED_EXPORT_ENABLED);
				// Same rules as the import button: an explicit non-Boolean value counts as false.
				return oEnabled instanceof Boolean && ((Boolean)oEnabled);
			}
			else if (pComponent instanceof UIContainer)
			{
				// A container's own default applies to itself before its ancestors' defaults do.
				return isDefaultExtendedCsvExportEnabled((UIContainer)pComponent);
			}
			else
			{
				return isDefaultExtendedCsvExportEnabled(pComponent.getParent());
			}
		}
		// Non-UI components and unset chains enable the extended export.
		return true;
	}
	
	/**
	 * Sets whether the extended CSV export is enabled.
	 * @param pComponent
	 * @param pEnabled
	 */
	public static void setExtendedCsvExportEnabled(IComponent pComponent, boolean pEnabled)
	{
		if (pComponent instanceof UIComponent)
		{
			((UIComponent)pComponent).putObject(EXTENDED_EXPORT_ENABLED, Boolean.valueOf(pEnabled));
			// Reapplies at once only for a notified component; configuring also recreates the
			// import items for the same table.
			if (((UIComponent)pComponent).isNotified())
			{
				CsvImportSetup.configureComponent(pComponent);
			}
		}
	}
	
	/**
	 * Checks whether the extended CSV export has a property set.
	 * @param pComponent
	 * @return <code>true</code> if the extended CSV export has a property.
	 */
	public static boolean isExtendedCsvExportEnabledSet(IComponent pComponent)
	{
		if (pComponent instanceof UIComponent)
		{
			return ((UIComponent)pComponent).getObject(EXTENDED_EXPORT_ENABLED) != null;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Clears whether the extended CSV export is enabled.
	 * @param pComponent
	 */
	public static void clearExtendedCsvExportEnabled(IComponent pComponent)
	{
		if (pComponent instanceof UIComponent)
		{
			((UIComponent)pComponent).putObject(EXTENDED_EXPORT_ENABLED, null);
			// After clearing, the inherited default decides again.
			if (((UIComponent)pComponent).isNotified())
			{
				CsvImportSetup.configureComponent(pComponent);
			}
		}
	}
	
	/**
	 * Checks whether the extended CSV export is enabled by default.
	 * @param pContainer
	 * @return <code>true</code> if the extended CSV export is enabled by default.
	 */
	public static boolean isDefaultExtendedCsvExportEnabled(IContainer pContainer)
	{
		if (pContainer instanceof UIContainer)
		{
			if (isDefaultExtendedCsvExportEnabledSet(pContainer))
			{
				Object oEnabled = ((UIContainer)pContainer).getObject(DEFAULT_EXTENDED_EXPORT_ENABLED);
				// A non-Boolean default means disabled, and no further ancestor is consulted.
				return oEnabled instanceof Boolean && ((Boolean)oEnabled);
			}
			else
			{
				return isDefaultExtendedCsvExportEnabled(pContainer.getParent());
			}
		}
		// Reached when the walk ends at a non-UIContainer parent, including null at the top.
		return true;
	}
	
	/**
	 * Sets whether the extended CSV export should be enabled by default.
	 * @param pContainer
	 * @param pEnabled
	 */
	public static void setDefaultExtendedCsvExportEnabled(IContainer pContainer, boolean pEnabled)
	{
		if (pContainer instanceof UIContainer)
		{
			((UIContainer)pContainer).putObject(DEFAULT_EXTENDED_EXPORT_ENABLED, Boolean.valueOf(pEnabled));
			if (((UIContainer)pContainer).isNotified())
			{
				CsvImportSetup.configureComponent(pContainer);
			}
		}
	}
	
	/**
	 * Checks whether the extended CSV export has a default property.
	 * @param pContainer
	 * @return <code>true</code> if the extended CSV export has a default property.
	 */
	public static boolean isDefaultExtendedCsvExportEnabledSet(IContainer pContainer)
	{
		if (pContainer instanceof UIContainer)
		{
			return ((UIContainer)pContainer).getObject(DEFAULT_EXTENDED_EXPORT_ENABLED) != null;
		}
		return false;
	}
	
	/**
	 * Clears whether the extended CSV export should be enabled by default.
	 * @param pContainer
	 */
	public static void clearDefaultExtendedCsvExportEnabled(IContainer pContainer)
	{
		if (pContainer instanceof UIContainer)
		{
			((UIContainer)pContainer).putObject(DEFAULT_EXTENDED_EXPORT_ENABLED, null);
			if (((UIContainer)pContainer).isNotified())
			{
				CsvImportSetup.configureComponent(pContainer);
			}
		}
	}




	/**
	 * Collects the controls of the instance of the given class type and if the controls are assigned to 
	 * the column of the given name. 
	 *  
	 * @param <T> The control type
	 * @param pDataRow the source <code>IDataRow</code>.
	 * @param pClazz the control type <code>Class</code>.
	 * @param pColumn the column name.
	 * @return the found controls <code>List</code>.
	 */
	@Deprecated
	@SuppressWarnings("unchecked")
	public static <T extends IControl> List<T> findControls(IDataRow pDataRow, Class<T> pClazz, String pColumn)
	{
		// Never returns null; a null data row or a null control array gives an empty list.
		List<T> listControls = new ArrayList<T>();

		if (pDataRow != null)
		{
			IControl[] controls = pDataRow.getControls();

			if (controls != null)
			{
				for (IControl control : controls)
				{
					// A null class or a null column means that criterion is not checked; a column
					// filter matches only editor controls.
					if (((pClazz == null) || (pClazz.isInstance(control))) &&
					    ((pColumn == null) || ((control instanceof IEditorControl) && (pColumn.equals(((IEditorControl)control).getColumnName())))))
					{
						// The class check above makes this cast correct when a class is given.
						// With a null class, controls of any type are returned.
						listControls.add((T)control);
					}
				}
			}
		}

		return listControls;
	}
}
