package com.obnodor.apps.projx.themes;

import static org.junit.Assert.assertEquals;

import javax.rad.genui.UIImage;

import org.junit.Test;

import com.obnodor.apps.projx.ProjXTest;

/**
 * Tests the image themes as ProjX applies them.
 */
public class ThemeTest
{
	/**
	 * The platform theme applies the general mapping beside its search path, then the one of the
	 * environment, which overrides the names it repeats.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testPlatformTheme() throws Throwable
	{
		ProjXTest.start("Application.theme.classname", PlatformTheme.class.getName(),
				        "Application.theme.searchPath", "/com/obnodor/apps/projx/themes/ThemeTest");

		assertEquals("/theme/general/save.png", UIImage.getImage("THEME_TEST_SAVE").getImageName());
		assertEquals("/theme/desktop/help.png", UIImage.getImage("THEME_TEST_HELP").getImageName());
	}
}	// ThemeTest
