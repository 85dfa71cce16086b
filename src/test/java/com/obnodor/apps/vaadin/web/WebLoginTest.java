package com.obnodor.apps.vaadin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.ui.vaadin.impl.VaadinUI;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.Label;

import org.junit.Test;

/**
 * Tests {@link WebLogin} behind its check.
 */
public class WebLoginTest
{
	/**
	 * The login window shows user and password, reports an empty user name and logs in.
	 * 
	 * @throws Throwable if the start fails
	 */
	@Test
	public void testLogin() throws Throwable
	{
		VaadinUI ui = new VaadinUI();
		VaadinUI.VaadinUILauncher launcher = new VaadinUI.VaadinUILauncher(ui);
		launcher.setParameter("main", ProjX.class.getName());
		launcher.setParameter("Application.name", "projx");
		launcher.setParameter("Application.Login.classname", WebLogin.class.getName());
		// the login's configure refuses (no licence), the rest of the start is skipped
		launcher.startup();
		
		ProjX projx = (ProjX)launcher.getApplication();
		projx.logoutImmediate();
		
		assertEquals(1, ui.getWindows().size());
		
		Component window = ui.getWindows().iterator().next();
		
		assertEquals("Username", find(window, "UserName").getCaption());
		assertEquals("Password", find(window, "Password").getCaption());
		
		((Button)find(window, "OK")).click();
		
		assertFalse(projx.isConnected());
		assertEquals("Invalid user name or password!", ((Label)find(window, "welcomerror")).getValue());
		
		setValue(find(window, "UserName"), "admin");
		setValue(find(window, "Password"), "admin");
		((Button)find(window, "OK")).click();
		
		assertTrue(projx.isConnected());
		assertTrue(ui.getWindows().isEmpty());
	}
	
	/**
	 * An error set before the login is shown shows with it; a login shown without a mode is a
	 * login.
	 * 
	 * @throws Throwable if the start fails
	 */
	@Test
	public void testErrorBeforeShow() throws Throwable
	{
		VaadinUI.VaadinUILauncher launcher = new VaadinUI.VaadinUILauncher(new VaadinUI());
		launcher.setParameter("main", ProjX.class.getName());
		launcher.setParameter("Application.name", "projx");
		launcher.startup();
		
		WebLogin login = new WebLogin();
		
		try
		{
			login.configure(launcher.getApplication());
		}
		catch (SecurityException e)
		{
			assertEquals("License violated!", e.getMessage());
		}
		
		login.setError("Session expired!");
		login.setVisible(true);
		
		assertEquals("Session expired!", login.getErrorLabel().getValue());
		assertEquals("login_login", launcher.getCssExtension().getAttributes()[0].getValue());
	}
	
	/**
	 * Sets the value of a text field.
	 * 
	 * @param pField the field
	 * @param pValue the value
	 */
	@SuppressWarnings("unchecked")
	private static void setValue(Component pField, String pValue)
	{
		((AbstractField<String>)pField).setValue(pValue);
	}
	
	/**
	 * Finds a component by id, or a label by style name.
	 * 
	 * @param pComponent the component to search in
	 * @param pId the id or style name
	 * @return the component, or <code>null</code>
	 */
	private static Component find(Component pComponent, String pId)
	{
		if (pId.equals(pComponent.getId()) || pComponent instanceof Label && pComponent.getStyleName().contains(pId))
		{
			return pComponent;
		}
		if (pComponent instanceof HasComponents)
		{
			for (Component child : (HasComponents)pComponent)
			{
				Component found = find(child, pId);
				
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
	
}	// WebLoginTest
