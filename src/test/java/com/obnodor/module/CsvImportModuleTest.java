package com.obnodor.module;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.obnodor.visionx.api.module.IModuleContext;

/**
 * Tests the installation of the CSV import module.
 */
public class CsvImportModuleTest
{
	/**
	 * Install and uninstall hand the module's client libraries to the context's classpath.
	 * 
	 * @throws Exception if the module fails
	 */
	@Test
	public void testInstallUninstall() throws Exception
	{
		final List<List<String>> updates = new ArrayList<List<String>>();
		IModuleContext context = new IModuleContext()
		{
			public void updateClasspath(List<String> pLibraries)
			{
				updates.add(pLibraries);
			}
		};

		CsvImportModule module = new CsvImportModule();
		module.install(context);
		module.uninstall(context);

		List<String> libraries = Arrays.asList("libs/client/csvimportclient.jar", "libs/client/opencsv-2.4.jar");
		assertEquals(Arrays.asList(libraries, libraries), updates);
	}
}
