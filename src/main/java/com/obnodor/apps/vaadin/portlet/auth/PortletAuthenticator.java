/*
 * Builds the credentials for a portlet client: a new table holding "client.application" from the
 * launcher's "Application.name" parameter when that parameter exists, plus "client.portlet" set to
 * "true". setAuthenticated does nothing with the connection.
 */
package com.obnodor.apps.vaadin.portlet.auth;

import com.obnodor.apps.auth.IAuthenticator;

import java.util.Hashtable;

import javax.rad.application.ILauncher;
import javax.rad.remote.AbstractConnection;

public class PortletAuthenticator implements IAuthenticator
{

  /**
   * {@inheritDoc}
   */
  public Hashtable<String, Object> getCredentials(ILauncher launcher)
  {
    Hashtable<String, Object> hashCredentials = new Hashtable<String, Object>();

    String sAppName = launcher.getParameter("Application.name");
    if (sAppName != null)
    {
      hashCredentials.put("client.application", sAppName);
    }
    hashCredentials.put("client.portlet", Boolean.TRUE.toString());

    return hashCredentials;
  }

  /**
   * {@inheritDoc}
   */
  public void setAuthenticated(ILauncher launcher, AbstractConnection conn)
  {
  }
}
