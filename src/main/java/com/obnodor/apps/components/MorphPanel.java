package com.obnodor.apps.components;

import com.obnodor.rad.application.Dialog;
import com.obnodor.util.ArrayUtil;

import java.beans.Beans;

import javax.rad.application.IWorkScreen;
import javax.rad.application.IWorkScreenApplication;
import javax.rad.genui.UIComponent;
import javax.rad.genui.UIFactoryManager;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.container.UIInternalFrame;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.container.UIScrollPanel;
import javax.rad.genui.container.UISplitPanel;
import javax.rad.genui.container.UITabsetPanel;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.genui.layout.UIFlowLayout;
import javax.rad.genui.layout.UIFormLayout;
import javax.rad.model.IDataBook;
import javax.rad.model.ModelException;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.IDimension;
import javax.rad.ui.IImage;
import javax.rad.ui.IInsets;
import javax.rad.ui.ILayout;
import javax.rad.ui.container.IDesktopPanel;
import javax.rad.ui.container.ISplitPanel;
import javax.rad.ui.container.ITabsetPanel;
import javax.rad.ui.control.ITable;
import javax.rad.ui.event.ActionHandler;
import javax.rad.ui.event.IActionListener;
import javax.rad.ui.event.TabsetHandler;
import javax.rad.ui.event.UIActionEvent;
import javax.rad.ui.event.UIMouseEvent;
import javax.rad.ui.event.UITabsetEvent;
import javax.rad.ui.event.type.mouse.IMousePressedListener;
import javax.rad.ui.event.type.tabset.ITabActivatedListener;
import javax.rad.ui.event.type.tabset.ITabClosedListener;
import javax.rad.ui.event.type.tabset.ITabDeactivatedListener;
import javax.rad.ui.event.type.tabset.ITabMovedListener;

/**
 * A panel that shows its components as tabs, as master/detail split, as popups or inline.
 */
public class MorphPanel extends UIPanel implements ITabsetPanel, ISplitPanel
{
	/** 
	 * The display mode enumeration describes different ways to morph a tab layout.
	 * 
	 */
	public enum DisplayMode
	{
		/** The tabs will be shown as modal popup dialog chosen in the tab 
		 * header after the dialog is complete the tab header will be shown again. */
		Popup,
		/** The tabs will be shown as inline component instead of a popup dialog. */
		Inline,
		/** The tabs will be shown as tab layout. */
		Tabset,
		/** The tabs will be shown with master detail split (first tab component is the master, other components are the detail). */
		Split;
	}
	
	/**
	 * The navigation mode describes how the user switches between the components in popup and inline mode.
	 */
	public enum NavigationMode
	{
		/** With the tab header, buttons open the components; without it, a double click on the master table opens the first detail. */
		Buttons,
		/** Neither tab buttons nor double click: the button panel or the code switches the components. */
		None;
	}
	
	/** Handler stores the listener. */
	private TabsetHandler<ITabClosedListener> eventTabClosed = null;
	/** Handler stores the listener. */
	private TabsetHandler<ITabMovedListener> eventTabMoved = null;
	/** Handler stores the listener. */
	private TabsetHandler<ITabActivatedListener> eventTabActivated = null;
	/** Handler stores the listener. */
	private TabsetHandler<ITabDeactivatedListener> eventTabDeactivated = null;
	
	/** Handler stores the listener. */
	private ActionHandler eventOk = new ActionHandler();	
	/** Handler stores the listener. */
	private ActionHandler eventCancel = new ActionHandler();
	
	/** Stores the individual tab image change. */
	private ArrayUtil<IImage> images = new ArrayUtil<IImage>();
	/** Stores the individual tab text change. */
	private ArrayUtil<String> texts = new ArrayUtil<String>();
	/** Stores the individual tab enabled change. */
	private ArrayUtil<Boolean> enabled = new ArrayUtil<Boolean>();
	/** The selected index. */
	private int selectedIndex = -1;
	/** The divider position. */
	private int dividerPosition = -1;
	
	/** The display mode. */
	private DisplayMode displayMode = DisplayMode.Tabset;
	/** The button mode for the popups. */
	private Dialog.ButtonMode buttonMode = null;
	
	/** Style for tab header. */
	private boolean tabHeaderVisible = true;
	
	/** The size for popup dialog. */
	private IDimension popupSize = null;
	
	/** The layout for the buttons. */
	private UIFlowLayout layButtons = new UIFlowLayout();
	/** The panel for the buttons. */
	private UIPanel panButtons = new UIPanel();
	
	/** The navigation mode in popup and inline mode. */
	private NavigationMode navigationMode = NavigationMode.Buttons;
	/** Whether the button panel is shown. */
	private boolean buttonPanelVisible = false;
	/** Whether the previous and next buttons keep the visibility set by the user. */
	private boolean manualButtonVisibility = false;
	/** Whether the component shown in popup or inline mode scrolls. */
	private boolean autoScroll = true;
	/** The layout of the button panel. */
	private UIFormLayout layButtonPanel = new UIFormLayout();
	/** The button panel with previous, next, ok and cancel. */
	private UIPanel buttonPanel = new UIPanel(layButtonPanel);
	/** The previous button. */
	private UIButton butPrevious = new UIButton("Previous");
	/** The next button. */
	private UIButton butNext = new UIButton("Next");
	/** The ok button. */
	private UIButton butOk = new UIButton("OK");
	/** The cancel button. */
	private UIButton butCancel = new UIButton("Cancel");
	
	/** The split panel for master detail view. */
	private UISplitPanel splitPanel = new UISplitPanel();
	
	/** The tab panel for master detail view. */
	private UITabsetPanel tabDetails = new UITabsetPanel();
	
	/** The tab panel. */
	private UITabsetPanel tabsetPanel = new UITabsetPanel();
	
	/** The internal frame.*/
	private UIInternalFrame internFrame = null;
	
	/** The double click configured table. */
	private ITable configuredDoubleClickTable = null;
	/** The double click configured table data book. */
	private IDataBook configuredDoubleClickDataBook = null;
	/** The setting for configured data book. */
	private boolean originalReadOnly;

	/** The whether the preview is for design time. */
	private boolean designTime = Beans.isDesignTime(); 
	
	/**
	 * Constructor.
	 */
	public MorphPanel()
	{
		layButtons.setMargins(5, 5, 5, 5);
		layButtons.setHorizontalGap(5);
		layButtons.setVerticalGap(5);
		layButtons.setMargins(5, 5, 5, 5);
		layButtons.setComponentAlignment(3);
		
		panButtons.setLayout(layButtons);
		panButtons.setName(".Control");
		
		if (designTime)
		{
			//in design time, pressing the button panel selects the first tab
			panButtons.getUIResource().eventMousePressed().addListener(new IMousePressedListener()
			{
				@Override
				public void mousePressed(UIMouseEvent e)
				{
					if (getComponentCount() > 0)
					{
						setSelectedIndex(0);
					}
				}
			});
		}

		tabsetPanel.eventTabActivated().addListener(new ITabActivatedListener()
		{
			@Override
			public void tabActivated(UITabsetEvent pEvent)
			{
				if (getComponentCount() > 0)
				{
					// The new index is clamped to at least 0, so a new index of -1 cannot reach
					// setSelectedIndex as a negative value.
					setSelectedIndex(Math.max(0, pEvent.getNewIndex()));
				}
			}
		});
	
		tabDetails.eventTabActivated().addListener(new ITabActivatedListener()
		{
			@Override
			public void tabActivated(UITabsetEvent pEvent)
			{
				if (getComponentCount() > 1)
				{
					// The detail tabset holds components 1 to n-1, so detail tab k is component
					// k+1. For example, detail tab 0 selects component 1.
					setSelectedIndex(Math.max(0, pEvent.getNewIndex() + 1));
				}
			}
		});
		
		// super.setLayout is used because this class's setLayout ignores every layout, which keeps
		// the border layout fixed.
		super.setLayout(new UIBorderLayout());
		getUIResource().add(tabsetPanel.getUIResource(), UIBorderLayout.CENTER);
		
		// With these defaults, ok saves the enclosing work screen and cancel reloads it, if there
		// is one.
		eventOk.setDefaultListener(this, "doSave");
		eventCancel.setDefaultListener(this, "doReload");
		
		// The button panel holds, from the right, cancel, ok, next and previous.
		butPrevious.eventAction().addListener(this, "doPrevious");
		butNext.eventAction().addListener(this, "doNext");
		butOk.eventAction().addListener(this, "fireEventOk");
		butCancel.eventAction().addListener(this, "fireEventCancel");
		
		buttonPanel.add(butPrevious, layButtonPanel.getConstraints(-4, 0));
		buttonPanel.add(butNext, layButtonPanel.getConstraints(-3, 0));
		buttonPanel.add(butOk, layButtonPanel.getConstraints(-2, 0));
		buttonPanel.add(butCancel, layButtonPanel.getConstraints(-1, 0));
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ILayout getLayout() 
	{
		// The layout is not exposed, so callers cannot replace the internal border layout.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setLayout(ILayout pLayout) 
	{
	}
	
	/**
	 * {@inheritDoc}
	 */
	public @Override void add(IComponent pComponent, Object pConstraints, int pIndex)
	{
		// The image, text and enabled lists stay parallel to the component list: one entry per
		// component at the same index. The constraint is taken as the tab text, so it must be a
		// String or null.
		if (pIndex < 0)
		{
			images.add(null);
			texts.add((String)pConstraints);
			enabled.add(true);
		}
		else
		{
			images.add(pIndex, null);
			texts.add(pIndex, (String)pConstraints);
			enabled.add(pIndex, true);
		}
		
		// The constraint has been consumed as tab text, so null is passed on to the panel.
		super.add(pComponent, null, pIndex);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void addInternal(IContainer pContainer,
							   int pReserved,
							   UIComponent pComponent,
							   Object pConstraints, 
							   int pIndex)
	{
		super.addInternal(pContainer, -1, pComponent, pConstraints, pIndex);
		
		// Inserting at or before the selected position shifts the selected component up by one, so
		// the index moves with it. For example, with selection 2 and an insert at 1, the selection
		// becomes 3. A negative index means append and leaves the selection alone.
		if (selectedIndex >= 0 && pIndex >= 0 && pIndex <= selectedIndex)
		{
			selectedIndex++;
		}
		
		configureDisplayMode();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void remove(int pIndex)
	{
		// A selection that is now past the end is reset to 0 by configureDisplayMode.
		super.remove(pIndex);
		
		// A selection behind the removed component moves down with it.
		if (pIndex < selectedIndex)
		{
			selectedIndex--;
		}
		
		images.remove(pIndex);
		texts.remove(pIndex);
		enabled.remove(pIndex);
		
		configureDisplayMode();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
	
		configureDisplayMode();
		configureDoubleClickOpen();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeNotify()
	{
		super.removeNotify();

		configureDoubleClickOpen();
	}

	/**
	 * Gets the selected index.
	 * 
	 * @return the selected tab index
	 */
	public int getSelectedIndex()
	{
		return selectedIndex;
	}
	
	/**
	 * Sets the selected index.
	 * 
	 * @param pSelectedIndex the selected tab index to set
	 */
	public void setSelectedIndex(int pSelectedIndex)
	{
		// With no components the selection becomes -1 and there is nothing to show. Otherwise any
		// index outside 0 to count-1 throws.
		if (getComponentCount() == 0)
		{
			selectedIndex = -1;
			return;
		}
		else if (pSelectedIndex < 0 || pSelectedIndex >= getComponentCount())
		{
			throw new IndexOutOfBoundsException("Index: " + pSelectedIndex + ", Tab count: " + getComponentCount());
		}
		
		// Deactivation is reported before any state changes, and only when a tab was selected and
		// the index really changes.
		if (eventTabDeactivated != null)
		{
			if (selectedIndex >= 0 && pSelectedIndex != selectedIndex)
			{
				eventTabDeactivated.dispatchEvent(new UITabsetEvent(this, 
																    UITabsetEvent.TAB_DEACTIVATED, 
																    System.currentTimeMillis(), 
																    0, 
																    selectedIndex, 
																    pSelectedIndex));
			}
		}
		
		// The previous index is kept for the activated event fired at the end.
		int oldIndex = selectedIndex;
		
		selectedIndex = pSelectedIndex;

		if (displayMode == DisplayMode.Tabset)
		{
			if (tabHeaderVisible)
			{
				tabsetPanel.setSelectedIndex(pSelectedIndex);
			}
			else
			{
				getUIResource().removeAll();
				//no tab header, just switch visibility of the components
				getUIResource().add(getComponent(pSelectedIndex).getUIResource(), UIBorderLayout.CENTER);
				addButtonPanel();
				
				int count = getComponentCount();
				for (int i = 0; i < count; i++)
				{
					getComponent(i).setVisible(i == pSelectedIndex);
				}
			}
		}
		else if (displayMode == DisplayMode.Popup || displayMode == DisplayMode.Inline)
		{
			// Index 0 is the master shown in place; any higher index opens that component in a
			// dialog.
			if (pSelectedIndex > 0)
			{
				if (configuredDoubleClickDataBook != null && !designTime)
				{
					try
					{
						// While a detail is shown, the master data book goes back to its own
						// read-only setting. It was forced read-only when double-click opening was
						// set up.
						configuredDoubleClickDataBook.setReadOnly(originalReadOnly);
					}
					catch (ModelException e)
					{
						error(e);
					}
				}
				
				UIPanel panel = new UIPanel(new UIBorderLayout());
				
				// The property is set only around the Dialog constructor and reset right after, so
				// it affects only this dialog's creation.
				getFactory().setProperty("vaadin.component.client_layouts", true);
				Dialog dialog = new Dialog(panel);
				getFactory().setProperty("vaadin.component.client_layouts", false);
				if (buttonMode != null)
				{
					dialog.setButtonMode(buttonMode);
				}
				// These forward the dialog's ok and cancel to this panel's own handlers. They are
				// registered before the closing listeners.
				dialog.eventOk().addListener(this, "fireEventOk");
				dialog.eventCancel().addListener(this, "fireEventCancel");
				//close the popup on pressing cancel or ok
				dialog.eventOk().addListener(this, "doClosePopup");
				dialog.eventCancel().addListener(this, "doClosePopup");
				
				if (designTime)
				{
					//name the button for the designer
					dialog.getOkButton().setName(".Control");
				}
				
				UIComponent selectedComponent = getComponent(pSelectedIndex);

				if (autoScroll)
				{
					UIScrollPanel scrollPanel = new UIScrollPanel();
					
					scrollPanel.getUIResource().add(getComponent(pSelectedIndex).getUIResource());
					panel.getUIResource().add(scrollPanel.getUIResource());
				}
				else
				{
					panel.getUIResource().add(getComponent(pSelectedIndex).getUIResource());
				}
					
				String title = translate(getTextAt(pSelectedIndex));
				
				if (popupSize != null)
				{
					dialog.setPreferredSize(popupSize);
				}
				else if (selectedComponent.isPreferredSizeSet() )
				{
					dialog.setPreferredSize(selectedComponent.getPreferredSize());
				}
				else
				{
					//default size
					dialog.setPreferredSize(640, 480);
				}
				
				if (displayMode == DisplayMode.Inline)
				{
					//hide the header in inline mode
					panButtons.setVisible(false);
					
					// Index 0 of the native panel is the master, because configureDisplayMode adds
					// it before the button panel. The dialog therefore takes over exactly that
					// slot.
					dialog.notifyVisible();
					
					//replace the master component with the dialog
					getUIResource().remove(0);
					getUIResource().add(dialog.getUIResource(), UIBorderLayout.CENTER, 0);
				}
				else if (designTime)
				{
					//design time preview of the popup
					IDesktopPanel desktopPanel = getDesktopPanel();

					UIInternalFrame intern = new UIInternalFrame(desktopPanel);
					intern.setResizable(false);
					intern.setTitle(title);
					intern.setMaximizable(false);
					intern.setIconifiable(false);
					
					intern.add(dialog, null);
					
					//detach the frame from its parent to enable the frame to be added here
					intern.getParent().remove(intern);
					intern.setVisible(true);
					
					//replace the master component with the frame
					getUIResource().remove(0);
					getUIResource().add(intern.getUIResource(), UIBorderLayout.CENTER, 0);
				}
				else
				{
					try
					{
						// This also ends in the catch when getApplication finds no work-screen
						// application and returns null.
						getApplication().openContent(this, title, true, dialog);
					}
					catch (Throwable t)
					{
						//used application is not WorkScreenApplication, so open an internal frame for the popup
						IDesktopPanel desktopPanel = getDesktopPanel();
						
						internFrame = new UIInternalFrame(desktopPanel);
						internFrame.setResizable(true);
						internFrame.setTitle(title);
						internFrame.setMaximizable(false);
						internFrame.setIconifiable(false);
						internFrame.setModal(true);
						internFrame.add(dialog, UIBorderLayout.CENTER);
						// Closing the frame cancels the dialog, and the dialog's cancel listeners
						// then call doClosePopup.
						internFrame.eventWindowClosing().addListener(dialog, "doCancel", 0);
						dialog.notifyVisible();
						internFrame.pack();
						internFrame.centerRelativeTo(desktopPanel);
						internFrame.setVisible(true);
					}
					
					//add the dialog to its parent again, centered
					dialog.getParent().add(dialog, UIBorderLayout.CENTER);
				}
			}
			else
			{
				if (configuredDoubleClickDataBook != null && !designTime)
				{
					try
					{
						//set master read only before returning to it
						configuredDoubleClickDataBook.setReadOnly(true);
					}
					catch (ModelException e)
					{
						error(e);
					}
				}
				
				// In popup mode at runtime the master never leaves the panel, so only inline mode
				// and the design preview swap it back in.
				if (designTime || displayMode == DisplayMode.Inline)
				{
					panButtons.setVisible(tabHeaderVisible && navigationMode != NavigationMode.None);
					
					getUIResource().remove(0);
	
					//show the master component again
					getUIResource().add(getComponent(0).getUIResource(), UIBorderLayout.CENTER, 0);
				}
			}
			
			// Among the tab components, only the selected one stays visible.
			if (designTime || displayMode == DisplayMode.Inline)
			{
				int count = getComponentCount();
				for (int i = 0; i < count; i++)
				{
					getComponent(i).setVisible(i == selectedIndex);
				}
			}
		}
		else if (displayMode == DisplayMode.Split)
		{
			if (getComponentCount() > 1)
			{
				if (tabHeaderVisible)
				{
					// Selecting the master in split mode keeps the first detail tab showing.
					if (pSelectedIndex <= 0)
					{
						tabDetails.setSelectedIndex(0);
					}
					else
					{
						tabDetails.setSelectedIndex(pSelectedIndex - 1);
					}
				}
				else
				{
					((IContainer)((UIComponent)splitPanel.getSecondComponent()).getUIResource()).removeAll();
					//no tab header, just switch visibility of the components
					((IContainer)((UIComponent)splitPanel.getSecondComponent()).getUIResource()).add(getComponent(Math.max(1, pSelectedIndex)).getUIResource());
					
					int count = getComponentCount();
					for (int i = 1; i < count; i++)
					{
						getComponent(i).setVisible(i == Math.max(1, pSelectedIndex));
					}
				}
			}
		}

		configureButtonVisibility();
		
		// Activation is reported after the view has switched, and only on a real change to a valid
		// index.
		if (eventTabActivated != null)
		{
			if (selectedIndex >= 0 && oldIndex != selectedIndex)
			{
				eventTabActivated.dispatchEvent(new UITabsetEvent(this, 
																  UITabsetEvent.TAB_ACTIVATED, 
																  System.currentTimeMillis(), 
																  0,
																  oldIndex,
																  selectedIndex));
			}
		}
	}
	
	/**
	 * Gets the tab positioning policy for this tab panel.
	 * <p>
	 * The allowable values are: <code>ITabsetPanel.WRAP_TAB_LAYOUT</code>,
	 * <code>ITabsetPanel.SCROLL_TAB_LAYOUT</code>. 
	 *
	 * @return the tab layout policy. The default value is: <code>ITabsetPanel.WRAP_TAB_LAYOUT</code> 
	 */
	public int getTabLayoutPolicy()
	{
		return tabsetPanel.getTabLayoutPolicy();
	}

	/**
	 * Sets the tab positioning policy for this tab panel.
	 * <p>
	 * The allowable values are: <code>ITabsetPanel.WRAP_TAB_LAYOUT</code>,
	 * <code>ITabsetPanel.SCROLL_TAB_LAYOUT</code>. 
	 *
	 * @param pTabLayoutPolicy the tab layout policy. The allowable values are 
	 * <code>ITabsetPanel.WRAP_TAB_LAYOUT</code>, <code>ITabsetPanel.SCROLL_TAB_LAYOUT</code>, 
	 * and <code>ITabsetPanel.AUTO_TAB_LAYOUT</code>.
	 */
	public void setTabLayoutPolicy(int pTabLayoutPolicy)
	{
		tabsetPanel.setTabLayoutPolicy(pTabLayoutPolicy);
		tabDetails.setTabLayoutPolicy(pTabLayoutPolicy);
	}
	
	/**
	 * Gets the split pane orientation.
	 *
	 * @return the orientation
	 */
	public int getOrientation()
	{
		return splitPanel.getOrientation();
	}

	/**
	 * Sets the spit pane orientation.
	 *
	 * @param pOrientation the orientation to set
	 */
	public void setOrientation(int pOrientation)
	{
		splitPanel.setOrientation(pOrientation);
	}

	/**
	 * Gets the divider position.
	 *
	 * @return the divider position
	 */
	public int getDividerPosition()
	{
		return splitPanel.getDividerPosition();
	}

	/**
	 * Sets the divider position.
	 *
	 * @param pDividerPosition the divider position to set
	 */
	public void setDividerPosition(int pDividerPosition)
	{
		dividerPosition = pDividerPosition;
		splitPanel.setDividerPosition(pDividerPosition);
	}
	
	/**
	 * Gets the alignement of the divider.
	 *
	 * @return the divider alignment
	 */
	public int getDividerAlignment()
	{
		return splitPanel.getDividerAlignment();
	}
	/**
	 * Sets the alignement of the divider.
	 *
	 * @param pDividerAlignment the divider alignment to set
	 */
	public void setDividerAlignment(int pDividerAlignment)
	{
		splitPanel.setDividerAlignment(pDividerAlignment);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public IComponent getFirstComponent() 
	{
		if (getComponentCount() > 0)
		{
			return getComponent(0);
		}
		else
		{
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFirstComponent(IComponent pFirstComponent)
	{
		// Removing first and then adding at 0 keeps the other components at their indexes.
		if (getComponentCount() > 0)
		{
			remove(0);
		}
		
		add(pFirstComponent, 0);
	}

	/**
	 * {@inheritDoc}
	 */
	public IComponent getSecondComponent() 
	{
		if (getComponentCount() > 1)
		{
			return getComponent(1);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setSecondComponent(IComponent pSecondComponent)
	{
		// With no components a placeholder panel is inserted at 0, so the new component lands at
		// index 1. With exactly one component it is simply appended at 1.
		if (getComponentCount() > 1)
		{
			remove(1);
		}
		else if (getComponentCount() == 0)
		{
			add(new UIPanel());
		}
		
		add(pSecondComponent, 1);
	}
	
	/**
	 * Gets the tab placement. Example: north, south, east, west.
	 *
	 * @return the placement
	 */
	public int getTabPlacement()
	{
		return tabsetPanel.getTabPlacement();
	}

	/**
	 * Sets the tab placement. Example: north, south, east, west.
	 * Using popup only button placement is possible. 
	 * 
	 * @param pPlacement the placement to set
	 */
	public void setTabPlacement(int pPlacement)
	{
		tabsetPanel.setTabPlacement(pPlacement);
		tabDetails.setTabPlacement(pPlacement);
		
		configureDisplayMode();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isDragable()
	{
		return tabsetPanel.isDragable();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDragable(boolean pDragable)
	{
		tabsetPanel.setDragable(pDragable);
		tabDetails.setDragable(pDragable);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isClosableAt(int pIndex)
	{
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setClosableAt(int pIndex, boolean pClosable)
	{
		//not used, close button should not be visible
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isEnabledAt(int pIndex) 
	{
		return enabled.get(pIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setEnabledAt(int pIndex, boolean pEnabled) 
	{
		enabled.set(pIndex, pEnabled);

		configureDisplayMode();
	}

	/**
	 * {@inheritDoc}
	 */
	public IImage getIconAt(int pIndex) 
	{
		return images.get(pIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setIconAt(int pIndex, IImage pImage)
	{
		images.set(pIndex, pImage);

		configureDisplayMode();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getTextAt(int pIndex)
	{
		return texts.get(pIndex);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setTextAt(int pIndex, String pText)
	{
		texts.set(pIndex, pText);
		
		configureDisplayMode();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isNavigationKeysEnabled()
	{
		return tabsetPanel.isNavigationKeysEnabled();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setNavigationKeysEnabled(boolean pNavigationKeysActive)
	{
		tabsetPanel.setNavigationKeysEnabled(pNavigationKeysActive);
		tabDetails.setNavigationKeysEnabled(pNavigationKeysActive);
	}

	/**
	 * Gets the TabClosed event handler.
	 * 
	 * @return the TabClosed event handler
	 */
	public TabsetHandler<ITabClosedListener> eventTabClosed()
	{
		if (eventTabClosed == null)
		{
			eventTabClosed = new TabsetHandler<ITabClosedListener>(ITabClosedListener.class);
		}
		
		return eventTabClosed;
	}
	
	/**
	 * Gets the TabMoved event handler.
	 * 
	 * @return the TabMoved event handler
	 */
	public TabsetHandler<ITabMovedListener> eventTabMoved()
	{
		if (eventTabMoved == null)
		{
			eventTabMoved = new TabsetHandler<ITabMovedListener>(ITabMovedListener.class);
		}
		
		return eventTabMoved;		
	}
	
	/**
	 * Gets the TabActivated event handler.
	 * 
	 * @return the TabActivated event handler
	 */
	public TabsetHandler<ITabActivatedListener> eventTabActivated()
	{
		if (eventTabActivated == null)
		{
			eventTabActivated = new TabsetHandler<ITabActivatedListener>(ITabActivatedListener.class);
		}
		
		return eventTabActivated;		
	}
	
	/**
	 * Gets the TabDeactivated event handler.
	 * 
	 * @return the TabDeactivated event handler
	 */
	public TabsetHandler<ITabDeactivatedListener> eventTabDeactivated()
	{
		if (eventTabDeactivated == null)
		{
			eventTabDeactivated = new TabsetHandler<ITabDeactivatedListener>(ITabDeactivatedListener.class);
		}
		
		return eventTabDeactivated;		
	}

	/**
	 * Closes the popup.
	 */
	public void doClosePopup() 
	{
		if (internFrame != null)
		{
			internFrame.dispose();
			internFrame = null;
		}
		
		if (displayMode == DisplayMode.Popup || displayMode == DisplayMode.Inline)
		{
			setSelectedIndex(0);
		}
	}

	/**
	 * Gets the used {@link IWorkScreenApplication} object.
	 * 
	 * @return the application object
	 */
	protected IWorkScreenApplication getApplication()
	{
		// This returns null when no ancestor is an IWorkScreenApplication.
		IContainer parent = getParent();
		
		while (parent != null && !(parent instanceof IWorkScreenApplication))
		{
			parent = parent.getParent();
		}
		
		return (IWorkScreenApplication)parent;
	}

	/**
	 * Gets the current {@link IWorkScreen} from parents.
	 * 
	 * @return the root of the view
	 */
	protected IWorkScreen getWorkScreen()
	{
		IContainer parent = getParent();
		
		while (parent != null && !(parent instanceof IWorkScreen))
		{
			parent = parent.getParent();
		}

		return (IWorkScreen)parent;
	}

	/**
	 * Gets the desktop panel.
	 * 
	 * @return the desktop panel
	 */
	protected IDesktopPanel getDesktopPanel()
	{
		IContainer parent = getParent();
		
		while (parent != null && !(parent instanceof IDesktopPanel))
		{
			parent = parent.getParent();
		}
		
		return (IDesktopPanel)parent;
	}
	
	/**
	 * Gets the first {@link ITable} component from given root.
	 * 
	 * @param pComponent - the root component
	 * @return the underlying table
	 */
	protected ITable getMasterTable(IComponent pComponent)
	{
		// The search is depth-first in child order, and the first table found wins. It returns
		// null if there is none.
		if (pComponent instanceof ITable)
		{
			return (ITable)pComponent;
		}
		
		if (pComponent instanceof IContainer)
		{
			IContainer container = (IContainer)pComponent;
			
			int count = container.getComponentCount();
			
			for (int i = 0; i < count; i++)
			{
				ITable table = getMasterTable(container.getComponent(i));
				
				if (table != null)
				{
					return table;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Configures the double click open mode. 
	 */
	protected void configureDoubleClickOpen()
	{
		// Any earlier wiring is undone first, so repeated calls do not stack click listeners, and
		// the data book gets back the read-only state it had before and is no longer switched.
		if (configuredDoubleClickTable != null)
		{
			configuredDoubleClickTable.eventMouseClicked().removeListener(this);
			
			if (configuredDoubleClickDataBook != null && !designTime)
			{
				try
				{
					configuredDoubleClickDataBook.setReadOnly(originalReadOnly);
				}
				catch (ModelException e)
				{
					error(e);
				}
			}
			
			configuredDoubleClickTable = null;
			configuredDoubleClickDataBook = null;
		}
		
		// Double-click opening is only wired when attached, with the header hidden, in popup or
		// inline mode, unless the navigation mode is None. In that state no buttons are visible, so
		// double-clicking the master table is the way to open component 1.
		if (isNotified() && !tabHeaderVisible && navigationMode != NavigationMode.None && (displayMode == DisplayMode.Popup || displayMode == DisplayMode.Inline))
		{
			configuredDoubleClickTable = getMasterTable(getComponent(0));
			
			if (configuredDoubleClickTable != null)
			{
				configuredDoubleClickDataBook = configuredDoubleClickTable.getDataBook();
				if (configuredDoubleClickDataBook != null && !designTime)
				{
					// The data book's own setting is captured so it can be restored when a detail
					// opens or the wiring is undone.
					originalReadOnly = configuredDoubleClickDataBook.isReadOnly();
					
					try
					{
						configuredDoubleClickDataBook.setReadOnly(true);
						configuredDoubleClickTable.eventMouseClicked().addListener(this, "doMouseClicked");
					}
					catch (ModelException e)
					{
						error(e);
					}				
				}
			}
		}
	}
	
	/**
	 * Handle for master table for popup lookup.
	 * 
	 * @param pEvent - the mouse event
	 * @throws Throwable If an exception occurs
	 */
	public void doMouseClicked(UIMouseEvent pEvent) throws Throwable
	{
		// Only a double click with a selected row opens the first detail.
		if (pEvent.getClickCount() == 2 && configuredDoubleClickDataBook != null && configuredDoubleClickDataBook.getSelectedRow() >= 0)
		{
			setSelectedIndex(1);
		}
	}
	
	/**
	 * Configures the inner components with the settings.
	 */
	protected void configureDisplayMode()
	{
		int count = getComponentCount();
		
		// Dispatch is switched off while the tabsets are emptied and refilled, so that this
		// rebuild does not reach setSelectedIndex through the tab-activated listeners added in the
		// constructor. It is switched back on only for the tabset that the current mode actually
		// shows.
		tabsetPanel.eventTabActivated().setDispatchEventsEnabled(false);
		tabDetails.eventTabActivated().setDispatchEventsEnabled(false);
		
		getUIResource().removeAll();
		
		panButtons.removeAll();
		
		((IContainer)((UIComponent)splitPanel.getFirstComponent()).getUIResource()).removeAll();
		((IContainer)((UIComponent)splitPanel.getSecondComponent()).getUIResource()).removeAll();
		
		tabDetails.getUIResource().removeAll();
		tabsetPanel.getUIResource().removeAll();
		
		if (displayMode == DisplayMode.Tabset)
		{
			if (tabHeaderVisible)
			{
				for (int i = 0; i < count; i++)
				{
					tabsetPanel.getUIResource().add(getComponent(i).getUIResource(), translate(getTextAt(i)));
					tabsetPanel.getUIResource().setEnabledAt(i, enabled.get(i).booleanValue());
				}

				getUIResource().add(tabsetPanel.getUIResource(), UIBorderLayout.CENTER);
				
				tabsetPanel.eventTabActivated().setDispatchEventsEnabled(true);
			}
		}
		else if (displayMode == DisplayMode.Popup || displayMode == DisplayMode.Inline)
		{
			if (count > 0)
			{
				getUIResource().add(getComponent(0).getUIResource(), UIBorderLayout.CENTER);
			}
			
			// Buttons start at 1, because component 0 is the master shown in the centre.
			for (int i = 1; i < count; i++)
			{
				UIButton button = new UIButton();
				button.setName(getClass().getSimpleName() + ".Tab.Control");
				button.setText(translate(getTextAt(i)));
				button.setImage(getIconAt(i));
				// The action command carries the component index, and the listener parses it back.
				// The buttons are rebuilt on every configure, so the index stays current.
				button.setActionCommand("" + i);
				button.eventAction().addListener(new IActionListener()
				{
					public void action(UIActionEvent pActionEvent)
					{
						int index = Integer.parseInt(pActionEvent.getActionCommand());
						
						setSelectedIndex(index);
					}
				});
			
				panButtons.add(button);
				button.setEnabled(enabled.get(i).booleanValue());
			}

			String position;
			// Placement 2 puts the buttons West, 3 South and 4 East, with a vertical flow on the
			// sides. Any other value gives North with a horizontal flow.
			switch (getTabPlacement())
			{
				case 2:
					position = UIBorderLayout.WEST;
					layButtons.setHorizontalAlignment(1);
					layButtons.setVerticalAlignment(0);
					layButtons.setOrientation(UIFlowLayout.VERTICAL);
					break;
				case 3:
					position = UIBorderLayout.SOUTH;
					layButtons.setHorizontalAlignment(2);
					layButtons.setVerticalAlignment(1);
					layButtons.setOrientation(UIFlowLayout.HORIZONTAL);
					break;
				case 4:
					position = UIBorderLayout.EAST;
					layButtons.setHorizontalAlignment(1);
					layButtons.setVerticalAlignment(0);
					layButtons.setOrientation(UIFlowLayout.VERTICAL);
					break;
				default:
					position = UIBorderLayout.NORTH;
					layButtons.setHorizontalAlignment(2);
					layButtons.setVerticalAlignment(1);
					layButtons.setOrientation(UIFlowLayout.HORIZONTAL);
			}
			
			getUIResource().add(panButtons.getUIResource(), position);
			
			// With the header hidden, the button panel is still laid out but invisible.
			panButtons.setVisible(tabHeaderVisible && navigationMode != NavigationMode.None);
		}
		else if (displayMode == DisplayMode.Split)
		{
			if (count > 0)
			{
				((IContainer)((UIComponent)splitPanel.getFirstComponent()).getUIResource()).add(getComponent(0).getUIResource());
				getComponent(0).setVisible(true);
			}
			
			if (tabHeaderVisible)
			{
				for (int i = 1; i < count; i++)
				{
					tabDetails.getUIResource().add(getComponent(i).getUIResource(), translate(getTextAt(i)));
					tabDetails.getUIResource().setEnabledAt(i - 1, enabled.get(i).booleanValue());
				}
				
				((IContainer)((UIComponent)splitPanel.getSecondComponent()).getUIResource()).add(tabDetails.getUIResource());
					
				tabDetails.eventTabActivated().setDispatchEventsEnabled(true);
			}
			
			getUIResource().add(splitPanel.getUIResource(), UIBorderLayout.CENTER);
			// The stored position is applied again because the split panel is re-added on each
			// rebuild. It stays -1 until setDividerPosition is called.
			splitPanel.setDividerPosition(dividerPosition);
		}

		addButtonPanel();
		
		// After a rebuild the selection is applied again, so the new tabset, dialog or visibility
		// state matches selectedIndex. With no components it becomes -1 without events, and a
		// selection past the end falls back to 0.
		if (selectedIndex < 0 && getComponentCount() > 0)
		{
			setSelectedIndex(0);
		}
		else if (selectedIndex >= 0)
		{
			if (getComponentCount() == 0)
			{
				selectedIndex = -1;
			}
			else if (selectedIndex >= getComponentCount())
			{
				setSelectedIndex(0);
			}
			else
			{
				// Re-selecting the same index fires no tab events, because old and new index are
				// equal. In popup or inline mode, a selection above 0 builds its dialog again.
				setSelectedIndex(selectedIndex);
			}
		}
		
		configureDoubleClickOpen();
	}

	/**
	 * Gets the display mode.
	 *
	 * @return the display mode
	 */
	public DisplayMode getDisplayMode()
	{
		return displayMode;
	}

	/**
	 * Sets the display mode.
	 *
	 * @param pDisplayMode the display mode to set
	 */
	public void setDisplayMode(DisplayMode pDisplayMode)
	{
		if (pDisplayMode == null)
		{
			// A null mode falls back to Tabset.
			displayMode = DisplayMode.Tabset;
		}
		else
		{
			displayMode = pDisplayMode;
		}
		
		configureDisplayMode();
	}

	/**
	 * Whether the tab header is to be visible.
	 *
	 * @return the true if header is to be visible
	 */
	public boolean isTabHeaderVisible()
	{
		return tabHeaderVisible;
	}

	/**
	 * Sets the visibility of the tab header.
	 *
	 * @param pTabHeaderVisible the tab header visibility
	 */
	public void setTabHeaderVisible(boolean pTabHeaderVisible)
	{
		tabHeaderVisible = pTabHeaderVisible;
		
		configureDisplayMode();
	}

	/**
	 * Gets the tab header margins.
	 *
	 * @return the margins
	 */
	public IInsets getTabHeaderMargins()
	{
		return layButtons.getMargins();
	}
	
	/**
	 * Sets the tab header margins.
	 *
	 * @param pInsets the margins to set
	 */
	public void setTabHeaderMargins(IInsets pInsets)
	{
		layButtons.setMargins(pInsets);
		
		// The layout is set on the panel again only once it is attached.
		if (isNotified())
		{
			panButtons.setLayout(layButtons);
		}
	}
	
	/**
	 * Sets the tab header margins.
	 *
	 * @param pTop the top
	 * @param pLeft the left
	 * @param pBottom the bottom
	 * @param pRight the right
	 */
	public void setTabHeaderMargins(int pTop, int pLeft, int pBottom, int pRight)
	{
		setTabHeaderMargins(UIFactoryManager.getFactory().createInsets(pTop, pLeft, pBottom, pRight));
	}	
	
	/**
	 * Gets the size for popup windows.
	 *
	 * @return the size for popup windows
	 */
	public IDimension getPopupSize()
	{
		return popupSize;
	}
	
	/**
	 * Sets the size of popup window.
	 *
	 * @param pPopupSize the popupSize to set
	 */
	public void setPopupSize(IDimension pPopupSize)
	{
		popupSize = pPopupSize;
	}
	
	/**
	 * Sets the size of popup window.
	 *
	 * @param pWidth the width of the popup
	 * @param pHeight the height of the popup
	 */
	public void setPopupSize(int pWidth, int pHeight)
	{
		setPopupSize(getFactory().createDimension(pWidth, pHeight));
	}

	/**
	 * Gets the button mode for popup.
	 *
	 * @return the buttonMode
	 */
	public Dialog.ButtonMode getButtonMode()
	{
		return buttonMode;
	}

	/**
	 * Sets the button mode for popup.
	 *
	 * @param pButtonMode the buttonMode to set
	 */
	public void setButtonMode(Dialog.ButtonMode pButtonMode)
	{
		buttonMode = pButtonMode;
	}
	
	/**
	 * Sets the selected index, but only if tab with that index exists, 
	 * otherwise it does nothing.
	 *
	 * @param pSelectedIndex the selected index
	 */
	public void setSelectedIndexIfExists(int pSelectedIndex)
	{
		// Only the upper bound is checked, so a negative index still reaches setSelectedIndex.
		if (pSelectedIndex < getComponentCount())
		{
			setSelectedIndex(pSelectedIndex);
		}
	}	

	/**
	 * Sets the enabled flag, but only if tab with that index exists, 
	 * otherwise it does nothing.
	 *
	 * @param pIndex the index
	 * @param pEnabled the enabled flag
	 */
	public void setEnabledAtIfExists(int pIndex, boolean pEnabled)
	{
		// Only the upper bound is checked here as well.
		if (pIndex < getComponentCount())
		{
			setEnabledAt(pIndex, pEnabled);
		}
	}
	
	/**
	 * Sets the tab text, but only if tab with that index exists, 
	 * otherwise it does nothing.
	 *
	 * @param pIndex the index
	 * @param pText the text
	 */
	public void setTextAtIfExists(int pIndex, String pText)
	{
		if (pIndex < getComponentCount())
		{
			setTextAt(pIndex, pText);
		}
	}
	
	/**
	 * Sets the tab icon, but only if tab with that index exists, 
	 * otherwise it does nothing.
	 *
	 * @param pIndex the index
	 * @param pIcon the icon
	 */
	public void setIconAtIfExists(int pIndex, IImage pIcon)
	{
		if (pIndex < getComponentCount())
		{
			setIconAt(pIndex, pIcon);
		}
	}
	
	/**
	 * Sets the closable flag, but only if tab with that index exists, 
	 * otherwise it does nothing.
	 *
	 * @param pIndex the index
	 * @param pClosable the closable flag
	 */
	public void setClosableAtIfExists(int pIndex, boolean pClosable)
	{
		if (pIndex < getComponentCount())
		{
			setClosableAt(pIndex, pClosable);
		}
	}

	/**
	 * Gets the <code>ActionHandler</code> that fires for the <code>ok</code> action.
	 * 
	 * @return the <code>ActionHandler</code> that fires for the <code>ok</code>action
	 */
	public ActionHandler eventOk()
	{
		return eventOk;
	}
	
	/**
	 * Gets the <code>ActionHandler</code> that fires for the <code>cancel</code> action.
	 * 
	 * @return <code>ActionHandler</code> that fires for the <code>cancel</code> action
	 */
	public ActionHandler eventCancel()
	{
		return eventCancel;
	}

	/**
	 * Calls the {@link IWorkScreen#save()} method from the parent <code>WorkScreen</code>
	 * if there is one.
	 * 
	 * @throws Throwable if an error occurred during save
	 */
	public void doSave() throws Throwable
	{
		IWorkScreen workScreen = getWorkScreen();
		
		if (workScreen != null)
		{
			workScreen.save();
		}
	}

	/**
	 * Calls the {@link IWorkScreen#reload()} method from the parent <code>WorkScreen</code>
	 * if there is one.
	 * 
	 * @throws Throwable if an error occurred during reload
	 */
	public void doReload() throws Throwable
	{
		IWorkScreen workScreen = getWorkScreen();
		
		if (workScreen != null)
		{
			workScreen.reload();
		}
	}

	/**
	 * Default fire method for ok event.
	 */
	public void fireEventOk()
	{
		if (eventOk != null)
		{
			eventOk.dispatchEvent(new UIActionEvent(this, UIActionEvent.ACTION_PERFORMED, System.currentTimeMillis(), 
					                            0, Dialog.ButtonMode.Ok.name()));
		}
	}
	
	/**
	 * Default fire method for cancel event.
	 */
	public void fireEventCancel()
	{
		if (eventCancel != null)
		{
			eventCancel.dispatchEvent(new UIActionEvent(this, UIActionEvent.ACTION_PERFORMED, System.currentTimeMillis(), 
					                            0, Dialog.ButtonMode.Cancel.name()));
		}
	}

	/**
	 * Sets whether the button panel (previous, next, ok, cancel) is shown below the components.
	 * 
	 * @param pButtonPanelVisible <code>true</code> to show it
	 */
	public void setButtonPanelVisible(boolean pButtonPanelVisible)
	{
		buttonPanelVisible = pButtonPanelVisible;
		
		configureDisplayMode();
	}
	
	/**
	 * Gets the button panel. Its layout is a {@link UIFormLayout} with previous, next, ok and cancel
	 * in the columns -4 to -1 of row 0.
	 * 
	 * @return the button panel
	 */
	public UIPanel getButtonPanel()
	{
		return buttonPanel;
	}
	
	/**
	 * Sets the margins of the button panel.
	 * 
	 * @param pTop the top
	 * @param pLeft the left
	 * @param pBottom the bottom
	 * @param pRight the right
	 */
	public void setButtonPanelMargins(int pTop, int pLeft, int pBottom, int pRight)
	{
		layButtonPanel.setMargins(pTop, pLeft, pBottom, pRight);
	}
	
	/**
	 * Gets the previous button, which selects the previous component.
	 * 
	 * @return the previous button
	 */
	public UIButton getPreviousButton()
	{
		return butPrevious;
	}
	
	/**
	 * Gets the next button, which selects the next component.
	 * 
	 * @return the next button
	 */
	public UIButton getNextButton()
	{
		return butNext;
	}
	
	/**
	 * Gets the ok button, which fires the ok event.
	 * 
	 * @return the ok button
	 */
	public UIButton getOkButton()
	{
		return butOk;
	}
	
	/**
	 * Gets the cancel button, which fires the cancel event.
	 * 
	 * @return the cancel button
	 */
	public UIButton getCancelButton()
	{
		return butCancel;
	}
	
	/**
	 * Sets how the user switches between the components in popup and inline mode.
	 * 
	 * @param pNavigationMode the navigation mode
	 */
	public void setInlineAndPopupNavigationMode(NavigationMode pNavigationMode)
	{
		navigationMode = pNavigationMode;
		
		configureDisplayMode();
	}
	
	/**
	 * Sets whether the visibility of the previous and next buttons is left to the user. Otherwise
	 * previous shows from the second component on and next up to the last but one.
	 * 
	 * @param pManualButtonVisibility <code>true</code> to leave it to the user
	 */
	public void setManualButtonVisibility(boolean pManualButtonVisibility)
	{
		manualButtonVisibility = pManualButtonVisibility;
		
		configureButtonVisibility();
	}
	
	/**
	 * Sets whether the component shown in popup or inline mode is put into a scroll panel.
	 * 
	 * @param pAutoScroll <code>true</code> to scroll it
	 */
	public void setAutoScroll(boolean pAutoScroll)
	{
		autoScroll = pAutoScroll;
	}
	
	/**
	 * Selects the previous component, if there is one.
	 */
	public void doPrevious()
	{
		if (selectedIndex > 0)
		{
			setSelectedIndex(selectedIndex - 1);
		}
	}
	
	/**
	 * Selects the next component, if there is one.
	 */
	public void doNext()
	{
		if (selectedIndex < getComponentCount() - 1)
		{
			setSelectedIndex(selectedIndex + 1);
		}
	}
	
	/**
	 * Adds the button panel in the south, if it is to be shown.
	 */
	private void addButtonPanel()
	{
		if (buttonPanelVisible)
		{
			getUIResource().add(buttonPanel.getUIResource(), UIBorderLayout.SOUTH);
		}
	}
	
	/**
	 * Shows the previous and next buttons as the selection allows, unless that is left to the user.
	 */
	private void configureButtonVisibility()
	{
		if (!manualButtonVisibility)
		{
			butPrevious.setVisible(selectedIndex > 0);
			butNext.setVisible(selectedIndex >= 0 && selectedIndex < getComponentCount() - 1);
		}
	}
}
