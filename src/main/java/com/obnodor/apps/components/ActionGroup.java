package com.obnodor.apps.components;

import java.util.ArrayList;
import java.util.List;

import javax.rad.ui.component.IToggleActionComponent;
import javax.rad.ui.event.ActionHandler;
import javax.rad.ui.event.IActionListener;
import javax.rad.ui.event.UIActionEvent;

/**
 * A group of toggle buttons, e.g. radio buttons, of which at most one is selected. An action of a
 * button selects it; {@link #eventAction()} fires whenever the selected button changes.
 */
public class ActionGroup
{
	/** the buttons. */
	private List<IToggleActionComponent> buttons = new ArrayList<IToggleActionComponent>();

	/** the selected button. */
	private IToggleActionComponent selectedButton;

	/** the selection changed event. */
	private ActionHandler eventAction;

	/** selects the button whose action fires. */
	private IActionListener buttonListener = new IActionListener()
	{
		public void action(UIActionEvent pActionEvent)
		{
			setSelectedButton((IToggleActionComponent)pActionEvent.getSource());
		}
	};

	/**
	 * Creates an empty group.
	 */
	public ActionGroup()
	{
	}

	/**
	 * Creates a group of buttons.
	 * 
	 * @param pButtons the buttons
	 */
	public ActionGroup(IToggleActionComponent[] pButtons)
	{
		for (IToggleActionComponent button : pButtons)
		{
			addButton(button);
		}
	}

	/**
	 * Adds a button. A selected button becomes the selected one of the group.
	 * 
	 * @param pButton the button
	 */
	public void addButton(IToggleActionComponent pButton)
	{
		buttons.add(pButton);
		pButton.eventAction().addListener(buttonListener);

		if (pButton.isSelected())
		{
			setSelectedButton(pButton);
		}
	}

	/**
	 * Removes all buttons; no button is selected then.
	 */
	public void removeAllButtons()
	{
		for (IToggleActionComponent button : buttons)
		{
			button.eventAction().removeListener(buttonListener);
		}
		buttons.clear();
		selectedButton = null;
	}

	/**
	 * Gets the selected button.
	 * 
	 * @return the button, or <code>null</code>
	 */
	public IToggleActionComponent getSelectedButton()
	{
		return selectedButton;
	}

	/**
	 * Selects a button and deselects the others; a changed selection fires {@link #eventAction()}.
	 * 
	 * @param pButton the button, <code>null</code> to deselect all
	 */
	public void setSelectedButton(IToggleActionComponent pButton)
	{
		for (IToggleActionComponent button : buttons)
		{
			button.setSelected(button == pButton);
		}

		if (pButton != selectedButton)
		{
			selectedButton = pButton;

			if (eventAction != null)
			{
				eventAction.dispatchEvent(new UIActionEvent(pButton, UIActionEvent.ACTION_PERFORMED, System.currentTimeMillis(), 0, 
						                                    pButton == null ? null : pButton.getActionCommand()));
			}
		}
	}

	/**
	 * Gets the handler of the event fired when the selected button changes.
	 * 
	 * @return the handler
	 */
	public ActionHandler eventAction()
	{
		if (eventAction == null)
		{
			eventAction = new ActionHandler();
		}
		return eventAction;
	}
}	// ActionGroup
