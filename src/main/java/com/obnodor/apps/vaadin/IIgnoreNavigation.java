package com.obnodor.apps.vaadin;

/**
 * Marks a work screen that the web menu does not show as a view of the URL navigation.
 */
public interface IIgnoreNavigation
{
}	// IIgnoreNavigation
