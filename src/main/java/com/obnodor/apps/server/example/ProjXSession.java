package com.obnodor.apps.server.example;

import com.obnodor.apps.server.object.DBWorkScreenAccess;
import com.obnodor.apps.server.object.DynamicUserObject;
import com.obnodor.rad.persist.jdbc.DBAccess;
import com.obnodor.rad.persist.jdbc.DBStorage;
import com.obnodor.rad.server.config.Zone;
import com.obnodor.rad.server.security.DBSecurityManager;
import com.obnodor.report.parser.AbstractParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.SQLException;

import javax.rad.io.IFileHandle;
import javax.rad.server.SessionContext;

/**
 * The life-cycle object of the example application's sessions (named in its config.xml). Its
 * getters are the server objects a client calls by name, e.g. "workScreenAccess".
 */
public class ProjXSession
{
	/** the application's database. */
	private DBAccess dbAccess;

	/** the work screens of the user. */
	private DBWorkScreenAccess workScreenAccess;

	/** the contacts. */
	private DBStorage contacts;

	/**
	 * Gets the application's database, opened on first use.
	 * 
	 * @return the database access
	 * @throws Exception if the database can't be opened
	 */
	public DBAccess getDBAccess() throws Exception
	{
		if (dbAccess == null)
		{
			DBAccess dba = new DBAccess(DBSecurityManager.getCredentials(SessionContext.getCurrentSessionConfig()));
			dba.open();

			dbAccess = dba;
		}

		return dbAccess;
	}

	/**
	 * Gets the work screens and roles of the user, from the database.
	 * 
	 * @return the work screen access
	 * @throws Exception if the database can't be opened
	 */
	public DBWorkScreenAccess getWorkScreenAccess() throws Exception
	{
		if (workScreenAccess == null)
		{
			workScreenAccess = new DBWorkScreenAccess();
			workScreenAccess.setDBDataSource(getDBAccess());
		}

		return workScreenAccess;
	}

	/**
	 * Gets the contacts ("contacts"): the storage of the example's screen.
	 * 
	 * @return the storage on the table CONTACTS
	 * @throws Exception if the database can't be opened
	 */
	public DBStorage getContacts() throws Exception
	{
		if (contacts == null)
		{
			DBStorage storage = new DBStorage();
			storage.setDBAccess(getDBAccess());
			storage.setFromClause("CONTACTS");
			storage.open();

			contacts = storage;
		}

		return contacts;
	}

	/**
	 * Reads the data of a filled report back (the action "parseReport"): the report is compared with
	 * its template, a file in the folder <code>reports</code> of the application.
	 * 
	 * @param pTemplateName the template's file name, e.g. "contacts.xml"
	 * @param pReport the filled report
	 * @return the data as XML: <code>&lt;result&gt;&lt;databook name=".."&gt;&lt;datarow&gt;&lt;column name=".."&gt;</code>
	 * @throws Exception if the template is missing or the report can't be parsed
	 */
	public String parseReport(String pTemplateName, IFileHandle pReport) throws Exception
	{
		File template = new File(new File(((Zone)SessionContext.getCurrentSessionConfig()).getDirectory(), "reports"), new File(pTemplateName).getName());

		InputStream in = new FileInputStream(template);

		try
		{
			return AbstractParser.getParser(pTemplateName).compare(in, pReport.getInputStream()).toString();
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Gets the user's own data ("userInfo").
	 * 
	 * @return the dynamic user object
	 */
	public DynamicUserObject getUserInfo()
	{
		return new DynamicUserObject();
	}

	/**
	 * Closes the database at the end of the session.
	 * 
	 * @throws SQLException if closing fails
	 */
	public void close() throws SQLException
	{
		if (dbAccess != null)
		{
			dbAccess.close();
		}
	}
}	// ProjXSession
