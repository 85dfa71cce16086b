/*
 * Checks that asking the current UI factory whether the "export" feature is set throws a
 * SecurityException whose message names the feature as 'Export'.
 */
package com.obnodor.apps.vaadin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obnodor.rad.ui.vaadin.FactorySetup;

import javax.rad.genui.UIFactoryManager;

import org.junit.Test;

/**
 * Tests {@link LicenseAccess}.
 */
public class LicenseAccessTest
{
	/**
	 * Without a licence no feature is available.
	 */
	@Test
	public void testCheckFeatureRefuses()
	{
		try
		{
			FactorySetup.isSet(UIFactoryManager.getFactory(), "export");
			
			// Reached only when isSet returned normally instead of throwing, which fails the test.
			fail("The feature is available without a licence");
		}
		catch (SecurityException e)
		{
			assertEquals("Feature 'Export' is not available!", e.getMessage());
		}
	}
	
}	// LicenseAccessTest
