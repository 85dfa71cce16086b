// Stand-in for the framework's Content: a panel an application opens as content.
package javax.rad.application.genui;

import javax.rad.application.IContent;
import javax.rad.genui.container.UIPanel;

/**
 * A panel that is shown as content of an application.
 */
public class Content extends UIPanel implements IContent
{
	/**
	 * {@inheritDoc}
	 */
	public void notifyVisible()
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyDestroy()
	{
	}
}	// Content
