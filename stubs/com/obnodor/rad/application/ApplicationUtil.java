// Stand-in for the framework's ApplicationUtil of the implementation: shared cell editors and texts of applications.
package com.obnodor.rad.application;

import javax.rad.application.IContent;
import javax.rad.application.IWorkScreen;
import javax.rad.application.IWorkScreenApplication;
import javax.rad.genui.celleditor.UIChoiceCellEditor;
import javax.rad.ui.IContainer;
import javax.rad.ui.container.IWindow;

import com.obnodor.util.type.StringUtil;

/**
 * Helpers for applications, e.g. {@link #YESNO_CHECKBOX} and titles of screens.
 */
public class ApplicationUtil extends javax.rad.application.ApplicationUtil
{
	/** the check box editor of a column holding "Y" or "N". */
	public static final UIChoiceCellEditor YESNO_CHECKBOX = new UIChoiceCellEditor(new Object[] {"Y", "N"}, new String[] {"CHECK_YES_SMALL", "CHECK_SMALL"}, "CHECK_SMALL");

	/**
	 * Invisible constructor for subclasses with static members.
	 */
	protected ApplicationUtil()
	{
	}

	/**
	 * Gets a title from the class name of a screen: the simple name without "WorkScreen", split into
	 * words, e.g. "OrderItemsWorkScreen" gives "Order Items".
	 * 
	 * @param pWorkScreen the screen
	 * @return the title
	 */
	public static String getTitleFromClassName(IWorkScreen pWorkScreen)
	{
		String name = pWorkScreen.getClass().getSimpleName();

		if (name.endsWith("WorkScreen") && name.length() > 10)
		{
			name = name.substring(0, name.length() - 10);
		}

		return StringUtil.convertMemberNameToText(name);
	}

	/**
	 * Closes content: through the application it is shown in, else it is notified and leaves its
	 * window or parent.
	 * 
	 * @param pContent the content
	 * @param pSearchStart where the search for the application starts
	 */
	static void closeContent(IContent pContent, IContainer pSearchStart)
	{
		IWorkScreenApplication application = getApplication(pSearchStart);

		if (application != null)
		{
			application.close(pContent);
		}
		else
		{
			pContent.notifyDestroy();

			IContainer parent = pContent.getParent();

			if (parent instanceof IWindow)
			{
				((IWindow)parent).dispose();
			}
			else if (parent != null)
			{
				parent.remove(pContent);
			}
		}
	}
}	// ApplicationUtil
