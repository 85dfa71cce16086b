package com.obnodor.apps.components;

import com.obnodor.apps.components.event.ValidationHandler;

import javax.rad.genui.UIImage;
import javax.rad.genui.component.UIIcon;
import javax.rad.model.IDataBook;
import javax.rad.model.IDataRow;
import javax.rad.model.ModelException;
import javax.rad.model.event.DataBookEvent;
import javax.rad.model.event.DataRowEvent;
import javax.rad.model.event.IDataBookListener;
import javax.rad.model.event.IDataRowListener;
import javax.rad.model.ui.ICellEditor;
import javax.rad.ui.IImage;
import javax.rad.ui.control.ICellFormatter;
import javax.rad.ui.control.IEditor;

/**
 * This icon shows whether the assigned data is valid (valid image) or not (invalid image). If invalid, the error
 * message is set as tooltip.
 * <p>
 * The data is assigned by a data row and a column name or by an {@link IEditor}. With auto validation the validator
 * listens to the data changes of the data row and calls the validate method automatically.
 * <p>
 * Additional checks can be added through {@link #eventValidate()}: if a listener throws an exception, the validation
 * fails with its message. After the validation {@link #eventAfterValidate()} is dispatched.
 * <p>
 * If the validator is disabled, no validation is done and it is hidden.
 */
public class Validator extends UIIcon implements IDataRowListener, IDataBookListener, IEditor
{
	/** Landmark default image of an invalid validation result */
	public static final IImage DEFAULT_INVALID_IMAGE = UIImage.getImage("/com/obnodor/apps/components/images/invalid.png");
	/** Landmark default image of an valid validation result */
	public static final IImage DEFAULT_VALID_IMAGE   = UIImage.getImage("/com/obnodor/apps/components/images/valid.png");
	/** Landmark default image of an unchecked validation result */
	public static final IImage DEFAULT_UNCHECKED_IMAGE = null;

	/** default invalid image (is shown if validation failed) */
	private static IImage defaultInvalidImage  = DEFAULT_INVALID_IMAGE;
	/** default valid image (is shown if validation succeed) */
	private static IImage defaultValidImage    = DEFAULT_VALID_IMAGE;
	/** default unchecked image (is shown if validation was not (yet) processed */
	private static IImage defaultUncheckedImage    = DEFAULT_UNCHECKED_IMAGE;

	/** the name of the column */
	private String columnName = null;
	/** the data row instance */
	private IDataRow dataRow = null;

	/** the editor */
	private IEditor editor = null;
	
	/** validate automatically after installation and change of validated object */
	private boolean autoValidate = true;
	
	/** Determines if the {@link Validator} should be hidden before it was validated once. */
	private boolean hiddenUntilFirstValidate = false;
	
	/** ignore data events while the visibility is being reset */
	private boolean ignoreEvent = false;

	/** save the editing control after validation is started manually? */
	private boolean saveEditingControls = true;
	
	/** the validation exception which is set on validation error and cleared on validation success */
	private Throwable validationException = null;

	/** the event to perform additional checks */
	private ValidationHandler eventValidate = null;
	/** the event to perform additional actions after validation */
	private ValidationHandler eventAfterValidate = null;

	/** the visibility requested by the user */
	private boolean bVisible;
	
	/**
	 * Constructor - doesn't defined a DataRow. Must be set before use by calling {@link #setDataRow(IDataRow)}!
	 */
	public Validator()
	{
		super();
		
		setName(this.getClass().getSimpleName());
		
		// The unchecked default image is read at construction time. It is null by default, so no
		// icon is shown until the first validation.
		setPreferredSize(16, 16);
		setImage(defaultUncheckedImage);
		
		// Records the requested visibility. The shown state may later be forced off while disabled
		// or not yet validated.
		bVisible = super.isVisible();
	}

	/**
	 * Constructor - to use the auto validation the <code>dataBook</code> and <code>columnName</code> are necessary.
	 * 
	 * @param validationObject the data row instance of the validator
	 * @param columnname the name of the column
	 * @throws ModelException if the validator cannot be initialized
	 */
	public Validator(IDataRow validationObject, String columnname) throws ModelException
	{
		this();
		
		setDataRow(validationObject);
		setColumnName(columnname);
		
		bVisible = super.isVisible();
	}
	
	/**
	 * Constructor - the data row and the column name of the <code>editor</code> are validated.
	 * 
	 * @param editor the editor to get the data row and column name from
	 * @throws ModelException if the validator cannot be initialized
	 */
	public Validator(IEditor editor) throws ModelException
	{
		this();
		setEditor(editor);
		
		bVisible = super.isVisible();
	}

	//*****************************************************************************************************************
	// Overwritten and intercept methods
	//*****************************************************************************************************************
	
	/**
	 * {@inheritDoc}
	 */
	public void addNotify()
	{
		super.addNotify();
		
		if (isAutoValidate())
		{
			// installListeners validates at once when a data row is present.
			installListeners();
		}
		
		// Visibility is adjusted later, after the component has been attached.
		resetVisible();
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeNotify()
	{
		super.removeNotify();
		
		if (isAutoValidate())
		{
			uninstallListeners();
		}
		
	}

	/**
	 * {@inheritDoc}
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		
		if (enabled)
		{
			if (isNotified() && isAutoValidate())
			{
				// Re-enabling validates again so the icon matches the current data.
				validate();
			}
		}
		else
		{
			// Disabling hides only the shown state. bVisible keeps the requested visibility, so a
			// later validation can show the icon again.
			validationException = null; //if disable remove the last validation exceptions
			
			super.setVisible(false);
		}
	}
	
	public void setVisible(boolean visible)
	{
		bVisible = visible;
		
		super.setVisible(visible);
	}
	
	public boolean isVisible()
	{
		// Reports the requested visibility, not whether the icon is shown. ValidationResult relies
		// on this when it ignores invisible components.
		return bVisible;
	}
	
	//*****************************************************************************************************************
	// Implementation of listener methods
	//*****************************************************************************************************************

	/**
	 * {@inheritDoc}
	 */
	public void valuesChanged(DataRowEvent e) throws ModelException
	{
		// Only changes of the validated column count. Events are skipped while resetVisible is
		// pending.
		if (ignoreEvent == false && e.isChangedColumnName(getColumnName()))
		{
			// Data-driven validation does not save editing controls; only a direct call of
			// validate does. The flag is restored afterwards.
			saveEditingControls = false;
			validate();
			saveEditingControls = true;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void dataBookChanged(DataBookEvent e) throws ModelException
	{
		// Fired after another row is selected in a data book, so the new row is validated whatever
		// column it holds.
		if (ignoreEvent == false)
		{
			saveEditingControls = false;
			validate();
			saveEditingControls = true;
		}
	}

	//*****************************************************************************************************************
	// Additional methods
	//*****************************************************************************************************************
	
	/**
	 * Installs a listener to the data. This is done automatically with the installation if {@link #isAutoValidate()} is
	 * <code>true</code>.
	 */
	private void installListeners()
	{
		IDataRow validationObject = getDataRow();

		if (validationObject != null)
		{
			// Both listeners go to the row from getDataRow, which is the editor's row when an
			// editor is set.
			validationObject.eventValuesChanged().addListener(this);

			if (validationObject instanceof IDataBook)
			{
				((IDataBook)validationObject).eventAfterRowSelected().addListener(this);
			}

			// Validates at once, so the icon reflects the current data without waiting for a
			// change.
			validate();
		}
	}
	
	/**
	 * Uninstalls the listener from the data. This is done automatically with the uninstallation if {@link #isAutoValidate()}
	 * is <code>true</code>.
	 */
	private void uninstallListeners()
	{
		IDataRow validationObject = getDataRow();

		if (validationObject != null)
		{
			validationObject.eventValuesChanged().removeListener(this);

			if (validationObject instanceof IDataBook)
			{
				((IDataBook)validationObject).eventAfterRowSelected().removeListener(this);
			}
		}
	}
	
	//*****************************************************************************************************************
	// Property access methods
	//*****************************************************************************************************************
	
	/**
	 * Gets the name of the column this {@link Validator} listens.
	 * 
	 * @return the column name or <code>null</code> if no column is set
	 * @see #setColumnName(String)
	 */
	public String getColumnName()
	{
		// An editor takes precedence over a column name set directly.
		return editor == null ? columnName : editor.getColumnName();
	}

	/**
	 * Sets the name of the column this {@link Validator} checks. This method uninstalls any listener first and 
	 * installs listeners again if {@link #isNotified()} of the validator is <code>true</code>.
	 * 
	 * @param columnName the column name
	 * @see #getColumnName()
	 */
	public void setColumnName(String columnName) throws ModelException
	{
		// Listeners are removed before the change and added again after it; reinstalling validates
		// with the new column.
		if (isNotified() && isAutoValidate())
		{
			uninstallListeners();
		}
		
		this.columnName = columnName;
		
		if (isNotified() && isAutoValidate())
		{
			installListeners();
		}
	}

	/**
	 * Gets the {@link IDataRow} instance this {@link Validator} is assigned to.
	 * 
	 * @return the {@link IDataRow} or <code>null</code> if no {@link IDataRow} was set
	 * @see #setDataRow(IDataRow)
	 */
	public IDataRow getDataRow()
	{
		// An editor takes precedence; a row set by setDataRow is ignored while an editor is set.
		return editor == null ? dataRow : editor.getDataRow();
	}

	/**
	 * Sets the {@link IDataRow} this {@link Validator} listens. This method uninstalls any listener first and 
	 * installs listeners to the new {@link IDataRow} if {@link #isNotified()} of the validator is <code>true</code>.
	 * If an editor is set, the data row of the editor is used instead.
	 * 
	 * @param row the dataRow to validate
	 * @see #getDataRow()
	 */
	public void setDataRow(IDataRow row) throws ModelException
	{
		// Uninstalling must come first because uninstallListeners finds the row through
		// getDataRow. Changing the row first would leave the listeners on the old row.
		if (isNotified() && isAutoValidate())
		{
			uninstallListeners();
		}
		
		this.dataRow = row;
		
		if (isNotified() && isAutoValidate())
		{
			installListeners();
		}
	}

	/**
	 * Gets the used {@link IEditor} of the {@link Validator}.
	 * 
	 * @return the editor of the validator
	 * @see #setEditor(IEditor)
	 */
	public IEditor getEditor()
	{
		return editor;
	}
	
	/**
	 * Sets the editor whose data row and column name are validated. This method uninstalls any listener first 
	 * and installs listeners to the new {@link IDataRow} if {@link #isNotified()} of the validator is <code>true</code>.
	 * 
	 * @param editor the editor to check
	 * @see #getEditor()
	 */
	public void setEditor(IEditor editor) throws ModelException
	{
		// The same order as in setDataRow: the editor decides which row uninstallListeners
		// detaches from.
		if (isNotified() && isAutoValidate())
		{
			uninstallListeners();
		}
		
		this.editor = editor;

		if (isNotified() && isAutoValidate())
		{
			installListeners();
		}
	}
	
	/**
	 * Returns if the {@link Validator} will automatically perform a validation after the underlying data was changed.
	 * 
	 * @return whether the {@link Validator} validates automatically or not.
	 * @see #setAutoValidate(boolean)
	 */
	public boolean isAutoValidate()
	{
		return autoValidate;
	}

	/**
	 * Sets whether this {@link Validator} will perform the validation automatically after the underlying data was changed. This
	 * method also adds listeners to the underlying data if {@link #isNotified()} of the validator is <code>true</code>.
	 * 
	 * @param enabled whether the validator shall perform an auto validation or not
	 * @see #isAutoValidate()
	 */
	public void setAutoValidate(boolean enabled)
	{
		if (autoValidate != enabled)
		{
			autoValidate = enabled;

			if (isNotified())
			{
				if (autoValidate)
				{
					// Enabling also validates at once if a data row is set.
					installListeners();
				}
				else
				{
					uninstallListeners();
				}
			}
		}
	}
	
	/**
	 * Gets if the {@link Validator} is hidden before it was validated the first time.
	 * 
	 * @return <code>true</code> if the {@link Validator} is hidden before it was validated the first time;
	 *   <code>false</code> if the visibility can be modified
	 */
	public boolean isHiddenUntilFirstValidate()
	{
		return hiddenUntilFirstValidate;
	}

	/**
	 * Sets if this validator shall be hidden before it has been validated the first time.
	 * 
	 * @param enabled <code>true</code> if the {@link Validator} shall be hidden before it was validated the first time;
	 *   <code>false</code> if the visibility can be modified
	 */
	public void setHiddenUntilFirstValidate(final boolean enabled)
	{
		hiddenUntilFirstValidate = enabled;
		
		// Before attachment, addNotify applies the setting.
		if (isNotified())
		{
			resetVisible();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void notifyRepaint()
	{
		//nothing to do here
	}
	
	/**
	 * Resets the visible property of this component.
	 */
	public void resetVisible()
	{
		// Data events are ignored until the deferred update has run.
		ignoreEvent = true;
		
		invokeLater(new Runnable()
		{
			public void run()
			{
				// With hiddenUntilFirstValidate the icon stays hidden until validate shows it,
				// unless an unchecked image exists to show meanwhile or a validation has already set
				// its image. A requested visibility of false or a disabled validator always keeps
				// it hidden.
				Validator.super.setVisible(isVisible() && isEnabled() && (hiddenUntilFirstValidate == false || defaultUncheckedImage != null || getImage() != null));
				
				ignoreEvent = false;
			}
		});
	}
	
	/**
	 * Returns the default invalid Image.
	 * 
	 * @return the default invalid Image
	 * @see #setDefaultInvalidImage(IImage)
	 */
	public static IImage getDefaultInvalidImage()
	{
		return defaultInvalidImage;
	}

	/**
	 * Sets the default invalid image to a new image.
	 * 
	 * @param image the new image
	 * @see #getDefaultInvalidImage()
	 */
	public static void setDefaultInvalidImage(IImage image)
	{
		// Shared by all validators, but applied only on their next validation.
		defaultInvalidImage = image;
	}
	
	/**
	 * Returns the default valid image is set if validation succeeded.
	 * 
	 * @return the default valid image
	 * @see #setDefaultValidImage(IImage)
	 */
	public static IImage getDefaultValidImage()
	{
		return defaultValidImage;
	}

	/**
	 * Sets the default valid image is set if validation succeeded.
	 * 
	 * @param image the new image
	 * @see #getDefaultValidImage()
	 */
	public static void setDefaultValidImage(IImage image)
	{
		defaultValidImage = image;
	}

	/**
	 * Returns the default unchecked image is set if validation was not (yet) done.
	 * 
	 * @return the default unchecked image
	 * @see #setDefaultUncheckedImage(IImage)
	 */
	public static IImage getDefaultUncheckedImage()
	{
		return defaultUncheckedImage;
	}

	/**
	 * Sets the default unchecked image is set if validation was not (yet) done.
	 * 
	 * @param image the new image
	 * @see #getDefaultUncheckedImage()
	 */
	public static void setDefaultUncheckedImage(IImage image)
	{
		// Used by new validators and by resetVisible. Existing icons keep their image until they
		// validate.
		defaultUncheckedImage = image;
	}

	//*****************************************************************************************************************
	// General validation methods
	//*****************************************************************************************************************
	
	/**
	 * Gets the column value of the validated object. If the object is <code>null</code> the return value is
	 * <code>null</code>. 
	 * 
	 * @return the validated value
	 * @throws ModelException if the <code>editor</code> or {@link IDataRow} has an exception
	 */
	public Object getValue() throws ModelException
	{
		IDataRow validationObject = getDataRow();
		String columnname = getColumnName(); 
		
		Object value = null;
		
		// Without a row or a column the value is null.
		if (validationObject != null && columnname != null)
		{
			value = validationObject.getValue(columnname);
		}
		
		return value;
	}
	
	/**
	 * Performs a validation and returns if it succeeded or not. The image (valid or invalid) is set accordingly.
	 * 
	 * @return <code>true</code> if the validation was successful or <code>false</code> if not
	 */
	public boolean isValid()
	{
		// Each call validates anew, including saving editing controls and firing both events.
		validate();
		return validationException == null;
	}
	
	/**
	 * Gets an error message if the validation failed. If no error occurred <code>null</code> is returned.
	 * 
	 * @return the error message
	 */
	public String getErrorMessage()
	{
		if (validationException == null)
		{
			return null;
		}
		
		// The message of the caught throwable, which can itself be null.
		return validationException.getMessage();
	}
	
	/**
	 * Returns the {@link ValidationHandler} to execute customized validations after the internal check was 
	 * performed.
	 * 
	 * @return the {@link ValidationHandler} object
	 */
	public ValidationHandler eventValidate()
	{
		if (eventValidate == null)
		{
			eventValidate = new ValidationHandler();
		}
		
		return eventValidate;
	}

	/**
	 * Get the {@link ValidationHandler} which is executed after the validation was performed. This can be used to override the 
	 * default error message of the validation.
	 * 
	 * @return the {@link ValidationHandler} object called after the validation was performed
	 */
	public ValidationHandler eventAfterValidate()
	{
		if (eventAfterValidate == null)
		{
			eventAfterValidate = new ValidationHandler();
		}
		
		return eventAfterValidate;
	}
	
	/**
	 * Performs a validation of the underlying data.
	 */
	public void validate()
	{
		// A disabled validator never validates.
		if (isEnabled())
		{
			try
			{
				validationException = null; //reset last validation exception
				
				IDataRow validationObject = getDataRow();
				
				if (saveEditingControls && validationObject != null)
				{
					// Pending editor input is written into the row first so the listeners check
					// the current value. A failure while saving counts as a validation error.
					validationObject.saveEditingControls();
				}
				
				if (eventValidate != null)
				{
					// Any throwable from a listener becomes the validation error, and its message
					// is the shown error.
					eventValidate.dispatchEvent(this);
				}
				
			}
			catch (Throwable th)
			{
				validationException = th; //set validation exception
			}
			
			if (validationException == null)
			{
				setImage(defaultValidImage);
			}
			else
			{
				setImage(defaultInvalidImage);
			}
			
			// Null on success.
			setToolTipText(getErrorMessage());

			// Shows the icon if requested after every validation. This ends the hidden state of
			// hiddenUntilFirstValidate.
			super.setVisible(isVisible());
			
			try 
			{
				if (eventAfterValidate != null)
				{
					eventAfterValidate.dispatchEvent(this);
				}
			}
			catch (Throwable th)
			{
				// Errors of after-validate listeners are only logged and do not change the result.
				error(th); //only set exception as log entry
			}
		}
		else
		{
			validationException = null; //if disable remove the last validation exceptions
			
			super.setVisible(false);
		}
	}

	//*****************************************************************************************************************
	// Not used IEditor methods
	//*****************************************************************************************************************
	
	/**
	 * {@inheritDoc}
	 */
	public void saveEditing() throws ModelException
	{
		//not used in this class
	}

	/**
	 * {@inheritDoc}
	 */
	public void cancelEditing()
	{
		//not used in this class
	}

	/**
	 * {@inheritDoc}
	 */
	public ICellFormatter getCellFormatter()
	{
		//not used in this class
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setCellFormatter(ICellFormatter formatter)
	{
		//not used in this class
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isSavingImmediate()
	{
		//not used in this class
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSavingImmediate(boolean value)
	{
		//not used in this class
	}

	/**
	 * {@inheritDoc}
	 */
	public ICellEditor getCellEditor()
	{
		//not used in this class
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setCellEditor(ICellEditor editor) throws ModelException
	{
		//not used in this class
	}

	/**
	 * {@inheritDoc}
	 */
	public void setBorderVisible(boolean visible)
	{
		//not used in this class
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isBorderVisible()
	{
		//not used in this class
		return false;
	}
}
