/*
 * Builds the set of roles and work screens a portlet user may open. The constructor first adds
 * roles, taken from the test configuration in test mode or from the portal user under Liferay, and
 * works out the portlet's display name. It then adds screens from three sources: the portlet's
 * configured screen, but only if the user holds one of its configured roles; the test screen list;
 * and, under Liferay, the screens listed in init parameters named "role_wosc." plus a role mapping
 * key. Screens are added in that order, and each one's menu text comes from createScreenConfig.
 * The two static getters can be called without an instance.
 */
package com.obnodor.apps.vaadin.portlet.server.object;

import com.liferay.portal.kernel.portlet.LiferayPortletConfig;
import com.liferay.portal.model.Portlet;
import com.liferay.portal.model.Role;
import com.liferay.portal.model.User;
import com.liferay.portal.service.PortletLocalServiceUtil;
import com.liferay.portal.service.RoleLocalServiceUtil;
import com.liferay.portal.service.UserLocalServiceUtil;
import com.liferay.portal.util.PortalUtil;
import com.obnodor.apps.server.object.MemWorkScreenAccess;
import com.obnodor.apps.server.object.WorkScreenConfig;
import com.obnodor.apps.vaadin.portlet.server.PortletUtil;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.StringUtil;
import com.vaadin.server.VaadinPortlet;
import com.vaadin.server.VaadinPortletRequest;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinService;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * {@link PortletWorkScreenAccess} manages the screen access of portlets. The configured screen
 * of the current portlet is added if the configured portlet roles match the user roles. Further
 * screens are added via the role mappings of the current portlet.
 */
public class PortletWorkScreenAccess extends MemWorkScreenAccess
{
    /** initialization parameter name for work screen classname. */
    public static final String PARAM_SCREEN = "screen";

    /** the logger. */
    private ILogger log = LoggerFactory.getInstance(getClass());
    
    /**
     * Creates a new instance of <code>PortletWorkScreenAccess</code>.
     */
    public PortletWorkScreenAccess()
    {
        //add work screens
        
        
        String portletDisplayName = null;
        
        // In test mode the roles come from PortletUtil instead of the portal, and a null role
        // array adds no roles.
        if (PortletUtil.isTestMode())
        {
            String[] sTestUserRoles = PortletUtil.getTestUserRoles();
            if (sTestUserRoles != null)
            {
                for (String sTestUserRole : sTestUserRoles)
                {
                    addRole(sTestUserRole);
                }
            }
        }
        else if (VaadinPortlet.getCurrent() != null)
        {
            //roles from user
            if (PortletUtil.isLiferay())
            {
                try
                {
                    // The cast requires the current Vaadin request to be a portlet request; if it
                    // is not, the exception goes to the catch below.
                    User user = PortalUtil.getUser((VaadinPortletRequest)VaadinService.getCurrentRequest());
                    
                    // Without a request user, the roles of the default company's default user are
                    // used, so these checks still run against a real account.
                    if (user == null)
                    {
                        //fallback to the default user of the company
                        user = UserLocalServiceUtil.getDefaultUser(PortalUtil.getDefaultCompanyId());
                    }

                    // Each role is added by its name, and these names are later matched against
                    // the role mapping values.
                    for (Role role : RoleLocalServiceUtil.getUserRoles(user.getUserId()))
                    {
                        addRole(role.getName());
                    }
                }
                catch (Exception ex)
                {
                    // A failure is only logged, so the object is still built, with only the roles
                    // added before the error.
                    log.error(ex);
                }
                
                try
                {
                    // The display name comes from the Liferay portlet model; if the cast or lookup
                    // fails, the name stays null and the fallback below applies.
                    portletDisplayName = ((LiferayPortletConfig)VaadinPortlet.getCurrent().getPortletConfig()).getPortlet().getDisplayName();
                }
                catch (Exception ex)
                {
                    log.error(ex);
                }
            }
            
            // Outside Liferay, or when the lookup above failed, the plain portlet name is used as
            // the display name.
            if (portletDisplayName == null)
            {
                portletDisplayName = VaadinPortlet.getCurrent().getPortletName();
            }
        }
        
        //screen of configuration
        String sInitScreen = getConfiguredPortletScreen();

        try
        {  
            //filter by configured portlet roles
            String[] sConfiguredPortletRoles = getConfiguredPortletRoles();
            String[] sUserRoles = getAvailableRoles();
            
            // The configured screen, if there is one, is offered only when the user holds at least
            // one of the configured portlet roles.
            if (sInitScreen != null && ArrayUtil.containsOne(sConfiguredPortletRoles, sUserRoles))
            {
                // The configured screen gets the portlet's display name as its menu text rather
                // than a name derived from its class.
                addScreen(createScreenConfig(sInitScreen, portletDisplayName));
            } 
            
            if (PortletUtil.isTestMode())
            {
                // In test mode every entry of the comma-separated test screen list is added with a
                // null display name, so its text is derived from the class name.
                List<String> screenList = StringUtil.separateList(PortletUtil.getTestScreens(), ",", true);
                
                for (String screen : screenList)
                {
                    addScreen(createScreenConfig(screen, null));
                }
            }
            else if (PortletUtil.isLiferay())
            {
                // The deployment init parameters hold the role-to-screen lists that are looked up
                // further down.
                Properties configuration = VaadinService.getCurrent().getDeploymentConfiguration().getInitParameters();
                List<Portlet> portlets = PortletLocalServiceUtil.getPortlets();
                
                //context path & company of the current portlet
                String currentPortletId = PortalUtil.getPortletId((VaadinPortletRequest)VaadinService.getCurrentRequest());
                Portlet currentPortlet = null;
                String contextPath = null;
                long companyId = -1;
                
                // If the portlet id or portlet is not found, contextPath stays null and companyId
                // stays -1, so the loop below removes every portlet.
                if (currentPortletId != null)
                {
                    currentPortlet = PortletLocalServiceUtil.getPortletById(currentPortletId);
                    
                    if (currentPortlet != null)
                    {
                        contextPath = currentPortlet.getContextPath();
                        companyId = currentPortlet.getCompanyId();
                    }
                }

                //remove portlets of other contexts or companies
                for (int i = portlets.size() - 1; i >= 0; i--)
                {
                    if (contextPath == null || 
                        !contextPath.equals(portlets.get(i).getContextPath()) || 
                        companyId == -1 ||
                        companyId != portlets.get(i).getCompanyId())
                    {
                        portlets.remove(i);
                    }
                }
                
                // If the current portlet was not found, currentPortlet is null here, and the
                // resulting exception is logged by the outer catch, so no mapped screens are
                // added.
                Map<String, String> roleMappers = currentPortlet.getRoleMappers();
                
                for (String role : sUserRoles)
                {
                    if (ArrayUtil.contains(sUserRoles, role))
                    {
                        // Each role mapper maps a key to a portal role name; when the value equals
                        // the user's role, the key picks the parameter. For example, user role
                        // "Admin" mapped from key "admin" reads "role_wosc.admin".
                        for (Map.Entry<String, String> mappedRole : roleMappers.entrySet())
                        {
                            if (role.equals(mappedRole.getValue()))
                            {
                                String portletScreens = (String)configuration.get("role_wosc." + mappedRole.getKey());
                                
                                // A missing or empty parameter adds no screens for that mapping.
                                if (!StringUtil.isEmpty(portletScreens))
                                {
                                    List<String> screenList = StringUtil.separateList(portletScreens, ",", true);
                                    
                                    String portletName;
                                    
                                    for (String screen : screenList)
                                    {
                                        portletName = null;
                                        
                                        // The loop stops at the first same-context, same-company
                                        // portlet that runs the framework's VaadinPortlet class
                                        // with this screen as its "screen" init parameter; if none
                                        // is found, the name stays null.
                                        for (int i = 0, cnt = portlets.size(); i < cnt && portletName == null; i++)
                                        {
                                            if (portlets.get(i).getPortletClass().equals(com.obnodor.rad.ui.vaadin.server.VaadinPortlet.class.getName()) && 
                                                screen.equals(portlets.get(i).getInitParams().get(PARAM_SCREEN)))
                                            {
                                                portletName = portlets.get(i).getDisplayName();
                                            }
                                        }
                                        
                                        // The display name of the matching portlet, if any,
                                        // becomes the menu text; otherwise the text is derived
                                        // from the class name.
                                        addScreen(createScreenConfig(screen, portletName));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) 
        {
            // Any failure while adding screens is logged, and the screens added before it remain.
            log.error(ex);
        }
        
    }
    
    /**
     * Gets the screen which is configured for this portlet.
     * 
     * @return the screen
     */
    public static String getConfiguredPortletScreen()
    {
        //init screen from test parameter
        String sInitScreen = null;
        
        // A non-empty test work screen takes priority over the portlet's init parameter.
        if (PortletUtil.isTestMode())
        {
            sInitScreen = PortletUtil.getTestWorkScreen();
        }
        
        if (StringUtil.isEmpty(sInitScreen))
        {
            //init screen from portlet parameter
            VaadinPortlet currentVaadinPortlet = VaadinPortlet.getCurrent();
            if (currentVaadinPortlet != null)
            {
                // The value is the portlet's "screen" init parameter, which may be null; with no
                // current portlet the result is null.
                return currentVaadinPortlet.getInitParameter(PARAM_SCREEN);
            }
            return null;
        }
        else
        {
            return sInitScreen;
        }
    }
    
    /**
     * Gets configured portlet roles.
     * 
     * @return the roles
     */
    public static String[] getConfiguredPortletRoles()
    {
        //roles from test portlet
        String[] sPortletRoles = null; 
        
        if (PortletUtil.isTestMode())
        {
            sPortletRoles = PortletUtil.getTestPortletRoles();
        }
        
        // An empty test role array is treated the same as null, so the portal roles are used
        // instead.
        if (sPortletRoles == null || sPortletRoles.length == 0)
        {
            sPortletRoles = null;
            
            VaadinPortlet currentVaadinPortlet = VaadinPortlet.getCurrent();
            if (currentVaadinPortlet != null)
            {
                VaadinRequest vaadinRequest = VaadinService.getCurrentRequest();

                if (vaadinRequest != null)
                {
                    // The cast assumes the current request is a portlet request.
                    String currentPortletId = PortalUtil.getPortletId((VaadinPortletRequest)vaadinRequest);
                    
                    if (currentPortletId != null)
                    {
                        Portlet currentPortlet = PortletLocalServiceUtil.getPortletById(currentPortletId);
                        
                        if (currentPortlet != null)
                        {
                            // These are the roles configured on the portal's portlet entry.
                            sPortletRoles = currentPortlet.getRolesArray();
                        }
                    }
                }
            }
        }
        
        // The result is null whenever the test roles are missing and any of the lookups above
        // finds nothing.
        return sPortletRoles;
    }
    
    /**
     * Creates the configuration for a work screen.
     * 
     * @param screen the work screen class name
     * @param portletDisplayName the display name of the portlet, or <code>null</code>
     * @return the work screen configuration
     */
    private WorkScreenConfig createScreenConfig(String screen, String portletDisplayName)
    {
        WorkScreenConfig config = new WorkScreenConfig();
        config.setClassName(screen);
        // Every screen built here is placed under the "Portlet" menu structure.
        config.setMenuStructure("Portlet");
        
        String screenText;
        
        // A blank display name counts as absent, so the text is derived from the class name.
        if (portletDisplayName != null && !portletDisplayName.trim().isEmpty())
        {
            screenText = portletDisplayName;
        }
        else
        {
            screenText = screen;
            
            // The text takes the simple class name: "a.b.CustomerWorkScreen" gives
            // "CustomerWorkScreen". When there is no dot, or the dot is at index 0, the whole
            // string is kept.
            int pos = screenText.lastIndexOf('.');
            
            if (pos > 0)
            {
                screenText = screenText.substring(pos + 1);
            }
        }
        
        // The suffix is stripped from display names too: "CustomerWorkScreen" becomes "Customer".
        if (screenText.endsWith("WorkScreen"))
        {
            screenText = screenText.substring(0, screenText.length() - "WorkScreen".length());
        }
        
        config.setText(StringUtil.convertMemberNameToText(screenText));
        
        return config;
    }    

}
