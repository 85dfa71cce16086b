package com.obnodor.apps.server.object;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.obnodor.rad.server.config.Configuration;

/**
 * Tests HelpStore on an application zone in a temporary folder.
 */
public class HelpStoreTest
{
	/** the folder of the zones. */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Pages go into the structure's folder under WebContent/help, other files into its .images
	 * folder; a structure name leading out is refused.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testStore() throws Exception
	{
		Files.write(folder.newFolder("server").toPath().resolve("config.xml"), "<server/>".getBytes());
		Files.write(folder.newFolder("apps", "docs").toPath().resolve("config.xml"), "<application/>".getBytes());

		System.setProperty(Configuration.SERVER_ZONE_PROPERTY, new File(folder.getRoot(), "server").getPath());
		try
		{
			HelpStore store = new HelpStore();

			store.store("docs", "guide", "index.html", "<html/>".getBytes());
			store.store("docs", "guide", "logo.png", new byte[] {1, 2});

			File structure = new File(folder.getRoot(), "apps/docs/WebContent/help/structure/guide");

			assertArrayEquals("<html/>".getBytes(), Files.readAllBytes(new File(structure, "index.html").toPath()));
			assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(new File(structure, ".images/logo.png").toPath()));

			try
			{
				store.store("docs", "../out", "index.html", new byte[0]);
				fail("structure outside accepted");
			}
			catch (IllegalArgumentException e)
			{
				assertTrue(e.getMessage().startsWith("Invalid structure name"));
			}
		}
		finally
		{
			System.clearProperty(Configuration.SERVER_ZONE_PROPERTY);
		}
	}
}	// HelpStoreTest
