package com.obnodor.apps.vaadin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a work screen class that the web menu does not show as a view of the URL navigation,
 * as {@link IIgnoreNavigation} does.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreNavigation
{
}	// IgnoreNavigation
