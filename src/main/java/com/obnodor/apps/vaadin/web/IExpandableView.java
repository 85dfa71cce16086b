package com.obnodor.apps.vaadin.web;

/**
 * A work screen that the web menu's "Expand" option shows as big as possible and back.
 */
public interface IExpandableView
{
	/**
	 * The view states.
	 */
	public enum ExpandableViewState
	{
		/** the normal view. */
		Default,
		/** the smallest view. */
		Minimum,
		/** the biggest view. */
		Maximimum
	}
	
	/**
	 * Gets the view state.
	 * 
	 * @return the state
	 */
	public ExpandableViewState getViewState();
	
	/**
	 * Sets the view state.
	 * 
	 * @param pViewState the state, <code>null</code> for {@link ExpandableViewState#Default}
	 */
	public void setViewState(ExpandableViewState pViewState);
	
}	// IExpandableView
