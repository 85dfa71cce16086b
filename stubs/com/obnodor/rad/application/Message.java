// Stand-in for the framework's Message: a message content whose buttons call methods of its opener.
package com.obnodor.rad.application;

import javax.rad.application.IContent;
import javax.rad.genui.UIImage;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.component.UIIcon;
import javax.rad.genui.component.UILabel;
import javax.rad.genui.container.UIDesktopPanel;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.genui.layout.UIFlowLayout;
import javax.rad.ui.event.ActionHandler;
import javax.rad.ui.event.UIActionEvent;

/**
 * A message: an icon, a text and buttons. The icon type is 0 information, 1 warning, 2 error or 3
 * question; the button type 4 ok and cancel, 5 yes and no, 6 ok or 7 yes, no and cancel. A button
 * closes the message and then calls the method of the opener named by its action, if any.
 */
public class Message extends UIPanel implements IContent
{
	/** the titles by icon type. */
	private static final String[] TITLES = {"Information", "Warning", "Error", "Question"};

	/** the image names by icon type. */
	private static final String[] IMAGES = {"MESSAGE_INFO_LARGE", "MESSAGE_WARNING_LARGE", "MESSAGE_ERROR_LARGE", "MESSAGE_INFO_LARGE"};

	/** the desktop of the application. */
	private UIDesktopPanel desktop;

	/** the icon type. */
	private int iconType;

	/** the object whose methods the buttons call. */
	private Object opener;

	/** the action of the ok (yes) button. */
	private String okAction;

	/** the action of the no button. */
	private String noAction;

	/** the action of the cancel button. */
	private String cancelAction;

	/**
	 * Creates a message.
	 * 
	 * @param pDesktop the desktop of the application that shows it
	 * @param pIconType the icon type
	 * @param pButtonType the button type
	 * @param pMessage the text
	 * @param pOkAction the method of the ok (yes) button, or <code>null</code>
	 * @param pNoAction the method of the no button, or <code>null</code>
	 * @param pCancelAction the method of the cancel button (and of closing the message), or <code>null</code>
	 */
	public Message(UIDesktopPanel pDesktop, int pIconType, int pButtonType, String pMessage, String pOkAction, String pNoAction, String pCancelAction)
	{
		super(new UIBorderLayout());

		desktop = pDesktop;
		iconType = pIconType >= 0 && pIconType < TITLES.length ? pIconType : 0;
		okAction = pOkAction;
		noAction = pNoAction;
		cancelAction = pCancelAction;

		add(new UIIcon(UIImage.getImage(IMAGES[iconType])), UIBorderLayout.WEST);
		add(new UILabel(pMessage), UIBorderLayout.CENTER);

		UIPanel buttons = new UIPanel(new UIFlowLayout());

		buttons.add(createButton(pButtonType == 5 || pButtonType == 7 ? "Yes" : "OK", "doOk"));

		if (pButtonType == 5 || pButtonType == 7)
		{
			buttons.add(createButton("No", "doNo"));
		}

		if (pButtonType == 4 || pButtonType == 7)
		{
			buttons.add(createButton("Cancel", "doCancel"));
		}

		add(buttons, UIBorderLayout.SOUTH);
	}

	/**
	 * Creates a button that calls a method of this message.
	 * 
	 * @param pText the text
	 * @param pMethod the method
	 * @return the button
	 */
	private UIButton createButton(String pText, String pMethod)
	{
		UIButton button = new UIButton(pText);
		button.eventAction().addListener(this, pMethod);

		return button;
	}

	/**
	 * Sets the object whose methods the buttons call.
	 * 
	 * @param pOpener the opener
	 */
	public void setOpener(Object pOpener)
	{
		opener = pOpener;
	}

	/**
	 * Gets the title for the icon type, e.g. "Question".
	 * 
	 * @return the title
	 */
	public String getTitle()
	{
		return TITLES[iconType];
	}

	/**
	 * Closes the message and calls the ok (yes) action.
	 */
	public void doOk()
	{
		closeAndCall(okAction);
	}

	/**
	 * Closes the message and calls the no action.
	 */
	public void doNo()
	{
		closeAndCall(noAction);
	}

	/**
	 * Closes the message and calls the cancel action.
	 */
	public void doCancel()
	{
		closeAndCall(cancelAction);
	}

	/**
	 * Closes the message, then calls a method of the opener.
	 * 
	 * @param pAction the method, or <code>null</code>
	 */
	private void closeAndCall(String pAction)
	{
		ApplicationUtil.closeContent(this, getParent() != null ? this : desktop);

		if (pAction != null && opener != null)
		{
			ActionHandler handler = new ActionHandler();
			handler.addListener(opener, pAction);
			handler.dispatchEvent(new UIActionEvent(this, UIActionEvent.ACTION_PERFORMED, System.currentTimeMillis(), 0, pAction));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyVisible()
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyDestroy()
	{
	}
}	// Message
