package com.obnodor.apps.server.object;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.rad.persist.MetaData;
import javax.rad.server.ISession;
import javax.rad.server.SessionContext;

import org.junit.Test;

import com.obnodor.rad.persist.jdbc.DBStorage;

/**
 * Tests MemWorkScreenAccess with WorkScreenConfig.
 */
public class MemWorkScreenAccessTest
{
	/**
	 * Screens and roles added in memory are given back once each; the life-cycle name is derived
	 * from the class name and grants access.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testScreensAndRoles() throws Exception
	{
		MemWorkScreenAccess access = new MemWorkScreenAccess();

		access.addScreen(config("app.CustomerWorkScreen", null, "Customers"));
		access.addScreen(config("app.CustomerWorkScreen", null, "Customers"));
		access.addScreen(config("app.OrderWorkScreen", "app.OrderLifeWorkScreen", "Orders"));
		access.addRole("user");
		access.addRole("user");
		access.addRole("admin");

		String[][] screens = access.getAvailableWorkScreens();

		assertEquals(2, screens.length);
		assertArrayEquals(new String[] {"app.CustomerWorkScreen", "app.Customer", "Customers", null, null, null, null, null}, screens[0]);
		assertEquals("app.OrderLife", screens[1][1]);
		assertArrayEquals(new String[] {"user", "admin"}, access.getAvailableRoles());
		assertTrue(access.isAllowed("app.Customer"));
		assertFalse(access.isAllowed("app.CustomerWorkScreen"));

		access.removeRole("user");

		assertArrayEquals(new String[] {"admin"}, access.getAvailableRoles());
	}

	/**
	 * The meta data of a screen's life cycle is given back; a configured life-cycle name is looked
	 * up without its WorkScreen suffix, as the screens give it.
	 * 
	 * @throws Exception if the test fails
	 */
	@Test
	public void testMetaData() throws Exception
	{
		MemWorkScreenAccess access = new MemWorkScreenAccess();

		access.addScreen(config("app.OrderWorkScreen", "app.OrderLifeWorkScreen", "Orders"));

		DBStorage.putMetaData("app.OrderLife", "orders", new MetaData(new String[0], new Class<?>[0], new String[0]));

		ISession session = (ISession)Proxy.newProxyInstance(ISession.class.getClassLoader(), new Class<?>[] {ISession.class},
				(pProxy, pMethod, pArgs) -> "getLifeCycleName".equals(pMethod.getName()) ? "app.Main" : null);
		ISession previous = SessionContext.setCurrentSession(session);
		try
		{
			assertTrue(access.getAvailableMetaData().containsKey("app.OrderLife/orders"));
		}
		finally
		{
			SessionContext.setCurrentSession(previous);
		}
	}

	/**
	 * Creates a screen configuration.
	 * 
	 * @param pClassName the class name
	 * @param pLifeCycleName the life-cycle name
	 * @param pText the text
	 * @return the configuration
	 */
	private static WorkScreenConfig config(String pClassName, String pLifeCycleName, String pText)
	{
		WorkScreenConfig config = new WorkScreenConfig();
		config.setClassName(pClassName);
		config.setLifeCycleName(pLifeCycleName);
		config.setText(pText);

		return config;
	}
}	// MemWorkScreenAccessTest
