// Stand-in for the framework's IContent: content an application opens, e.g. a dialog.
package javax.rad.application;

import javax.rad.ui.IContainer;

/**
 * Content that an application shows.
 */
public interface IContent extends IContainer
{
}	// IContent
