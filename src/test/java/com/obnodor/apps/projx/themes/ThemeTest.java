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
	 * ProjX applies the modern theme unless a theme is named; the classic theme maps the same names
	 * to its own images.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testModernAndClassicTheme() throws Throwable
	{
		ProjXTest.start();

		assertEquals("/com/obnodor/apps/projx/images/modern/16x16/save.png", UIImage.getImage("SAVE_SMALL").getImageName());
		assertEquals("/com/obnodor/apps/projx/images/modern/16x16/check_yes.png", UIImage.getImage("CHECK_YES_SMALL").getImageName());

		ProjXTest.start("Application.theme.classname", ClassicTheme.class.getName());

		assertEquals("/com/obnodor/apps/projx/images/16x16/save.png", UIImage.getImage("SAVE_SMALL").getImageName());

		new ModernTheme().apply(null);
	}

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
