package com.obnodor.apps.server.example;

import java.sql.SQLException;

import com.obnodor.apps.vaadin.portlet.server.object.PortletWorkScreenAccess;
import com.obnodor.rad.persist.jdbc.DBStorage;

/**
 * The life-cycle object of a session of the example application "projxportlet": the server objects
 * of {@link ProjXSession}, but the screens and roles come from the portal and the portlet
 * (<code>workScreenAccess</code>).
 */
public class ProjXPortletSession
{
	/** the server objects of the example application. */
	private ProjXSession session = new ProjXSession();

	/** the screens and roles of the portlet's user. */
	private PortletWorkScreenAccess workScreenAccess;

	/**
	 * Gets the screens and roles of the portlet's user.
	 * 
	 * @return the work screen access
	 */
	public PortletWorkScreenAccess getWorkScreenAccess()
	{
		if (workScreenAccess == null)
		{
			workScreenAccess = new PortletWorkScreenAccess();
		}

		return workScreenAccess;
	}

	/**
	 * Gets the storage of the contacts.
	 * 
	 * @return the storage
	 * @throws Exception if it can't be opened
	 */
	public DBStorage getContacts() throws Exception
	{
		return session.getContacts();
	}

	/**
	 * Closes the database connection.
	 * 
	 * @throws SQLException if closing fails
	 */
	public void close() throws SQLException
	{
		session.close();
	}
}	// ProjXPortletSession
