package com.obnodor.apps.vaadin.portlet;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import javax.portlet.PortalContext;
import javax.portlet.PortletConfig;
import javax.portlet.PortletContext;
import javax.portlet.PortletRequest;

import com.liferay.portal.kernel.bean.BeanLocator;
import com.liferay.portal.kernel.bean.PortalBeanLocatorUtil;
import com.liferay.portal.kernel.portlet.LiferayPortletConfig;
import com.liferay.portal.model.Portlet;
import com.liferay.portal.model.Role;
import com.liferay.portal.model.User;
import com.liferay.portal.service.PortletLocalService;
import com.liferay.portal.service.RoleLocalService;
import com.liferay.portal.service.UserLocalService;
import com.liferay.portal.util.Portal;
import com.liferay.portal.util.PortalUtil;
import com.obnodor.rad.ui.vaadin.server.VaadinPortlet;
import com.vaadin.server.VaadinPortletRequest;
import com.vaadin.server.VaadinPortletService;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinService;
import com.vaadin.util.CurrentInstance;

/**
 * The portal's part in the portlet tests, through the portal's API: it deploys the portlet with its
 * parameters and sends it a request of a user; its services know the users, their roles and the
 * portlets.
 */
public final class TestPortal
{
	/** the id of the tested portlet. */
	public static final String PORTLET_ID = "projx_WAR_projx";

	/** the portal's users by screen name: "guest" (the company's default user) and "jdoe". */
	private static final Map<String, User> USERS = new HashMap<String, User>();

	/** the roles of the users, by screen name. */
	private static final Map<String, String[]> ROLES = new HashMap<String, String[]>();

	/** the deployed portlets. */
	private static final List<Portlet> PORTLETS = new ArrayList<Portlet>();

	/** the user of the request, <code>null</code> if nobody is logged in. */
	private static User user;

	/** the deployed portlet and its request (the current instances are only weakly held). */
	private static Object[] deployed = new Object[2];

	static
	{
		for (String name : new String[] {"guest", "jdoe"})
		{
			long id = USERS.size() + 1;

			USERS.put(name, proxy(User.class, (m, a) -> m.equals("getUserId") ? (Object)id : name));
		}

		ROLES.put("guest", new String[] {"Guest"});
		ROLES.put("jdoe", new String[] {"User", "Power User"});

		Map<String, Object> services = new HashMap<String, Object>();
		services.put(UserLocalService.class.getName(), proxy(UserLocalService.class, (m, a) -> USERS.get("guest")));
		services.put(RoleLocalService.class.getName(), proxy(RoleLocalService.class, (m, a) -> roles((Long)a[0])));
		services.put(PortletLocalService.class.getName(), proxy(PortletLocalService.class, (m, a) -> a == null ? new ArrayList<Portlet>(PORTLETS) : portlet((String)a[0])));

		PortalBeanLocatorUtil.setBeanLocator(proxy(BeanLocator.class, (m, a) -> a == null ? TestPortal.class.getClassLoader() : services.get(a[0])));

		// the request's user, the default company, the tested portlet as the request's
		new PortalUtil().setPortal(proxy(Portal.class, (m, a) -> m.equals("getUser") ? user : m.equals("getDefaultCompanyId") ? (Object)1L : PORTLET_ID));
	}

	/**
	 * Invisible constructor, only static members.
	 */
	private TestPortal()
	{
	}

	/**
	 * Deploys a portlet model (what the portal knows of a portlet).
	 * 
	 * @param pId the portlet's id
	 * @param pDisplayName the display name
	 * @param pRoles the roles that may use it
	 * @param pRoleMappers the role mappers: key and portal role
	 * @param pScreen the init parameter "screen", or <code>null</code>
	 * @return the model
	 */
	public static Portlet addPortlet(String pId, String pDisplayName, String[] pRoles, Map<String, String> pRoleMappers, String pScreen)
	{
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("getPortletId", pId);
		values.put("getDisplayName", pDisplayName);
		values.put("getRolesArray", pRoles);
		values.put("getRoleMappers", pRoleMappers);
		values.put("getInitParams", Collections.singletonMap("screen", pScreen));
		values.put("getContextPath", "/projx");
		values.put("getCompanyId", 1L);
		values.put("getPortletClass", VaadinPortlet.class.getName());

		Portlet portlet = proxy(Portlet.class, (m, a) -> values.get(m));

		PORTLETS.add(portlet);

		return portlet;
	}

	/**
	 * Deploys the tested portlet with its parameters and makes its service the current one; the
	 * portal forgets the portlets added before.
	 * 
	 * @param pInitParameters the portlet's init parameters, name and value
	 * @return the portlet
	 * @throws Exception if the portlet can't start
	 */
	public static VaadinPortlet deploy(String... pInitParameters) throws Exception
	{
		PORTLETS.clear();

		Map<String, String> params = new HashMap<String, String>();

		for (int i = 0; i < pInitParameters.length; i += 2)
		{
			params.put(pInitParameters[i], pInitParameters[i + 1]);
		}

		PortletContext context = proxy(PortletContext.class, (m, a) -> m.equals("getInitParameterNames") ? Collections.emptyEnumeration() : null);

		PortletConfig config = proxy(LiferayPortletConfig.class, (m, a) ->
		{
			switch (m)
			{
				case "getPortletContext":      return context;
				case "getInitParameterNames":  return Collections.enumeration(params.keySet());
				case "getInitParameter":       return params.get(a[0]);
				case "getPortletName":         return "projx";
				default:                       return portlet(PORTLET_ID);
			}
		});

		VaadinService[] service = new VaadinService[1];

		VaadinPortlet portlet = new VaadinPortlet()
		{
			@Override
			protected void portletInitialized()
			{
				service[0] = getService();
			}
		};
		portlet.init(config);

		deployed[0] = portlet;

		CurrentInstance.set(VaadinService.class, service[0]);

		return portlet;
	}

	/**
	 * Sends a request of a user to the deployed portlet: it becomes the current request.
	 * 
	 * @param pScreenName the user's screen name, <code>null</code> if nobody is logged in
	 */
	public static void request(String pScreenName)
	{
		user = pScreenName == null ? null : USERS.get(pScreenName);

		PortalContext portal = proxy(PortalContext.class, (m, a) -> "Liferay Community Edition Portal 6.2 CE GA6");

		PortletRequest request = proxy(PortletRequest.class, (m, a) -> m.equals("getPortalContext") ? portal : null);

		deployed[1] = new VaadinPortletRequest(request, (VaadinPortletService)VaadinService.getCurrent());

		CurrentInstance.set(VaadinRequest.class, (VaadinRequest)deployed[1]);
	}

	/**
	 * Gets the roles of a user.
	 * 
	 * @param pUserId the user's id
	 * @return the roles
	 */
	private static List<Role> roles(long pUserId)
	{
		List<Role> result = new ArrayList<Role>();

		for (Map.Entry<String, User> entry : USERS.entrySet())
		{
			if (entry.getValue().getUserId() == pUserId)
			{
				for (String role : ROLES.get(entry.getKey()))
				{
					result.add(proxy(Role.class, (m, a) -> role));
				}
			}
		}

		return result;
	}

	/**
	 * Gets a deployed portlet.
	 * 
	 * @param pId the portlet's id
	 * @return the model, or <code>null</code>
	 */
	private static Portlet portlet(String pId)
	{
		for (Portlet portlet : PORTLETS)
		{
			if (portlet.getPortletId().equals(pId))
			{
				return portlet;
			}
		}

		return null;
	}

	/**
	 * Creates an implementation of a portal interface.
	 * 
	 * @param <T> the interface
	 * @param pType the interface
	 * @param pAnswer the answer to a call: method name and arguments
	 * @return the implementation
	 */
	private static <T> T proxy(Class<T> pType, BiFunction<String, Object[], Object> pAnswer)
	{
		return pType.cast(Proxy.newProxyInstance(TestPortal.class.getClassLoader(), new Class<?>[] {pType}, (p, m, a) ->
		{
			switch (m.getName())
			{
				case "hashCode":  return System.identityHashCode(p);
				case "equals":    return p == a[0];
				case "toString":  return pType.getSimpleName() + Arrays.toString(a);
				default:          return pAnswer.apply(m.getName(), a);
			}
		}));
	}
}	// TestPortal
