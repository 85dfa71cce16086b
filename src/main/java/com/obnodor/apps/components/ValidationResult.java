package com.obnodor.apps.components;

import com.obnodor.apps.components.event.ValidationResultHandler;

import java.beans.Beans;
import java.util.ArrayList;
import java.util.List;

import javax.rad.genui.UIColor;
import javax.rad.genui.UIComponent;
import javax.rad.genui.component.UILabel;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.layout.UIFlowLayout;
import javax.rad.ui.IColor;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.ILayout;
import javax.rad.ui.component.ILabel;
import javax.rad.ui.container.IPanel;

/**
 * This component shows the error messages of all invalid {@link Validator}s found in the validation area (or the
 * parent, if no area is set) as labels.
 * <p>
 * The messages are shown in the foreground color (red by default) and are displayed in a column. The component is only
 * visible if there are messages to show.
 */
public class ValidationResult extends UIComponent<IPanel>
{
	/** the red color */
	private static final IColor COLOR_RED = new UIColor(220, 0, 0);
	
	/** flow layout */
	private UIFlowLayout flowLayout = new UIFlowLayout();
	
	/** the area in which all added components are scanned for {@link Validator} */
	private IComponent validationArea = null;
	
	/** perform validation automatically after all {@link Validator} objects are validated */
	private boolean autoValidate = false;
	
	/** is the result visible or not (used in {@link #isVisible()} and {@link #setVisible(boolean)} */
	private boolean visible = true;

	/** ignore invisible components? */
	private boolean ignoreInvisibleComponents = false;
	
	/** for internal use only - to get notification exactly once when enabling auto validation */
	private boolean firstNotifyValidate = true;
	
	/** for internal use only - the validators the listener was installed to */
	private List<Validator> listenersToUninstall = new ArrayList<Validator>();
	
	/** the {@link ValidationResultHandler} for after validation event */
	private ValidationResultHandler eventAfterValidate = null;
	
	/**
	 * Creates a new validationResult.
	 */
	public ValidationResult()
	{
		// The component is backed by the resource of a plain panel. Messages are labels added
		// directly to that resource, so its component count equals the number of messages.
		super(new UIPanel().getUIResource());
		
		setName(this.getClass().getSimpleName());

		flowLayout.setMargins(0, 0, 0, 0);
		flowLayout.setVerticalGap(0);
		// vertical orientation
		flowLayout.setOrientation(UIFlowLayout.VERTICAL);
		// left/top alignment
		flowLayout.setComponentAlignment(0);
		flowLayout.setHorizontalAlignment(0);
		flowLayout.setVerticalAlignment(0);
		
		setForeground(COLOR_RED);
		getUIResource().setLayout(flowLayout.getUIResource());
		
		setMinimumSize(10, 10);
		
		// In the designer the empty component gets a gray background so it stays visible.
		if (Beans.isDesignTime())
		{
			setBackground(UIColor.lightGray);
		}
		
		// Applies the rule of setVisible: with no messages yet, the panel stays hidden outside the
		// designer.
		setVisible(true);
	}

	//*****************************************************************************************************************
	// Overwritten and intercept methods
	//*****************************************************************************************************************
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isVisible()
	{
		// Returns the requested visibility, which can differ from the shown state.
		return visible;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setVisible(boolean visible)
	{
		this.visible = visible;
		
		// The panel is shown only when requested and holding at least one message. In the designer
		// it is shown whenever requested.
		super.setVisible(visible && (Beans.isDesignTime() || getUIResource().getComponentCount() > 0));
	}
	

	/**
	 * {@inheritDoc}
	 */
	public void addNotify()
	{
		super.addNotify();
		
		// With auto validation, validators are hooked once this is attached, and one deferred
		// validation is scheduled.
		if (isAutoValidate())
		{
			installListeners();
			notifyValidate();
		}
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
	
	//*****************************************************************************************************************
	// Property access methods
	//*****************************************************************************************************************
	
	/**
	 * Installs the listener in the <code>validationArea</code> or the parent. If existing the {@link Validator}s are
	 * searched recursively and the {@link ValidationResult} is attached.
	 */
	private void installListeners()
	{
		// Without an area the parent is searched, so validators are found only after this
		// component has been added.
		installListeners(validationArea == null ? getParent() : validationArea);
	}

	/**
	 * Removes the listener from all {@link Validator}s it was installed to.
	 */
	private void uninstallListeners()
	{
		for (Validator val : listenersToUninstall)
		{
			val.eventAfterValidate().removeListener(this);
		}
		
		listenersToUninstall.clear();
	}
	
	/**
	 * This method works recursively and searches for added {@link Validator}s. If such are found, the listener is attached.
	 * 
	 * @param comp the component to check and to search
	 */
	private void installListeners(IComponent comp)
	{
		if (comp instanceof Validator)
		{
			Validator val = (Validator)comp;
			// The listener is called by method name, so notifyValidate must keep its name. The
			// search does not descend into a Validator.
			val.eventAfterValidate().addListener(this, "notifyValidate");
			// Recorded so uninstallListeners detaches exactly these validators.
			listenersToUninstall.add(val);
		}
		else if (comp instanceof IContainer)
		{
			IContainer container = (IContainer)comp;
			int count = container.getComponentCount();
			
			for (int i = 0; i < count; i++)
			{
				installListeners(container.getComponent(i));
			}			
		}
	}
	
	/**
	 * Notifies the validationResult about a performed validation.
	 */
	public void notifyValidate()
	{
		// Many validators may notify in a row. The flag lets only the first schedule a validation,
		// and the others are dropped until validate has run. It is also false while validate runs,
		// so the events that validate itself causes are ignored.
		if (firstNotifyValidate && autoValidate)
		{
			firstNotifyValidate = false;
			invokeLater(this, "validate");
		}
	}
	
	/**
	 * Gets the area where all components shall be validated. If <code>null</code> everything inside the parent component
	 * will be validated.
	 * 
	 * @return the area where the components are validated.
	 */
	public IComponent getValidationArea()
	{
		return validationArea;
	}

	/**
	 * Sets the area in which all components shall be validated that have a {@link Validator} checker.  
	 * If <code>null</code> everything inside the parent component will be validated.
	 * 
	 * @param comp the area where the forms are validated.
	 */
	public void setValidationArea(IComponent comp)
	{
		// Listeners are detached from the old area before it is replaced and attached to the new
		// one afterwards.
		if (isNotified() && isAutoValidate())
		{
			uninstallListeners();
		}
		
		validationArea = comp;
		
		if (isNotified() && isAutoValidate())
		{
			installListeners();
		}
	}

	/**
	 * Returns whether not-visible {@link Validator}s shall be ignored.
	 *  
	 * @return whether not-visible {@link Validator}s shall be ignored.
	 * @see #setIgnoreInvisibleComponents(boolean)
	 */
	public boolean isIgnoreInvisibleComponents()
	{
		return ignoreInvisibleComponents;
	}
	
	/**
	 * Sets whether not-visible {@link Validator}s shall be ignored. Default is <code>false</code>.
	 * @param value whether not-visible {@link Validator}s shall be ignored.
	 * @see #isIgnoreInvisibleComponents()
	 */
	public void setIgnoreInvisibleComponents(boolean value)
	{
		ignoreInvisibleComponents = value;
	}
	
	/**
	 * Returns whether the validation is automatically performed if all {@link Validator} objects are validated.
	 * 
	 * @return whether the validation is automatically performed or not.
	 * @see #setAutoValidate(boolean)
	 */
	public boolean isAutoValidate()
	{
		return autoValidate;
	}

	/**
	 * Sets whether the validation is performed automatically if all {@link Validator} objects are validated.
	 * 
	 * @param enabled whether the validation is performed automatically or not. Default is <code>false</code>.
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
					installListeners();
				}
				else
				{
					uninstallListeners();
				}
			}
		}
	}
	
	//*****************************************************************************************************************
	// General validation methods
	//*****************************************************************************************************************
	
	/**
	 * Validates all components in the validation area and shows the error messages.
	 * 
	 * @return whether all {@link Validator}s in the validation area are valid or not.
	 * @see Validator#isValid()
	 */
	public boolean isValid()
	{
		validate();
		// Valid exactly when the validation produced no message label.
		return getUIResource().getComponentCount() == 0;
	}
	
	/**
	 * Performs a validation for all {@link Validator}s inside the validationArea.
	 */
	public void validate()
	{
		// Blocks notifyValidate during the run, because each Validator.isValid below fires its own
		// after-validate event.
		firstNotifyValidate = false;

		// Old messages are dropped; every run rebuilds the full list.
		getUIResource().removeAll();
		
		validate(validationArea == null ? getParent() : validationArea);
		
		try
		{
			// Exceptions from after-validate listeners are swallowed so the messages are still
			// shown.
			eventAfterValidate.dispatchEvent(this);
		}
		catch (Throwable th)
		{
			//do nothing
		}
		
		firstNotifyValidate = true;
		
		// Recomputes the shown state now that the message count has changed.
		setVisible(visible);
	}
	
	/**
	 * The method checks all Components from the parent down if there is a Validator instance attached. This method works
	 * recursively. Each start parameter can have child components.
	 * 
	 * @param parent the component to validate or to search for {@link Validator}s.
	 */
	private void validate(IComponent parent)
	{
		// With ignoreInvisibleComponents, an invisible container removes its whole subtree from
		// validation. For a Validator, isVisible is the requested visibility. Without area and
		// parent there is nothing to validate.
		if (parent != null && (ignoreInvisibleComponents == false || parent.isVisible()))
		{
			if (parent instanceof Validator)
			{
				Validator val = (Validator)parent;
				
				// isValid runs a full validation of that validator.
				if (val.isValid() == false)
				{
					UILabel msg = new UILabel(val.getErrorMessage());
					msg.beforeAddNotify(this);
					// The label takes the current foreground, so a later color change affects only
					// new messages.
					msg.setForeground(getForeground());
	
					getUIResource().add(msg.getUIResource());
				}
			}
			else if (parent instanceof IContainer)
			{
				IContainer container = (IContainer)parent;
				int count = container.getComponentCount();
				
				for (int i = 0; i < count; i++)
				{
					validate(container.getComponent(i));
				}			
			}
		}
	}
	
	/**
	 * Returns all displayed messages.
	 *  
	 * @return the messages or null if no message exists
	 * @see #clearMessages()
	 */
	public String[] getMessages()
	{
		int count = getUIResource().getComponentCount();
		
		// Returns null rather than an empty array when there are no messages.
		if (count == 0)
		{
			return null;
		}
		
		List<String> lstMessages = new ArrayList<String>();
		
		for (int i = 0; i < count; i++)
		{
			lstMessages.add(((ILabel)getUIResource().getComponent(i)).getText());
		}
		
		return lstMessages.toArray(new String[lstMessages.size()]);
	}
	
	/**
	 * Removes all messages.
	 * 
	 * @see #getMessages() 
	 */
	public void clearMessages()
	{
		getUIResource().removeAll();
		
		setVisible(visible);
	}
	
	/**
	 * Returns the {@link ValidationResultHandler} which is executed after the validation was fired. This can be used to override the 
	 * current displayed error messages.
	 * 
	 * @return the {@link ValidationResultHandler} which is executed after the validation result was fired.
	 */
	public ValidationResultHandler eventAfterValidate()
	{
		if (eventAfterValidate == null)
		{
			eventAfterValidate = new ValidationResultHandler();
		}
		
		return eventAfterValidate;
	}
}
