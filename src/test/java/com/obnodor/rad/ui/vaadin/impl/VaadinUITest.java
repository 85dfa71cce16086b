package com.obnodor.rad.ui.vaadin.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * Tests the start: the web application as Jetty serves it.
 */
public class VaadinUITest
{
	/**
	 * Without a licence the UI shows the licence error.
	 * 
	 * @throws Exception if the server fails
	 */
	@Test
	public void testStartShowsLicenceError() throws Exception
	{
		Server server = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();

		try
		{
			String url = "http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/";

			assertTrue(request(url, "GET").contains("vaadinBootstrap.js"));
			assertTrue(request(url + "?v-browserDetails=1&theme=valo&v-appId=projx&v-wn=w&v-cw=1200&v-ch=800&v-loc=" + url, "POST")
			           .contains("License violated!"));
		}
		finally
		{
			server.stop();
		}
	}

	/**
	 * Sends a request.
	 * 
	 * @param pUrl the URL
	 * @param pMethod the method
	 * @return the response text
	 * @throws Exception if it fails
	 */
	private static String request(String pUrl, String pMethod) throws Exception
	{
		HttpURLConnection con = (HttpURLConnection)new URL(pUrl).openConnection();
		con.setRequestMethod(pMethod);

		assertEquals(200, con.getResponseCode());

		try (InputStream in = con.getInputStream())
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}	// VaadinUITest
