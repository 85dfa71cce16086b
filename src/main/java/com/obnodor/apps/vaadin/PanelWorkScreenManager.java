package com.obnodor.apps.vaadin;

import com.obnodor.apps.projx.About;
import com.obnodor.apps.projx.IWorkScreenManager;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.application.Message;
import com.obnodor.rad.application.event.IErrorListener;
import com.vaadin.ui.UI;

import java.lang.ref.WeakReference;

import javax.rad.application.IContent;
import javax.rad.application.IWorkScreen;
import javax.rad.application.IWorkScreenApplication;
import javax.rad.genui.UIDimension;
import javax.rad.genui.UIPoint;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.ui.IContainer;
import javax.rad.ui.IDimension;
import javax.rad.ui.container.IInternalFrame;

/**
 * Default {@link IWorkScreenManager} which loads an {@link IWorkScreen} into an view.
 */
public abstract class PanelWorkScreenManager implements IWorkScreenManager
{
	
	/**
	 * The application.
	 */
	private ProjX projx;
	
	/**
	 * Back-reference to the active container.
	 */
	private WeakReference<IContainer> wrefActive = null;
	
	/** resizes the error dialog when its details are shown or hidden. */
	private static IErrorListener elistener = new IErrorListener()
	{
		/**
		 * {@inheritDoc}
         */
        public void showDetails(com.obnodor.rad.application.Error e)
        {
        	// One static listener serves every error dialog: 580x550 with details shown, 500x150
        	// without, recentred each time.
        	e.setSize(580, 550);
        	e.centerRelativeTo(null);
        }

        /**
         * {@inheritDoc}
         */
        public void hideDetails(com.obnodor.rad.application.Error e)
        {
        	e.setSize(500, 150);
        	e.centerRelativeTo(null);
        }
	};

	/**
     * {@inheritDoc}
     */
	public void init(ProjX application)
	{
		projx = application;
		
		// The desktop pane gets a border layout with no gaps and no margins.
		UIBorderLayout layout = new UIBorderLayout(0, 0);
		layout.setMargins(null);
		
		projx.getDesktopPane().setLayout(layout);
		
		// The listener is looked up by method name, so doConfigureContainer must stay public and
		// keep this name and signature.
		application.eventOpenContainer().addListener(this, "doConfigureContainer");
	}
	
	/**
	 * Activates a container. Only one container can be active at once.
	 * @param container the container that should be activated
	 */
	public void activate(IContainer container)
	{
		addContainerToDesktop(container);
		
		// Held weakly, so the manager does not keep a removed container alive. getActiveContainer
		// may then return null.
		wrefActive = new WeakReference<IContainer>(container);
	}
	
	/**
	 * Adds the created {@link IContainer} to the desktop.
	 * @param container the {@link IContainer} to add to the desktop
	 */
	protected void addContainerToDesktop(IContainer container)
	{
		projx.getDesktopPane().add(container);
	}
	
	/**
	 * Creates a {@link IContainer} that should be used as an active container.
	 * 
	 * @param workScreen the work screen that should be added to the container
	 * @return a container, by default a panel with a border layout is created
	 */
	protected IContainer createPanel(IWorkScreen workScreen)
	{
		return new UIPanel(new UIBorderLayout());
	}
	
	/**
	 * Gets the application.
	 * @return the application
	 */
	protected ProjX getApplication()
	{
		return projx;
	}
	
	/**
	 * {@inheritDoc}
     */
	public IContainer getActiveContainer()
	{
		if (wrefActive != null)
		{
			return wrefActive.get();
		}
		else
		{
			return null;
		}
	}

	/**
	 * {@inheritDoc}
     */
	public boolean isActivated(IContainer container)
	{
		// With no active container, isActivated(null) returns true.
		return (container == (wrefActive != null ? wrefActive.get() : null));
	}
	
	/**
	 * {@inheritDoc}
     */
	@Override
	public boolean isModal(IContainer container)
	{
		return false;
	}

	/**
	 * {@inheritDoc}
     */
	public IContainer createContainer(IWorkScreen workscreen, IWorkScreenApplication.Modality modality)
	{
		// The work screen goes into the panel before the panel is put on the desktop and becomes
		// the active one.
		IContainer container = createPanel(workscreen);
		
		container.add(workscreen);
		
		activate(container);

		return container;
	}

	/**
	 * {@inheritDoc}
     */
	public void destroyContainer(IContainer container)
	{
		// Internal frames are disposed. Any other container is detached from its parent, and one
		// without a parent is left as it is.
		if (container instanceof IInternalFrame)
		{
			((IInternalFrame)container).dispose();
		}
		else
		{
			IContainer parent = container.getParent();
			
			if (parent != null)
			{
				parent.remove(container);
			}
		}
	}
	
	/**
	 * {@inheritDoc}
     */
	public void center(IContainer container)
	{
	}

	/**
	 * {@inheritDoc}
     */
	public void destroy()
	{
		//do nothing
	}
	
	/**
	 * Determines whether no explicit size is set for the given container.
	 * 
	 * @param container the container
	 * @return <code>true</code> if the size of the container is <code>null</code> or both width and height are negative,
	 *         <code>false</code> otherwise
	 */
	private static boolean isSizeUndefined(IContainer container)
	{
		IDimension dimension = container.getSize();

		// Counted as undefined only when the size is null or both sides are negative. A size of
		// (-1, 200) counts as set and is kept.
		if (dimension != null && (dimension.getWidth() >= 0 || dimension.getHeight() >= 0))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Note: This method needs to be public to work with event handling!
	 */
	public void doConfigureContainer(ProjX application, IContainer container, IContent content)
	{
		configureStatusContainer(this, application, container, content);
	}
	
	/**
	 * Configures the given container if the given content is a status container. 
	 *  
	 * @param manager the manager to determine the modality to calculate the location properly
	 * @param application the application to determine the opened work-screens
	 * @param container the container which should be configured 
	 * @param content the content of the container
	 * @return <code>true</code> if the container was configured successfully
	 */
	public static boolean configureStatusContainer(IWorkScreenManager manager, ProjX application, 
			                                       IContainer container, IContent content)
	{
		if (content instanceof About)
		{
			// Default sizes apply only when no size is set: About gets 550x450, messages and
			// errors get 550x150.
			if (isSizeUndefined(container))
			{
				container.setSize(new UIDimension(550, 450));
			}
			
			return true;
		}
		else if (content instanceof Message)
		{
			if (isSizeUndefined(container))
			{
				container.setSize(new UIDimension(550, 150));
			}
			
			return true;
		}
		else if (content instanceof com.obnodor.rad.application.Error)
		{
			if (isSizeUndefined(container))
			{
				container.setSize(new UIDimension(550, 150));
			}
			
			((com.obnodor.rad.application.Error)content).eventShowDetails().addListener(elistener);
			((com.obnodor.rad.application.Error)content).eventHideDetails().addListener(elistener);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Configures the given container if the given content is a modal container. 
	 * 
	 * @param manager the manager to determine the modality to calculate the location properly
	 * @param application the application to determine the opened work-screens
	 * @param container the container which should be configured 
	 * @param content the content of the container
	 * @return <code>true</code> if the container was configured successfully
	 */
	public static boolean configureModalContainer(IWorkScreenManager manager, ProjX application, 
			                                      IContainer container, IContent content)
	{
		// Only modal containers holding a work screen are configured here, and they are always
		// placed without cascading.
		if (manager.isModal(container) && content instanceof IWorkScreen)
		{
			return configureWorkScreenContainer(manager, application, container, content, false);
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Configures the given container if the given content is a container with work screen content. The default container can be configured
	 * with some attributes like its size or position.
	 *  
	 * @param manager the manager to determine the modality to calculate the location properly
	 * @param application the application to determine the opened work-screens
	 * @param container the container which should be configured 
	 * @param content the content of the container
	 * @param cascade <code>true</code> to cascade multiple windows, <code>false</code> to place additional windows at the same location as the first window 
	 *                (by default cascading is set to <code>false</code> for modal windows) 
	 * @return <code>true</code> if the container was configured successfully
	 */
	public static boolean configureWorkScreenContainer(IWorkScreenManager manager, ProjX application, 
			                                           IContainer container, IContent content, boolean cascade)
	{
		if (content instanceof IWorkScreen)
		{
			boolean menuBar = application.getMenu().isMenuBarVisible();
			boolean toolBar = application.getMenu().isToolBarVisible();
			
			// Placement starts at (20, 20). The menu bar adds 25 to y and the tool bar adds 55.
			int locX = 20;
			int locY = 20; 
			
			if (menuBar)
			{
				locY += 25;	//Default menu height
			}
			
			if (toolBar)
			{
				locY += 55;	//Default toolbar height
			}
			
			if (cascade)
			{
				int openContents = application.getOpenWorkScreenCount();
				
				// Example: both bars visible, cascading on, 2 screens open gives locX = 20 + 40 =
				// 60 and locY = 20 + 25 + 55 + 40 = 140.
				if (openContents > 0)
				{
					//Every new work screen should be positioned with a slight offset to the already opened screens
					locX += (20 * openContents); 
					locY += (20 * openContents);
				}		
			}
			
			//Reduce window size and location if it exceeds browser window size
			int browserWindowWidth = UI.getCurrent().getPage().getBrowserWindowWidth();
			int browserWindowHeight = UI.getCurrent().getPage().getBrowserWindowHeight();
			
			int width;
			int height;
			
			if (!content.isPreferredSizeSet())
			{
				if (browserWindowWidth > 0 && browserWindowHeight > 0)
				{
					// Without a preferred size, the container takes three quarters of the browser
					// window: 1200x800 gives 900x600. When the window size is unknown it gets
					// 800x600.
					width = (int) ((float) browserWindowWidth / 4f * 3f);
					height = (int) ((float) browserWindowHeight / 4f * 3f);
				}
				else
				{
					//Default size if browser window is undefined
					width = 800;
					height = 600;
				}
				
				container.setSize(new UIDimension(width, height));
			}
			else
			{
				IDimension contentSize = content.getPreferredSize(); 
				// A preferred size is padded by 2 in width and 55 in height. This branch sets no
				// size until the end.
				width = contentSize.getWidth() + 2;
				height = contentSize.getHeight() + 55;
			}	
			
			// The container is shifted left first. Only when the overflow exceeds locX is x set to
			// 0 and the width cut. Example: width 1182 at x 60 in 1200 gives delta 42 ≤ 60, so x
			// becomes 18.
			if (browserWindowWidth > 0 && width + locX > browserWindowWidth)
			{
				int delta = width + locX - browserWindowWidth;
				
				if (delta <= locX)
				{
					//Is sufficient to shift the window a little bit to the left
					locX -= delta;
				}
				else
				{
					int shift = delta - locX;
					
					locX = 0;
					
					width -= shift;
				}		
			}
			
			if (browserWindowHeight > 0 && height + locY > browserWindowHeight)
			{
				int delta = height + locY - browserWindowHeight;
				
				if (delta <= locY)
				{
					//Is sufficient to shift the window a little bit upper
					locY -= delta;
				}
				else
				{
					// Here y restarts below the bars (25 for the menu, 60 for the tool bar). The
					// height loses both the remaining overflow and that new y.
					int shift = delta - locY;
					
					locY = 0;
					
					if (menuBar)
					{
						locY += 25; //Height of menu bar
					}
					
					if (toolBar)
					{
						locY += 60; //Height of toolbar
					}
					
					height -= (shift + locY);
				}		
			}
			
			container.setSize(new UIDimension(width, height));
			
			// Without cascading only the size is set, and the location stays as the container has
			// it.
			if (cascade)
			{
				container.setLocation(new UIPoint(locX, locY));
			}
			
			return true;
		}
		
		return false;
	}
}
