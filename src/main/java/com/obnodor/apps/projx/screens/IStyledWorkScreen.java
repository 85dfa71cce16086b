package com.obnodor.apps.projx.screens;

import javax.rad.genui.container.UIPanel;
import javax.rad.ui.IImage;

/**
 * A work screen with a header (image and title), a content panel and a footer with buttons.
 */
public interface IStyledWorkScreen
{
	/**
	 * The buttons of the footer.
	 */
	public enum ButtonMode
	{
		/** no footer. */
		None,
		/** finish and cancel. */
		FinishCancel,
		/** close. */
		Close,
		/** OK. */
		OK
	}

	/**
	 * Tells whether the screen closes because cancel was pressed.
	 * 
	 * @return <code>true</code> while closing by cancel
	 */
	public boolean isCancel();

	/**
	 * Sets the header image.
	 * 
	 * @param pImage the image, <code>null</code> for the default
	 */
	public void setHeaderImage(IImage pImage);

	/**
	 * Gets the header image.
	 * 
	 * @return the image
	 */
	public IImage getHeaderImage();

	/**
	 * Sets the header title.
	 * 
	 * @param pTitle the title, <code>null</code> for the screen's title
	 */
	public void setHeaderTitle(String pTitle);

	/**
	 * Gets the header title.
	 * 
	 * @return the title
	 */
	public String getHeaderTitle();

	/**
	 * Sets the buttons of the footer.
	 * 
	 * @param pButtonMode the mode
	 */
	public void setButtonMode(ButtonMode pButtonMode);

	/**
	 * Gets the buttons of the footer.
	 * 
	 * @return the mode
	 */
	public ButtonMode getButtonMode();

	/**
	 * Shows or hides the header.
	 * 
	 * @param pVisible <code>true</code> to show it
	 */
	public void setHeaderVisible(boolean pVisible);

	/**
	 * Tells whether the header is shown.
	 * 
	 * @return <code>true</code> if shown
	 */
	public boolean isHeaderVisible();

	/**
	 * Gets the panel for the screen's content.
	 * 
	 * @return the panel
	 */
	public UIPanel getContentPanel();
}	// IStyledWorkScreen
