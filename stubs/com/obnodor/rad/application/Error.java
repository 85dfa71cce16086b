// Stand-in for the framework's Error: a window that shows an exception, with details on demand.
package com.obnodor.rad.application;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.rad.application.IContent;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.component.UILabel;
import javax.rad.genui.container.UIDesktopPanel;
import javax.rad.genui.container.UIInternalFrame;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.genui.layout.UIFlowLayout;
import javax.rad.util.RuntimeEventHandler;

import com.obnodor.rad.application.event.IErrorListener;

/**
 * An error: an internal frame that is its own container, with the message of an exception, a
 * details button that shows or hides the stack trace, and an OK button that closes it.
 */
public class Error extends UIInternalFrame implements IContent
{
	/** the details event. */
	private RuntimeEventHandler<IErrorListener> eventShowDetails = new RuntimeEventHandler<IErrorListener>(IErrorListener.class);

	/** the hide details event. */
	private RuntimeEventHandler<IErrorListener> eventHideDetails = new RuntimeEventHandler<IErrorListener>(IErrorListener.class);

	/** the details. */
	private UILabel details;

	/**
	 * Creates an error in a desktop.
	 * 
	 * @param pDesktop the desktop
	 * @param pThrowable the exception
	 */
	public Error(UIDesktopPanel pDesktop, Throwable pThrowable)
	{
		super(pDesktop);

		setTitle("Error");
		setModal(true);
		setLayout(new UIBorderLayout());

		StringWriter trace = new StringWriter();
		pThrowable.printStackTrace(new PrintWriter(trace));

		details = new UILabel(trace.toString());
		details.setVisible(false);

		UIButton butOk = new UIButton("OK");
		butOk.eventAction().addListener(this, "doOk");

		UIButton butDetails = new UIButton("Details");
		butDetails.eventAction().addListener(this, "doDetails");

		UIPanel buttons = new UIPanel(new UIFlowLayout());
		buttons.add(butDetails);
		buttons.add(butOk);

		add(new UILabel(pThrowable.getMessage() != null ? pThrowable.getMessage() : pThrowable.getClass().getName()), UIBorderLayout.NORTH);
		add(details, UIBorderLayout.CENTER);
		add(buttons, UIBorderLayout.SOUTH);
	}

	/**
	 * Closes the error.
	 */
	public void doOk()
	{
		ApplicationUtil.closeContent(this, getParent());
	}

	/**
	 * Shows or hides the details and tells the listeners.
	 */
	public void doDetails()
	{
		details.setVisible(!details.isVisible());

		for (IErrorListener listener : (details.isVisible() ? eventShowDetails : eventHideDetails).getListeners())
		{
			if (details.isVisible())
			{
				listener.showDetails(this);
			}
			else
			{
				listener.hideDetails(this);
			}
		}
	}

	/**
	 * Gets the event fired after the details were shown.
	 * 
	 * @return the event
	 */
	public RuntimeEventHandler<IErrorListener> eventShowDetails()
	{
		return eventShowDetails;
	}

	/**
	 * Gets the event fired after the details were hidden.
	 * 
	 * @return the event
	 */
	public RuntimeEventHandler<IErrorListener> eventHideDetails()
	{
		return eventHideDetails;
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
}	// Error
