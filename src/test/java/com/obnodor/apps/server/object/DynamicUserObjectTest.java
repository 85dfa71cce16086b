package com.obnodor.apps.server.object;

import static org.junit.Assert.assertEquals;

import javax.rad.remote.MasterConnection;
import javax.rad.type.bean.IBean;

import org.junit.Test;

import com.obnodor.rad.server.DirectServerConnection;

/**
 * Tests DynamicUserObject as the example application's server object "userInfo".
 */
public class DynamicUserObjectTest
{
	/**
	 * The content is the data of the session's user, found through the life-cycle object's work
	 * screen access.
	 * 
	 * @throws Throwable if the test fails
	 */
	@Test
	public void testUserInfo() throws Throwable
	{
		MasterConnection con = new MasterConnection(new DirectServerConnection());
		con.setApplicationName("projx");
		con.setUserName("user");
		con.setPassword("user");
		con.open();

		IBean info = (IBean)con.call("userInfo", "getDynamicContent");

		assertEquals("Uma", info.get("FIRST_NAME"));
		assertEquals("User", info.get("LAST_NAME"));
		assertEquals("user@example.com", info.get("EMAIL"));
		assertEquals("+1 555 0101", info.get("PHONE"));
	}
}	// DynamicUserObjectTest
