// Stand-in for the designer host's AbstractCustomizer: a panel editing settings of the component selected in the designer.
package com.obnodor.visionx.designer.customizer;

import javax.rad.genui.container.UIPanel;
import javax.rad.ui.IComponent;

import com.obnodor.visionx.wizard.WizardManager;

/**
 * A customizer. The designer sets the selected component with {@link #setComponent(IComponent)}
 * and restores it with {@link #cancel()} when the editing is cancelled.
 */
public abstract class AbstractCustomizer extends UIPanel
{
	/** the customized component. */
	private IComponent component;

	/**
	 * Creates a customizer.
	 * 
	 * @param pWizardManager the wizard manager of the designer
	 */
	public AbstractCustomizer(WizardManager pWizardManager)
	{
	}

	/**
	 * Gets the customized component.
	 * 
	 * @return the component
	 */
	public IComponent getComponent()
	{
		return component;
	}

	/**
	 * Starts customizing a component: the customizer shows its settings and keeps the original ones.
	 * 
	 * @param pComponent the component
	 */
	public void setComponent(IComponent pComponent)
	{
		component = pComponent;
		updateCustomizer(true);
	}

	/**
	 * Cancels the customizing: the component gets its original settings back.
	 */
	public void cancel()
	{
		restoreComponent();
		updateCustomizer(false);
	}

	/**
	 * Tells the designer that the component changed; without the designer nobody listens.
	 */
	public void notifyComponentChanged()
	{
	}

	/**
	 * Shows the settings of the component.
	 * 
	 * @param pStoreOriginalValues <code>true</code> to keep the settings as the original ones
	 */
	protected abstract void updateCustomizer(boolean pStoreOriginalValues);

	/**
	 * Gives the component its original settings back.
	 */
	protected abstract void restoreComponent();
}	// AbstractCustomizer
