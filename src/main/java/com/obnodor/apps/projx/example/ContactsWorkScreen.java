package com.obnodor.apps.projx.example;

import com.obnodor.apps.components.NavigationTable;
import com.obnodor.apps.projx.ProjXUtil;
import com.obnodor.apps.projx.screens.DataSourceWorkScreen;
import com.obnodor.rad.model.remote.RemoteDataBook;

import java.util.Map;

import javax.rad.application.IWorkScreenApplication;
import javax.rad.genui.component.UILabel;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.control.UIEditor;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.genui.layout.UIFormLayout;
import javax.rad.remote.AbstractConnection;

/**
 * The example application's screen: the contacts in a navigation table (with CSV import and export
 * when the CSV setup is applied), with editors for the selected one.
 * It works on the server object "contacts" (a storage on the table CONTACTS), asks before a row is
 * deleted and before it closes with changes.
 */
public class ContactsWorkScreen extends DataSourceWorkScreen
{
	/** the columns with an editor. */
	private static final String[] COLUMNS = {"FIRST_NAME", "LAST_NAME", "EMAIL", "PHONE", "CITY"};

	/** the labels of the editors. */
	private static final String[] LABELS = {"First name", "Last name", "Email", "Phone", "City"};

	/** the contacts. */
	private RemoteDataBook rdbContacts = new RemoteDataBook();

	/**
	 * Creates the screen.
	 * 
	 * @param pApplication the application
	 * @param pConnection the connection
	 * @param pParameter the parameters
	 * @throws Exception if the contacts can't be read
	 */
	public ContactsWorkScreen(IWorkScreenApplication pApplication, AbstractConnection pConnection, Map<String, Object> pParameter) throws Exception
	{
		super(pApplication, pConnection, pParameter);

		rdbContacts.setDataSource(getDataSource());
		rdbContacts.setName("contacts");
		rdbContacts.open();

		ProjXUtil.addAskDeleteDialog(rdbContacts);
		setAskBeforeClose(true);

		UIFormLayout layEdit = new UIFormLayout();
		UIPanel panEdit = new UIPanel(layEdit);

		for (int i = 0; i < COLUMNS.length; i++)
		{
			UIEditor editor = new UIEditor();
			editor.setDataRow(rdbContacts);
			editor.setColumnName(COLUMNS[i]);

			panEdit.add(new UILabel(LABELS[i]), layEdit.getConstraints(0, i));
			panEdit.add(editor, layEdit.getConstraints(1, i));
		}

		NavigationTable navContacts = new NavigationTable();
		navContacts.setDataBook(rdbContacts);

		setLayout(new UIBorderLayout());
		add(navContacts, UIBorderLayout.CENTER);
		add(panEdit, UIBorderLayout.SOUTH);
	}
}	// ContactsWorkScreen
