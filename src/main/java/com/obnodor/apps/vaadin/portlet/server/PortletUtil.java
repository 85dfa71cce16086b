package com.obnodor.apps.vaadin.portlet.server;

import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.CodecUtil;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.StringUtil;
import com.vaadin.server.VaadinPortlet;
import com.vaadin.server.VaadinPortletRequest;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinService;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

/**
 * The <code>PortletUtil</code> provides some informations from the TestIntegration.
 */
public final class PortletUtil
{
  /**
   * Hidden constructor
   */
  private PortletUtil()
  {
  }

  /**
   * Determines if the portlet is the testmode. This mode is used to enable
   * the portet to deploy and run it without Liferay.
   *
   * @return <code>true</code> if the portlet is configured to runs without Liferay
   */
  public static boolean isTestMode()
  {
    Properties props = VaadinService.getCurrent().getDeploymentConfiguration().getInitParameters();

    // Any one of the three init parameters being present turns on test mode, whatever its value.
    return props.get("testuser") != null ||
           props.get("testscreen") != null ||
           props.get("testroles") != null;
  }

  /**
   * Determines if the portlet is started in livepreview mode. In livepreview mode it's
   * possible to test a portlet while a client/server connection is alive.
   *
   * @return <code>true</code> if the portlet is configured to use livepreview mode.
   */
  public static boolean isLivePreview()
  {
    Properties props = VaadinService.getCurrent().getDeploymentConfiguration().getInitParameters();

    // A missing value gives false. Only "true", in any letter case, enables live preview.
    return Boolean.valueOf((String)props.get("livepreview"));
  }

  /**
   * Returns the name of the test user.
   *
   * @return the name of the test user. Null, if no test user has been defined.
   * @see #getTestUserRoles()
   * @see #getTestPortletRoles()
   */
  public static String getTestUserName()
  {
    Properties props = VaadinService.getCurrent().getDeploymentConfiguration().getInitParameters();

    return (String)props.get("testuser");
  }

  /**
   * Returns the work screen which has to be opened.
   *
   * @return the work screen or <code>null</code>, if no work screen has been defined
   */
  public static String getTestWorkScreen()
  {
    Properties props = VaadinService.getCurrent().getDeploymentConfiguration().getInitParameters();

    return (String)props.get("testscreen");
  }

  /**
   * Gets the configured screens.
   *
   * @return the configured screens and roles, i.e. 'admin' uses worksreen1 and 'user' uses worksreen2.
   */
  public static String getTestScreens()
  {
    Properties props = VaadinService.getCurrent().getDeploymentConfiguration().getInitParameters();
    return (String)props.get("testrole_wosc");
  }

  /**
   * Gets the user roles that should be used in the test mode.
   *
   * @return an array with all defined user roles for the test mode. If no user role has been defined <code>null</code>.
   * If test user has been defined but no user roles these roles will be returned "user".
   * @see #getTestPortletRoles()
   * @see #isTestMode()
   */
  public static String[] getTestUserRoles()
  {
    Properties props = VaadinService.getCurrent().getDeploymentConfiguration().getInitParameters();

    String userRoles = (String)props.get("testuserroles");

    // A missing or empty role list falls back to the single role "user" when a test user is
    // configured, and to null otherwise.
    if (StringUtil.isEmpty(userRoles))
    {
      if (props.get("testuser") != null)
      {
        return new String[]{"user"};
      }
      else
      {
        return null;
      }
    }
    else
    {
      final List<String> roles = StringUtil.separateList(userRoles, ",", true);
      return roles.toArray(new String[roles.size()]);
    }
  }

  /**
   * Gets the portlet roles that should be used in the test mode.
   *
   * @return an array with all defined portlet roles for the test mode. If no role has been defined <code>null</code>.
   * If a test user exists but no portlet roles are defined the roles will be returned "user".
   *
   * @see #getTestUserRoles()
   */
  public static String[] getTestPortletRoles()
  {
    Properties props = VaadinService.getCurrent().getDeploymentConfiguration().getInitParameters();

    String portletRoles = (String)props.get("testportletroles");

    // Same fallback as for user roles, but read from "testportletroles".
    if (StringUtil.isEmpty(portletRoles))
    {
      if (props.get("testuser") != null)
      {
        return new String[]{"user"};
      }
      else
      {
        return null;
      }
    }
    else
    {
      final List<String> roles = StringUtil.separateList(portletRoles, ",", true);
      return roles.toArray(new String[roles.size()]);
    }
  }

  /**
   * Gets the test workscreen mode.
   *
   * @return the workscreen mode of the test client, if no value has been defined <code>null</code>
   */
  public static String getTestWorkScreenMode()
  {
    Properties props = VaadinService.getCurrent().getDeploymentConfiguration().getInitParameters();

    return (String)props.get("screenmode");
  }

  /**
   * Gets the liveprevew url.
   *
   * @return the url or <code>null</code>, if no url has been defined
   */
  public static String getLivePreviewURL()
  {
    Properties props = VaadinService.getCurrent().getDeploymentConfiguration().getInitParameters();

    return (String)props.get("livepreview-url");
  }

  /**
   * Gets the livepreview application name.
   *
   * @return the application name or <code>null</code>, if no application has been defined
   */
  public static String getLivePreviewApplicationName()
  {
    Properties props = VaadinService.getCurrent().getDeploymentConfiguration().getInitParameters();

    return (String)props.get("livepreview-application");
  }

  /**
   * Gets the livepreview username.
   *
   * @return the username or <code>null</code>, if no user has been defined
   */
  public static String getLivePreviewUserName()
  {
    Properties props = VaadinService.getCurrent().getDeploymentConfiguration().getInitParameters();

    return (String)props.get("livepreview-username");
  }

  /**
   * Gets the livepreview password.
   *
   * @return the password or <code>null</code>, if no password has been defined
   */
  public static String getLivePreviewPassword()
  {
    Properties props = VaadinService.getCurrent().getDeploymentConfiguration().getInitParameters();

    String sPassword = (String)props.get("livepreview-password");
    ByteArrayInputStream inStream = null;
    GZIPInputStream inZip = null;

    try
    {
      // The value may be hex-encoded gzip text. A null value becomes "" and fails to decode, as do
      // plain or malformed values, so the catch returns the raw value, which may be null.
      inStream = new ByteArrayInputStream(CodecUtil.decodeHexAsBytes(CommonUtil.nvl(sPassword, "")));
      inZip = new GZIPInputStream(inStream);

      return new String(FileUtil.getContent(inZip, true), "UTF-8");
    }
    catch (Exception e)
    {
      // Logged only at debug level, since a plain-text password also ends up here.
      LoggerFactory.getInstance(PortletUtil.class).debug(e);

      return sPassword;
    }
  }

  /**
   * Gets the livepreview translation file parameter.
   *
   * @return the translation file or <code>null</code> if no file has been defined
   */
  public static String getLivePreviewTranslation()
  {
    Properties props = VaadinService.getCurrent().getDeploymentConfiguration().getInitParameters();

    return (String)props.get("livepreview-translation");
  }

  /**
   * Determines if the portlet is started on Liferay portal.
   *
   * @return <code>true</code> if the portal is Liferay
   */
  public static boolean isLiferay()
  {
    VaadinRequest currentRequest = VaadinService.getCurrentRequest();
    if (currentRequest != null)
    {
      // The current request is assumed to be a portlet request. The portal counts as Liferay when
      // its info contains "liferay" in any letter case.
      String sInfo = ((VaadinPortletRequest)currentRequest).getPortalContext().getPortalInfo();

      return sInfo != null && sInfo.toLowerCase().contains("liferay");
    }
    else
    {
      return false;
    }
  }

  /**
   * Return the work screen mode of the portlet. This mode tells the portlet how work screen has to be opened.
   * Is the work screen mode not defined 'window' is returned.
   *
   * @return the work screen mode, i.e window or embedded
   */
  public static String getWorkScreenMode()
  {
    String sMode = null;

    // In test mode the "screenmode" init parameter from the deployment configuration wins. The
    // portlet's own parameter is read only when that is absent.
    if (isTestMode())
    {
        sMode = getTestWorkScreenMode();
    }

    if (sMode == null)
    {
      VaadinPortlet current = VaadinPortlet.getCurrent();
      if (current != null)
      {
        sMode = current.getInitParameter("screenmode");
      }
    }

    // Null or any value other than the three known modes falls back to "window".
    if (!"window".equals(sMode) && !"embedded".equals(sMode) && !"embedded_nomenu".equals(sMode))
    {
      LoggerFactory.getInstance(PortletUtil.class).info("Invalid 'screenmode': ", sMode, ". Allowed: ", "window", " or ", "embedded");

      return "window";
    }

    return sMode;
  }
}
