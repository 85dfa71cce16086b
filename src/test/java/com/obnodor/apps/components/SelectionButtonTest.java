/*
 * Checks that a SelectionButton bound to a person row opens a selection screen for its link
 * reference, narrows the referenced cities with a filter, and on Ok copies both referenced columns
 * into the row and closes the selection. A ProjX application is started through a web launcher,
 * the button is opened in a form Content, and the selection is found as the content that is not
 * the form.
 */
package com.obnodor.apps.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.rad.application.genui.Content;
import javax.rad.application.genui.UILauncher;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.control.UIEditor;
import javax.rad.model.ColumnDefinition;
import javax.rad.model.RowDefinition;
import javax.rad.model.reference.ReferenceDefinition;
import javax.rad.ui.IContainer;

import org.junit.Test;

import com.obnodor.apps.csvimport.TableWorkScreen;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.model.mem.DataRow;
import com.obnodor.rad.model.mem.MemDataBook;

/**
 * Tests the record selection of SelectionButton.
 */
public class SelectionButtonTest
{
	/**
	 * The button opens the selection of its link reference in the application; a row found with
	 * the filter and chosen with Ok is stored in the bound row, and the selection closes.
	 * 
	 * @throws Throwable if it fails
	 */
	@Test
	public void testSelection() throws Throwable
	{
		// The form and the selection are opened as contents of this application, so it is started
		// before anything is shown.
		UILauncher launcher = new UILauncher("web");
		launcher.setParameter("main", ProjX.class.getName());
		launcher.startup();
		ProjX projx = (ProjX)launcher.getApplication();

		RowDefinition rdefCities = new RowDefinition();
		rdefCities.addColumnDefinition(new ColumnDefinition("ID"));
		rdefCities.addColumnDefinition(new ColumnDefinition("NAME"));
		MemDataBook cities = new MemDataBook(rdefCities);
		cities.setName("cities");
		cities.open();
		for (String name : new String[] {"Wien", "Graz", "Linz"})
		{
			cities.insert(false);
			// Each ID is the city's first letter: W, G and L.
			cities.setValues(new String[] {"ID", "NAME"}, new Object[] {name.substring(0, 1), name});
		}
		cities.saveAllRows();

		RowDefinition rdefPerson = new RowDefinition();
		rdefPerson.addColumnDefinition(new ColumnDefinition("CITY_ID"));
		rdefPerson.addColumnDefinition(new ColumnDefinition("CITY_NAME"));
		DataRow person = new DataRow(rdefPerson);

		SelectionButton button = new SelectionButton();
		button.setDataRow(person);
		button.setColumnName("CITY_NAME");
		// CITY_ID is filled from ID and CITY_NAME from NAME; CITY_NAME is the column the button is
		// bound to.
		button.setLinkReference(new ReferenceDefinition(new String[] {"CITY_ID", "CITY_NAME"}, cities, new String[] {"ID", "NAME"}));

		Content form = new Content();
		form.add(button);
		projx.openContent(null, "Person", false, form);

		TableWorkScreen.click(button);

		Content selection = null;
		// After the click the open contents are the form and the selection, so the one that is not
		// the form is the selection.
		for (IContainer container : projx.getContainers())
		{
			if (projx.getContent(container) != form)
			{
				selection = (Content)projx.getContent(container);
			}
		}

		// Only Graz contains "ra", so the filter leaves one row in the cities book itself; the
		// match ignores case, as "RA" is upper case.
		TableWorkScreen.find(selection, UIEditor.class, "FILTER").getDataRow().setValue("FILTER", "RA");
		assertEquals(1, cities.getRowCount());
		cities.setSelectedRow(0);

		TableWorkScreen.click(TableWorkScreen.find(selection, UIButton.class, "Ok"));

		// Ok copies ID G and NAME Graz into the person row, and the selection no longer has a
		// container.
		assertEquals("G", person.getValue("CITY_ID"));
		assertEquals("Graz", person.getValue("CITY_NAME"));
		assertNull(projx.getContainer(selection));
	}
}
