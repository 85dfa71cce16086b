package com.obnodor.apps.projx;

import javax.rad.application.IWorkScreen;
import javax.rad.application.IWorkScreenApplication;
import javax.rad.genui.UICursor;
import javax.rad.genui.UIDimension;
import javax.rad.genui.UIRectangle;
import javax.rad.genui.container.UIDesktopPanel;
import javax.rad.genui.container.UIInternalFrame;
import javax.rad.ui.IContainer;
import javax.rad.ui.IDimension;
import javax.rad.ui.IRectangle;
import javax.rad.ui.Style;
import javax.rad.ui.container.IDesktopPanel;
import javax.rad.ui.container.IInternalFrame;
import javax.rad.ui.event.UIActionEvent;
import javax.rad.ui.event.UIWindowEvent;
import javax.rad.util.ExceptionHandler;

/**
 * The {@link InternalFrameWorkScreenManager} is an implementation of IWorkScreenManager. The loaded work screens will be placed
 * into internal frames and inserted onto the desktop pane of the application.
 */
public class InternalFrameWorkScreenManager implements IWorkScreenManager
{

	/** Start position of a new WorkScreen. */
	private static final int WORKSCREEN_START = 0;
	
	/** Window offset of a new WorkScreen. */
	private static final int WORKSCREEN_SHIFT = 20;
	
	/** Instance of the client. */
	private ProjX projx;

	/** Reference to the Internal Frame with which a currently error has occured. */
	private IInternalFrame ifrCurrentError;
	
	/** Reference to the Internal Frame which should be become active. */
	private IInternalFrame ifrSwitch;
	
	/** Last occured error on switching. */
	private Throwable thSwitchFrameError;
	
	/** Variable for the frame default bounds. */
	private IRectangle rectFrameBounds;
	
	/** Ignore internalframe events count.*/
	private int iIgnoreInternalFrameEvents = 0;
	
	/** Whether the workscreen manager is enabled. */
	private boolean bEnabled = true;
	
	/**
	 * {@inheritDoc}
	 */
	public void init(ProjX client)
	{
		init(client, true);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void activate(IContainer container)
	{
		if (container instanceof IInternalFrame)
		{
			((IInternalFrame)container).toFront();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isActivated(IContainer container)
	{
		return container instanceof IInternalFrame && ((IInternalFrame)container).isActive();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isModal(IContainer container)
	{
		return container instanceof IInternalFrame && ((IInternalFrame)container).isModal();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void center(IContainer container)
	{
		if (container instanceof IInternalFrame)
		{
			((IInternalFrame)container).centerRelativeTo(projx.getDesktopPane());
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public IContainer createContainer(IWorkScreen workScreen, IWorkScreenApplication.Modality modality)
	{
		// The frame is created on the application's desktop pane; if any later step throws, the
		// catch below disposes it so no half-built frame stays there.
		UIDesktopPanel jdpDesktop = projx.getDesktopPane();					
		IInternalFrame ifrWorkScreen = new UIInternalFrame(jdpDesktop);
		
		try
		{
			Style.addStyleNames(ifrWorkScreen, "internalframe-screen");
			
			switch (modality)
			{
				case Modal :
					ifrWorkScreen.setModal(true);

					break;
				case NotModal :
					ifrWorkScreen.setModal(false);
					
					break;
				// Any modality other than Modal or NotModal uses the work screen's own modal flag.
				default :
					ifrWorkScreen.setModal(workScreen.isModal());
					
					break;
			}
			ifrWorkScreen.setResizable(true);
			ifrWorkScreen.setTitle(projx.getTitle(workScreen));
			
			projx.configureFrame(ifrWorkScreen);
			
			ifrWorkScreen.add(workScreen, null);
			
			//register internal frame events
			ifrWorkScreen.eventWindowClosing().addListener(this, "doCloseWorkScreen");
			// Activation and deactivation listeners drive save-on-deactivate and keep a frame with
			// a failed save in front.
			ifrWorkScreen.eventWindowDeactivated().addListener(this, "doDeactivateWorkScreen");
			ifrWorkScreen.eventWindowActivated().addListener(this, "doActivateWorkScreen");
			
			// Bounds are computed after the work screen is added so the frame's preferred size
			// includes its content.
			calculateFrameBounds(jdpDesktop, ifrWorkScreen, workScreen);
		}
		catch (RuntimeException rte)
		{
			// Only unchecked exceptions can arise here; the frame is released and the same
			// exception is rethrown to the caller.
			ifrWorkScreen.dispose();
			throw rte;
		}
		
		return ifrWorkScreen;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void destroyContainer(IContainer container)
	{
		if (container instanceof IInternalFrame)
		{
			((IInternalFrame)container).dispose();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setTitle(IContainer container, String title)
	{
		if (container instanceof IInternalFrame)
		{
			((IInternalFrame)container).setTitle(title);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getTitle(IContainer container)
	{
		return container instanceof IInternalFrame ? ((IInternalFrame)container).getTitle() : null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void destroy()
	{
	}

	//****************************************************************
	// Subclass definition
	//****************************************************************	
	
	/**
	 * {@inheritDoc}
	 */
	public void setEnabled(boolean enabled)
	{
		bEnabled = enabled;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isEnabled()
	{
		return bEnabled;
	}
	
	/**
	 * Gets the client instance.
	 * 
	 * @return the client instance
	 */
	protected ProjX getApplication()
	{
		return projx;
	}
	
	/**
	 * Initializes the {@link InternalFrameWorkScreenManager} for the given {@link ProjX} client.
	 * 
	 * @param client the ProjX instance
	 * @param adjustComponent <code>true</code> to add the event listeners to the client, <code>false</code> to just set the client
	 */
	public void init(ProjX client, boolean adjustComponent)
	{
		this.projx = client;
		
		if (adjustComponent)
		{
			addEvents(projx);
		}
	}
	
	/**
	 * Adds all necessary event listener to get notify about changes on the ProjX instance.
	 * 
	 * @param client the ProjX instance
	 */
	public void addEvents(ProjX client)
	{
		// Listeners are added to the stored client, so init must have set it first; each before
		// event raises the ignore count and its after event lowers it.
		projx.eventBeforeTabMode().addListener(this, "doIgnoreEvents");
		projx.eventAfterTabMode().addListener(this, "doAcceptEvents");
		projx.eventBeforeOpenError().addListener(this, "doIgnoreEvents");
		projx.eventAfterCloseError().addListener(this, "doAcceptEvents");		
	}

	/**
	 * Removes all event listener from the ProjX instance.
	 * 
	 * @param client the ProjX instance
	 */
	public void removeEvents(ProjX client)
	{
		projx.eventBeforeTabMode().removeListener(this, "doIgnoreEvents");
		projx.eventAfterTabMode().removeListener(this, "doAcceptEvents");
		projx.eventBeforeOpenError().removeListener(this, "doIgnoreEvents");
		projx.eventAfterCloseError().removeListener(this, "doAcceptEvents");
	}
		
	/**
	 * Calculates the bounds of a frame on a certain desktop.
	 * 
	 * @param desktop the desktop on which the frame will be placed
	 * @param frame the frame
	 * @param screen the work screen which has the preferred size
	 */
	protected void calculateFrameBounds(IDesktopPanel desktop, IInternalFrame frame, IWorkScreen screen)
	{
		// With fixed default bounds, every frame gets the same rectangle and no cascading is done.
		if (rectFrameBounds != null)
		{
			frame.setBounds(rectFrameBounds);
			
			return;
		}
		
		IDimension dimPref = frame.getPreferredSize();
		IRectangle rectDesktop = desktop.getBounds();
		
		int iLeft  = 0;
		int iTop   = 0;
		int iMinWidth = WORKSCREEN_START;
		int iMinHeight = WORKSCREEN_START;
		
		//if no rectDesktop is available, we use a default desktop view
		if (rectDesktop == null)
		{
			rectDesktop = new UIRectangle(0, 0, 1024, 768);
		}
		
		// Divide before multiply: a 1000 pixel wide desktop gives 250 * 3 = 750, and 1024x768
		// gives 768x576.
		iMinWidth = (rectDesktop.getWidth() / 4) * 3;
		iMinHeight = (rectDesktop.getHeight() / 4) * 3;
		
		boolean bCenter = false;

		// A preferred size above three quarters of the desktop is used, capped at the desktop
		// size; a capped frame starts at the origin instead of cascading.
		if (dimPref.getWidth() > iMinWidth)
		{
			if (dimPref.getWidth() > rectDesktop.getWidth())
			{
				bCenter = true;
				iMinWidth = rectDesktop.getWidth();
				iLeft  = 0;
				iTop   = 0;				
			}
			else
			{
				iMinWidth = dimPref.getWidth();
			}
		}
		else
		{
			// A smaller preferred size replaces the three-quarter default only if the screen set
			// it explicitly.
			if (screen.isPreferredSizeSet())
			{
				iMinWidth = dimPref.getWidth();
			}
		}
		
		if (dimPref.getHeight() > iMinHeight)
		{
			if (dimPref.getHeight() > rectDesktop.getHeight())
			{
				bCenter = true;
				iMinHeight = rectDesktop.getHeight();
				iLeft  = 0;
				iTop   = 0;				
			}
			else
			{
				iMinHeight = dimPref.getHeight();
			}
		}
		else
		{
			if (screen.isPreferredSizeSet())
			{
				iMinHeight = dimPref.getHeight();
			}
		}
		
		// A missing parameter gives false from Boolean.valueOf, so only modal frames are centered
		// unless "centerfirst" is true and no screen is open yet.
		if (frame.isModal() || (Boolean.valueOf(projx.getLauncher().getParameter("Application.InternalFrame.centerfirst")).booleanValue() && projx.getOpenWorkScreenCount() == 0))
		{
			frame.setSize(new UIDimension(iMinWidth, iMinHeight));
			frame.centerRelativeTo(desktop);
		}
		else
		{
			if (bCenter)
			{
				iLeft  = WORKSCREEN_START;
				iTop   = WORKSCREEN_START;
			}
			else
			{
				if (projx.getContentCount() == 0)
				{
					iLeft  = WORKSCREEN_START;
					iTop   = WORKSCREEN_START;
				}
				else
				{						
					// The free vertical space sets how many cascade slots exist, with at least
					// one. For 768 high and 576 used: 192 / 20 = 9 slots at offsets 0, 20 to 160,
					// so 18 entries.
					int height = rectDesktop.getHeight() - iMinHeight;
					if (height < WORKSCREEN_SHIFT)
					{
						height = WORKSCREEN_SHIFT;
					}
					int arraySize = (height / WORKSCREEN_SHIFT) * 2;
					int offset = 0;
					//pairs of (offset, number of frames at that offset)
					int[] offsetCounts = new int[arraySize];
					// The index advances twice per pass; even entries hold an offset and odd
					// entries hold the number of frames at it.
					for (int i = 0; i < offsetCounts.length; i++)
					{
						offsetCounts[i] = offset;
						i++;
						offsetCounts[i] = 0;
						
						offset += WORKSCREEN_SHIFT;
					}
					
					int x;
					int y;
					for (IContainer container : projx.getContainers())
				    {
						if (container instanceof IInternalFrame)
						{
							// A frame without bounds counts as placed at the origin.
							IRectangle bounds = container.getBounds();
							if (bounds == null)
							{
								x = 0;
								y = 0;
							}
							else
							{
								x = bounds.getX();
								y = bounds.getY();
							}
							
							for (int i = 0; i < offsetCounts.length; i++)
							{
								// count frames which are placed at the x/y offset
								if (x == offsetCounts[i] && y == offsetCounts[i])
								{
									offsetCounts[i + 1]++;
								}
								i++;
							}
				    	}
				    }
					
					int minimalCount = Integer.MAX_VALUE;
					int minimalIndex = 0;
					// Strict less-than keeps the lowest offset on ties, so the first empty slot
					// wins; minimalIndex is always even.
					for (int i = 0; i < offsetCounts.length; i++)
					{
						if (offsetCounts[i + 1] < minimalCount)
						{
							minimalCount = offsetCounts[i + 1];
							minimalIndex = i;
						}
						
						i++;
					}
					
					iLeft = offsetCounts[minimalIndex];
					iTop = offsetCounts[minimalIndex];
				}

				// A cascaded frame that would extend past the desktop falls back to the origin.
				if (iLeft + iMinWidth > rectDesktop.getWidth() || iTop + iMinHeight > rectDesktop.getHeight())
				{
					iLeft  = WORKSCREEN_START;
					iTop   = WORKSCREEN_START;
				}
			}
			
			frame.setBounds(new UIRectangle(iLeft, iTop, iMinWidth, iMinHeight));
		}
	}
	
	/**
	 * Closes the work screen behind the given window event.
	 * 
	 * @param evWindowEvent the window event 
	 * @throws Throwable if closing the work screen failed
	 */
	public void doCloseWorkScreen(UIWindowEvent evWindowEvent) throws Throwable
	{
		if (projx.getContentCount() > 0)
		{
			// Raising the count makes activation and deactivation events fired while this frame
			// closes do nothing; the finally restores the count and cursor even if closing throws.
			iIgnoreInternalFrameEvents++;
			
			try
			{
				projx.setCursor(UICursor.getPredefinedCursor(UICursor.WAIT_CURSOR));

				IInternalFrame ifrWorkScreen = (IInternalFrame)evWindowEvent.getSource();

				// Closing a frame other than the one with a failed save drops that pending error
				// state.
				if (ifrWorkScreen != ifrCurrentError)
				{
					ifrCurrentError = null;
				}

				projx.close(projx.getContent(ifrWorkScreen), false);
			}
			finally
			{
				iIgnoreInternalFrameEvents--;
				
				projx.setCursor(null);
			}
		}
	}

	/**
	 * Activates the work screen on which the given window event was called.
	 * 
	 * @param evWindowEvent the window event 
	 */
	public void doActivateWorkScreen(UIWindowEvent evWindowEvent)
	{
		if (iIgnoreInternalFrameEvents == 0)
		{
			IInternalFrame ifrWorkScreen = (IInternalFrame)evWindowEvent.getSource();
			
			// While a save error is pending, activating another frame brings the failing frame
			// back to front; the first frame activated is kept as the target for leaving anyway.
			if (ifrCurrentError != null)
			{
				// toFront fires further window events; the raised count keeps them from
				// re-entering here.
				iIgnoreInternalFrameEvents++;

				try
				{
					if (ifrSwitch == null)
					{
						ifrSwitch = ifrWorkScreen;
					}

					if (ifrCurrentError != ifrWorkScreen)
					{
						ifrCurrentError.toFront();
					}
				}
				finally
				{
					iIgnoreInternalFrameEvents--;
				}
			}
		}
	}
	
	/**
	 * Stores the work screen on which the given window event was called.
	 * 
	 * @param evWindowEvent the window event 
	 * @throws Throwable if storing the work screen failed
	 */
	public void doDeactivateWorkScreen(UIWindowEvent evWindowEvent) throws Throwable
	{
		if (projx.isAutomaticSaveOnDeactivate())
		{
			if (iIgnoreInternalFrameEvents == 0)
			{
				// Saving is skipped while a switch or an earlier error is pending, and when no
				// content is open.
				if (ifrSwitch == null
					&& ifrCurrentError == null
					&& projx.getContentCount() > 0)
				{
					IInternalFrame ifrWorkScreen = (IInternalFrame)evWindowEvent.getSource();
	
					IWorkScreen workScreen = (IWorkScreen)projx.getContent(ifrWorkScreen);
					
					if (workScreen != null)
					{
						try
						{
							workScreen.save();
						}
						catch (Throwable th)
						{
							//remember error source
							thSwitchFrameError = th;
							ifrCurrentError = ifrWorkScreen;
							
							// The user's answer is handled by doSwitchWorkScreen or
							// doClearSwitchWorkScreen.
							projx.showMessage(this,
											  0,
											  5,
											  "An error occurred during storing the data!\n\nWould you nevertheless like to leave the window?",
											  "doSwitchWorkScreen",
											  "doClearSwitchWorkScreen");
						}
					}				
				}
			}
		}
	}
	
	/**
	 * Opens the work screen which was last active before an exception was occurred when the new screen wants to be activated.
	 * 
	 * @param event the action event
	 * @see #doDeactivateWorkScreen(UIWindowEvent)
	 */
	public void doSwitchWorkScreen(UIActionEvent event)
	{
		//do not act on windowDeactivated
		ifrCurrentError = null;
		thSwitchFrameError = null;
		
		if (ifrSwitch != null)
		{
			//event will be ignored
			ifrSwitch.toFront();
			
			//clear last active view
			ifrSwitch = null;
		}
	}

	/**
	 * Signals that the changes of the last active work screen will be lost because an error occurred and report the error.
	 * 
	 * @param event the action event
	 * @see #doDeactivateWorkScreen(UIWindowEvent)
	 */
	public void doClearSwitchWorkScreen(UIActionEvent event)
	{
		try
		{
			//report error
			Throwable thSwitchFrameError = this.thSwitchFrameError;

			// The field is cleared before raising because raise may throw; the finally then resets
			// the switch state either way.
			this.thSwitchFrameError = null;

			ExceptionHandler.raise(thSwitchFrameError);
		}
		finally
		{
			ifrSwitch = null;
			ifrCurrentError = null;
		}
	}
	
	/**
	 * Ignores all events regarding windows changes.
	 */
	public void doIgnoreEvents()
	{
		// Events are handled only while the count is zero; nested ignore and accept calls must
		// stay paired.
		iIgnoreInternalFrameEvents++;
	}
	
	/**
	 * Enables events again.
	 * 
	 * @see #doIgnoreEvents()
	 */
	public void doAcceptEvents()
	{
		iIgnoreInternalFrameEvents--;
	}

	/**
	 * Sets the default bounds of the internal frames, if this method is not called,
	 * the bounds will be calculated.
	 * 
	 * @param rectFrameBounds the default bounds for internal frames
	 */
	public void setDefaultFrameBounds(IRectangle rectFrameBounds)
	{
		this.rectFrameBounds = rectFrameBounds;
	}
	
}   // InternalFrameWorkScreenManager
