// Stand-in for the framework's HttpConnection: the http transport to a remote server, which this build does not have; it refuses to connect.
package com.obnodor.rad.remote.http;

import java.util.Map;

import javax.rad.remote.CommunicationException;
import javax.rad.remote.IConnection;

/**
 * A transport to a server at a URL. There is no remote server in this build: every use fails
 * with a {@link CommunicationException}.
 */
public class HttpConnection implements IConnection
{
	/** the server's URL. */
	private String url;

	/**
	 * Creates a new instance.
	 * 
	 * @param pUrl the server's URL
	 */
	public HttpConnection(String pUrl)
	{
		url = pUrl;
	}

	/**
	 * Sets the download URL; kept for nothing, as no connection is made.
	 * 
	 * @param pUrl the URL
	 */
	public void setDownloadURL(String pUrl)
	{
	}

	/**
	 * Sets the upload URL; kept for nothing, as no connection is made.
	 * 
	 * @param pUrl the URL
	 */
	public void setUploadURL(String pUrl)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public void open(String pApplicationName, String pUserName, String pPassword, Map<String, Object> pProperties) throws Throwable
	{
		throw refuse();
	}

	/**
	 * {@inheritDoc}
	 */
	public Object call(String pObjectName, String pMethodName, Object... pArgs) throws Throwable
	{
		throw refuse();
	}

	/**
	 * {@inheritDoc}
	 */
	public void openLifeCycleObject(String pLifeCycleName) throws Throwable
	{
		throw refuse();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getUserName() throws Throwable
	{
		throw refuse();
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getProperty(String pName) throws Throwable
	{
		throw refuse();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setProperty(String pName, Object pValue) throws Throwable
	{
		throw refuse();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setNewPassword(String pOldPassword, String pNewPassword) throws Throwable
	{
		throw refuse();
	}

	/**
	 * {@inheritDoc}
	 */
	public void close()
	{
	}

	/**
	 * Creates the refusal.
	 * 
	 * @return the exception
	 */
	private CommunicationException refuse()
	{
		return new CommunicationException("No http transport in this build: can't connect to " + url);
	}
}	// HttpConnection
