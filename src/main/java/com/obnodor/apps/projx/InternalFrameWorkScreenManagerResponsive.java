package com.obnodor.apps.projx;

import com.obnodor.rad.application.Dialog;

import javax.rad.application.IContent;
import javax.rad.application.IWorkScreen;
import javax.rad.application.IWorkScreenApplication.Modality;
import javax.rad.application.genui.responsive.ResponsiveUtil;
import javax.rad.application.genui.responsive.ResponsiveUtil.LayoutMode;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.IDimension;
import javax.rad.ui.container.IInternalFrame;
import javax.rad.ui.event.UIComponentEvent;
import javax.rad.ui.event.type.component.IComponentResizedListener;

/**
 * The {@link InternalFrameWorkScreenManagerResponsive} is a responsive implementation of {@link InternalFrameWorkScreenManager}.
 * The implementation updates on every change of the frame size the layout mode and sets it as parameter of the work screen.
 */
public class InternalFrameWorkScreenManagerResponsive extends InternalFrameWorkScreenManager implements IComponentResizedListener
{

	/** the width for mini mode. */
	private int iMiniWidth;
	
	/** the width for small mode. */
	private int iSmallWidth;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init(ProjX client)
	{
		super.init(client);
		
		// Only desktop and web launchers can be responsive. An explicit "Application.responsive"
		// value wins, desktop defaults to on, and web without the parameter keeps the current
		// enabled state.
		if (client.getLauncher().isDesktopEnvironment() || client.getLauncher().isWebEnvironment())
		{
			String sResponsive = client.getLauncher().getParameter("Application.responsive");
			
			if (sResponsive != null)
			{
				//if responsive was explicitly configured, we use that setting
				setEnabled(Boolean.valueOf(sResponsive).booleanValue());
			}
			else if (client.getLauncher().isDesktopEnvironment())
			{
				//for all desktop environments we will enable responsive
				setEnabled(true);
			}
		}
		else
		{
			//other environments are always non responsive
			super.setEnabled(false);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public IContainer createContainer(IWorkScreen workScreen, Modality modality)
	{
		IContainer container = super.createContainer(workScreen, modality);
		
		configure(container, workScreen);
		
		return container;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void destroyContainer(IContainer container)
	{
		// Mirrors configure, which registers the resize listener only while enabled.
		if (isEnabled() && (container instanceof IInternalFrame))
		{
			container.eventComponentResized().removeListener(this);
		}
		
		super.destroyContainer(container);
	}
	
	//****************************************************************
	// Subclass definition
	//****************************************************************	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		ProjX projx = getApplication();
		
		ResponsiveUtil.setResponsive(projx, enabled);
		
		if (enabled)
		{
			// Limits are read only when enabling; disabling keeps the last values.
			iMiniWidth = ResponsiveUtil.getMaxWidth(projx.getLauncher(), LayoutMode.Mini);
			iSmallWidth = ResponsiveUtil.getMaxWidth(projx.getLauncher(), LayoutMode.Small);
		}
		
		super.setEnabled(enabled);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void componentResized(UIComponentEvent event)
	{
		updateLayoutMode((IInternalFrame)event.getSource());
	}
	
	/**
	 * Configures the container for this workscreen to match default responsive rules. This method will be called internally by
	 * {@link #createContainer(IWorkScreen, Modality)}, this can be also manually called to match the same responsive rules for dialogs.
	 * <b>Ensure to perform this every time a new container will be created!</b>
	 * 
	 * @param container the container
	 * @param workScreen the workscreen which was added into the container
	 * @see Dialog
	 */
	public void configure(IContainer container, IWorkScreen workScreen)
	{
		if (isEnabled() && (container instanceof IInternalFrame))
		{
			container.eventComponentResized().addListener(this);
			
			// A setting already on the work screen wins; otherwise the launcher value is copied,
			// which may be null.
			if (!workScreen.isParameterSet("Application.responsive"))
			{
				//inherit responsive parameter to child workscreens
				workScreen.setParameter("Application.responsive", getApplication().getLauncher().getParameter("Application.responsive"));
			}
			
			updateLayoutMode((IInternalFrame)container, workScreen);
		}
	}
	
	/**
	 * Gets the appropriate {@link LayoutMode} by the given {@link IDimension}.
	 * 
	 * @param dimension the dimension to determine the current layout mode
	 * @return the current layout mode
	 */
	protected LayoutMode getLayoutMode(IDimension dimension)
	{
		int iWidth = dimension.getWidth();
		
		// Limits are inclusive, and Mini is tested first, so a width equal to the mini limit is
		// Mini.
		if (iWidth <= iMiniWidth)
		{
			return LayoutMode.Mini;
		}
		else if (iWidth <= iSmallWidth)
		{
			return LayoutMode.Small;
		}
		else
		{
			return LayoutMode.Full;
		}
	}
	
	/**
	 * Updates the current layout mode.
	 * 
	 * @param ifrInternalFrame the internal frame
	 */
	protected void updateLayoutMode(IInternalFrame ifrInternalFrame)
	{
		IContent content = getApplication().getContent(ifrInternalFrame);
		
		//if dialog, we will also send layout mode parameter
		if (content instanceof Dialog)
		{
			IComponent comp = ((Dialog)content).getComponent();
			
			if (comp instanceof IContent)
			{
				content = (IContent)comp;
			}
		}
		
		if (content instanceof IWorkScreen)
		{
			updateLayoutMode(ifrInternalFrame, (IWorkScreen)content);
		}
	}
	
	/**
	 * Updates the current layout mode for given work screen.
	 * 
	 * @param internalFrame the internal frame
	 * @param workScreen the work screen
	 */
	private void updateLayoutMode(IInternalFrame internalFrame, IWorkScreen workScreen)
	{
		// The mode follows the frame's current width, not the work screen's.
		workScreen.setParameter("Application.config.layoutMode", getLayoutMode(internalFrame.getSize()));
	}
	
}
