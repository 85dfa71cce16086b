package com.obnodor.apps.projx;

import javax.rad.application.genui.Content;
import javax.rad.genui.component.UILabel;
import javax.rad.genui.layout.UIFlowLayout;

/**
 * The about content of a {@link ProjX} application: its name and the logged in user.
 */
public class About extends Content
{
	/**
	 * Creates the about content.
	 * 
	 * @param pApplication the application
	 */
	public About(ProjX pApplication)
	{
		UIFlowLayout layout = new UIFlowLayout();
		layout.setOrientation(UIFlowLayout.VERTICAL);

		setLayout(layout);

		add(new UILabel(pApplication.getName()));

		if (pApplication.isConnected())
		{
			add(new UILabel(pApplication.translate("User") + ": " + pApplication.getConnection().getUserName()));
		}
	}
}	// About
