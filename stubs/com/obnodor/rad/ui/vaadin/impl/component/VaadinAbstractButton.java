// Stand-in for the framework's Vaadin button base: text, image, action command and the action event.
package com.obnodor.rad.ui.vaadin.impl.component;

import javax.rad.ui.IImage;
import javax.rad.ui.IInsets;
import javax.rad.ui.component.IButton;
import javax.rad.ui.event.ActionHandler;
import javax.rad.ui.event.UIActionEvent;

import com.obnodor.rad.ui.vaadin.impl.VaadinComponent;

/**
 * The state of a button and its action event.
 * 
 * @param <C> the type of the technology resource
 */
public class VaadinAbstractButton<C> extends VaadinComponent<C> implements IButton
{
	/** the action event. */
	private ActionHandler eventAction;

	/** the action command. */
	private String actionCommand;

	/** the text. */
	private String text;

	/** the image. */
	private IImage image;

	/** the horizontal alignment. */
	private int horizontalAlignment = 1;

	/** the vertical alignment. */
	private int verticalAlignment = 1;

	/** the gap between image and text. */
	private int imageTextGap = 4;

	/** whether the border shows only on mouse over. */
	private boolean borderOnMouseEntered;

	/** whether the border is painted. */
	private boolean borderPainted = true;

	/** the margins. */
	private IInsets margins;

	/**
	 * Creates a button.
	 * 
	 * @param pResource the technology resource, or <code>null</code>
	 */
	public VaadinAbstractButton(C pResource)
	{
		super(pResource);
	}

	/**
	 * Fires the action event, if enabled.
	 */
	protected void fireAction()
	{
		if (isEnabled())
		{
			dispatch(eventAction, new UIActionEvent(getEventSource(), UIActionEvent.ACTION_PERFORMED, System.currentTimeMillis(), 0, actionCommand));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public ActionHandler eventAction()
	{
		if (eventAction == null)
		{
			eventAction = new ActionHandler();
		}
		return eventAction;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getActionCommand()
	{
		return actionCommand;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setActionCommand(String pActionCommand)
	{
		actionCommand = pActionCommand;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getText()
	{
		return text;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setText(String pText)
	{
		text = pText;
	}

	/**
	 * {@inheritDoc}
	 */
	public IImage getImage()
	{
		return image;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setImage(IImage pImage)
	{
		image = pImage;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getHorizontalAlignment()
	{
		return horizontalAlignment;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setHorizontalAlignment(int pAlignment)
	{
		horizontalAlignment = pAlignment;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getVerticalAlignment()
	{
		return verticalAlignment;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVerticalAlignment(int pAlignment)
	{
		verticalAlignment = pAlignment;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getImageTextGap()
	{
		return imageTextGap;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setImageTextGap(int pGap)
	{
		imageTextGap = pGap;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isBorderOnMouseEntered()
	{
		return borderOnMouseEntered;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setBorderOnMouseEntered(boolean pBorderOnMouseEntered)
	{
		borderOnMouseEntered = pBorderOnMouseEntered;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isBorderPainted()
	{
		return borderPainted;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setBorderPainted(boolean pBorderPainted)
	{
		borderPainted = pBorderPainted;
	}

	/**
	 * {@inheritDoc}
	 */
	public IInsets getMargins()
	{
		return margins;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setMargins(IInsets pMargins)
	{
		margins = pMargins;
	}
}	// VaadinAbstractButton
