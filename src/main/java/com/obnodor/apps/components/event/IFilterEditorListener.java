package com.obnodor.apps.components.event;

import com.obnodor.apps.components.FilterEditor;

/**
 * The IFilterEditorListener can be used to listen to the configureCustomCondition event.
 */
public interface IFilterEditorListener
{
	/**
	 * Here you can add a custom condition to the filter editor.
	 * 
	 * @param filterEditor the origin of the event
	 * @throws Throwable in case of any exception
	 */
	public void configureCustomCondition(FilterEditor filterEditor) throws Throwable;
}
