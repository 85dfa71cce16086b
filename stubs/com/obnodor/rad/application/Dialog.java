// Stand-in for the framework's Dialog: content with ok and cancel buttons that an application opens.
package com.obnodor.rad.application;

import javax.rad.application.IContent;
import javax.rad.application.IWorkScreenApplication;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.genui.layout.UIFlowLayout;
import javax.rad.ui.IComponent;
import javax.rad.ui.event.ActionHandler;
import javax.rad.ui.event.UIActionEvent;
import javax.rad.util.ITranslator;

/**
 * A dialog: the given content panel in the center and a button panel (ok, cancel) in the south of
 * its UI resource. Ok and cancel fire their events and close the dialog. A subclass sets the
 * content panel as UI resource container to add its components there. It translates texts of its
 * columns (as {@link ITranslator}) with its translation.
 */
public class Dialog extends UIPanel implements IContent, ITranslator
{
	/**
	 * The buttons of the button panel.
	 */
	public enum ButtonMode
	{
		/** ok and cancel. */
		OkCancel,
		/** only ok. */
		Ok,
		/** only cancel. */
		Cancel,
		/** no button panel: the dialog has its own buttons. */
		Custom
	}

	/** the ok event. */
	private ActionHandler eventOk = new ActionHandler();

	/** the cancel event. */
	private ActionHandler eventCancel = new ActionHandler();

	/** the content. */
	private UIPanel content;

	/** the button panel. */
	private UIPanel buttonPanel = new UIPanel(new UIFlowLayout());

	/** the ok button. */
	private UIButton okButton = new UIButton("OK");

	/** the cancel button. */
	private UIButton cancelButton = new UIButton("Cancel");

	/** the button mode. */
	private ButtonMode buttonMode;

	/** the title. */
	private String title;

	/**
	 * Creates a dialog.
	 * 
	 * @param pContent the content panel
	 */
	public Dialog(UIPanel pContent)
	{
		super(new UIBorderLayout());
		content = pContent;

		okButton.eventAction().addListener(this, "doOk");
		cancelButton.eventAction().addListener(this, "doCancel");
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		getUIResource().add(content.getUIResource(), UIBorderLayout.CENTER);
		getUIResource().add(buttonPanel.getUIResource(), UIBorderLayout.SOUTH);

		setButtonMode(ButtonMode.OkCancel);
	}

	/**
	 * Gets the content panel.
	 * 
	 * @return the content
	 */
	public IComponent getComponent()
	{
		return content;
	}

	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * Sets the title.
	 * 
	 * @param pTitle the title
	 */
	public void setTitle(String pTitle)
	{
		title = pTitle;
	}

	/**
	 * Gets the button mode.
	 * 
	 * @return the mode
	 */
	public ButtonMode getButtonMode()
	{
		return buttonMode;
	}

	/**
	 * Sets which buttons the button panel shows.
	 * 
	 * @param pButtonMode the mode
	 */
	public void setButtonMode(ButtonMode pButtonMode)
	{
		buttonMode = pButtonMode == null ? ButtonMode.OkCancel : pButtonMode;
		okButton.setVisible(buttonMode == ButtonMode.OkCancel || buttonMode == ButtonMode.Ok);
		cancelButton.setVisible(buttonMode == ButtonMode.OkCancel || buttonMode == ButtonMode.Cancel);
		buttonPanel.setVisible(buttonMode != ButtonMode.Custom);
	}

	/**
	 * Gets the ok button.
	 * 
	 * @return the button
	 */
	public UIButton getOkButton()
	{
		return okButton;
	}

	/**
	 * Gets the handler of the ok event.
	 * 
	 * @return the handler
	 */
	public ActionHandler eventOk()
	{
		return eventOk;
	}

	/**
	 * Gets the handler of the cancel event.
	 * 
	 * @return the handler
	 */
	public ActionHandler eventCancel()
	{
		return eventCancel;
	}

	/**
	 * Fires the ok event and closes the dialog.
	 */
	public void doOk()
	{
		eventOk.dispatchEvent(new UIActionEvent(this, UIActionEvent.ACTION_PERFORMED, System.currentTimeMillis(), 0, ButtonMode.Ok.name()));
		close();
	}

	/**
	 * Fires the cancel event and closes the dialog.
	 */
	public void doCancel()
	{
		eventCancel.dispatchEvent(new UIActionEvent(this, UIActionEvent.ACTION_PERFORMED, System.currentTimeMillis(), 0, ButtonMode.Cancel.name()));
		close();
	}

	/**
	 * Opens the dialog in an application.
	 * 
	 * @param pApplication the application
	 * @throws Throwable if it can't be opened
	 */
	public void open(IWorkScreenApplication pApplication) throws Throwable
	{
		pApplication.openContent(null, title, true, this);
	}

	/**
	 * Closes the dialog: through the application it is shown in, else {@link #notifyDestroy()} may
	 * veto (throw), then the window around the dialog is disposed or the dialog is removed from its
	 * parent.
	 */
	public void close()
	{
		ApplicationUtil.closeContent(this, this);
	}

	/**
	 * Called when the dialog is shown.
	 */
	public void notifyVisible()
	{
	}

	/**
	 * Called before the dialog closes; throwing keeps it open.
	 */
	public void notifyDestroy()
	{
	}
}	// Dialog
