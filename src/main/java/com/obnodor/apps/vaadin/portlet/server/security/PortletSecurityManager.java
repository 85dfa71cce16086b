/*
 * Authenticates portlet sessions and supplies their access controller. validateAuthentication
 * refuses sessions not flagged as portlet clients. It then sets the user name from the test
 * configuration or the Liferay user, and copies live preview settings and the configured screen
 * into session properties. getAccessController creates the controller class named in the session
 * configuration, or a new PortletWorkScreenAccess if none is named. Changing the password is
 * rejected, while logout and release do nothing.
 */
package com.obnodor.apps.vaadin.portlet.server.security;

import com.liferay.portal.model.User;
import com.liferay.portal.service.UserLocalServiceUtil;
import com.liferay.portal.util.PortalUtil;
import com.obnodor.apps.vaadin.portlet.server.PortletUtil;
import com.obnodor.apps.vaadin.portlet.server.object.PortletWorkScreenAccess;
import com.obnodor.rad.server.AbstractSession;
import com.obnodor.rad.server.security.IAccessController;
import com.obnodor.rad.server.security.ISecurityManager;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;
import com.vaadin.server.VaadinPortletRequest;
import com.vaadin.server.VaadinService;

import javax.rad.server.ISession;

/**
 * Security manager for portlet application.
 */
public class PortletSecurityManager implements ISecurityManager
{
    /** known logger. */
    private ILogger log = LoggerFactory.getInstance(getClass());
    
    @Override
    public void validateAuthentication(ISession session)
    {
        // The property must parse as "true", ignoring case; a missing value parses as false, so
        // the session is refused.
        if (!Boolean.parseBoolean((String)session.getProperty("client.portlet")))
        {
            throw new SecurityException("Access denied!");
        }
        
        // > set correct user
        
        if (session instanceof AbstractSession)
        {
            // Only AbstractSession instances get a user name set; other sessions keep whatever
            // name they already have.
            if (PortletUtil.isTestMode())
            {
                ((AbstractSession)session).setUserName(PortletUtil.getTestUserName());
            }
            else if (PortletUtil.isLiferay())
            {
                try
                {
                    // Like the role lookup in PortletWorkScreenAccess, the user falls back to the
                    // default company's default user when the request has none.
                    User user = PortalUtil.getUser((VaadinPortletRequest)VaadinService.getCurrentRequest());
                    
                    if (user == null)
                    {
                        //fallback to the default user of the company
                        user = UserLocalServiceUtil.getDefaultUser(PortalUtil.getDefaultCompanyId());
                    }
                    
                    ((AbstractSession)session).setUserName(user.getScreenName());
                }
                catch (Exception ex)
                {
                    // If the lookup fails, the error is logged and the session is refused, as its
                    // user is unknown.
                    log.error(ex);
                    
                    throw new SecurityException("Access denied!", ex);
                }
            }
        }
        
        // > LIVE-Preview
        boolean livePreview = PortletUtil.isLivePreview();
        
        log.debug("LIVE-Preview = ", livePreview);
        
        // The flag is always written as "true" or "false"; the detail properties below are only
        // set when it is true.
        session.setProperty("client.livepreview", Boolean.toString(livePreview));
        
        if (livePreview)
        {
            session.setProperty("client.livepreview.url", PortletUtil.getLivePreviewURL());
            session.setProperty("client.livepreview.application", PortletUtil.getLivePreviewApplicationName());
            session.setProperty("client.livepreview.username", PortletUtil.getLivePreviewUserName());
            session.setProperty("client.livepreview.password", PortletUtil.getLivePreviewPassword());
            session.setProperty("client.livepreview.translation", PortletUtil.getLivePreviewTranslation());
        }
        
        // The same test-or-init-parameter lookup that PortletWorkScreenAccess uses is applied
        // here, and the result may be null.
        String sScreen = PortletWorkScreenAccess.getConfiguredPortletScreen();
        
        log.debug("Screen = " + sScreen);
        
        session.setProperty("client.portlet.screen", sScreen);
        // The screen mode is passed through from PortletUtil unchanged.
        session.setProperty("client.portlet.screen.mode", PortletUtil.getWorkScreenMode());
    }

    @Override
    public void changePassword(ISession session)
    {
        // This always throws, so the password can never be changed through this manager.
        throw new UnsupportedOperationException("Change password is not supported!");
    }
    
    @Override
    public void logout(ISession session)
    {
    }

    @Override
    public IAccessController getAccessController(ISession session) throws Exception
    {
        // A new controller is created on every call, and nothing is cached.
        return createAccessController(session);
    }

    @Override
    public void release()
    {
    }

    /**
     * Creates the access controller.
     * 
     * @param session the session
     * @return the access controller
     */
    protected IAccessController createAccessController(ISession session)
    {
        // The access controller class comes from the session configuration; a missing or blank
        // value selects the default.
        String sValue = session.getConfig().getProperty("/application/securitymanager/accesscontroller");
        
        if (sValue != null && sValue.trim().length() > 0)
        {
            try
            {
                // The named class needs a public no-argument constructor and must implement
                // IAccessController; the reflection errors are turned into SecurityExceptions.
                return (IAccessController)Class.forName(sValue).newInstance();
            }
            catch (ClassNotFoundException ce)
            {
                throw new SecurityException("Access controller '" + sValue + "' was not found!");
            }
            catch (InstantiationException ie)
            {
                throw new SecurityException("Can't instantiate access controller '" + sValue + "'!");
            }
            catch (IllegalAccessException iae)
            {
                throw new SecurityException("Access controller '" + sValue + "' not accessible!");
            }
        }
        else
        {
            // The default controller reads its roles and screens from the current request when it
            // is constructed.
            return new PortletWorkScreenAccess();
        }
    }

}
