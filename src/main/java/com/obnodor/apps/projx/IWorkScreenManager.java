package com.obnodor.apps.projx;

import javax.rad.application.IWorkScreen;
import javax.rad.application.IWorkScreenApplication;
import javax.rad.ui.IContainer;
import javax.rad.ui.container.IWindow;

/**
 * Places the work screens of a {@link ProjX} application: it creates, activates and destroys their
 * containers. ProjX creates it from the launcher parameter
 * <code>Application.workscreenmanager.classname</code> and calls {@link #init(ProjX)}.
 */
public interface IWorkScreenManager
{
	/**
	 * Initializes the manager for an application.
	 * 
	 * @param pApplication the application
	 */
	public void init(ProjX pApplication);

	/**
	 * Activates a container.
	 * 
	 * @param pContainer the container
	 */
	public void activate(IContainer pContainer);

	/**
	 * Tells whether a container is the active one.
	 * 
	 * @param pContainer the container
	 * @return <code>true</code> if active
	 */
	public boolean isActivated(IContainer pContainer);

	/**
	 * Tells whether a container is modal.
	 * 
	 * @param pContainer the container
	 * @return <code>true</code> if modal
	 */
	public boolean isModal(IContainer pContainer);

	/**
	 * Centers a container.
	 * 
	 * @param pContainer the container
	 */
	public void center(IContainer pContainer);

	/**
	 * Creates the container of a work screen, with the screen in it.
	 * 
	 * @param pWorkScreen the screen
	 * @param pModality how it is shown
	 * @return the container
	 */
	public IContainer createContainer(IWorkScreen pWorkScreen, IWorkScreenApplication.Modality pModality);

	/**
	 * Destroys the container of a closed work screen.
	 * 
	 * @param pContainer the container
	 */
	public void destroyContainer(IContainer pContainer);

	/**
	 * Sets the title of a container.
	 * 
	 * @param pContainer the container
	 * @param pTitle the title
	 */
	public void setTitle(IContainer pContainer, String pTitle);

	/**
	 * Releases the manager.
	 */
	public void destroy();

	/**
	 * Gets the title of a container: a window's title.
	 * 
	 * @param pContainer the container
	 * @return the title, or <code>null</code>
	 */
	public default String getTitle(IContainer pContainer)
	{
		return pContainer instanceof IWindow ? ((IWindow)pContainer).getTitle() : null;
	}

	/**
	 * Enables or disables the manager; a manager without this switch ignores it.
	 * 
	 * @param pEnabled <code>true</code> to enable it
	 */
	public default void setEnabled(boolean pEnabled)
	{
	}

	/**
	 * Tells whether the manager is enabled.
	 * 
	 * @return <code>true</code>; a manager with a switch tells its state
	 */
	public default boolean isEnabled()
	{
		return true;
	}

	/**
	 * Gets the active container.
	 * 
	 * @return the container, or <code>null</code> if the manager doesn't know one
	 */
	public default IContainer getActiveContainer()
	{
		return null;
	}
}	// IWorkScreenManager
