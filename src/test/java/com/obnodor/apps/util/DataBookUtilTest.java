/*
 * Each test starts from a fresh MemDataBook of three stored persons, built by setUp through
 * createBook and add. It applies one DataBookUtil job or one data book rule, then checks the
 * selected row, column values, change counts or the key order read through ids. Inserted rows are
 * saved at once, so no test begins with pending changes. The last row added, Carl in Linz, stays
 * selected when a test starts.
 */
package com.obnodor.apps.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.rad.genui.UIComponent;
import javax.rad.model.ColumnDefinition;
import javax.rad.model.IDataBook.WriteBackIsolationLevel;
import javax.rad.model.ModelException;
import javax.rad.model.RowDefinition;
import javax.rad.model.SortDefinition;
import javax.rad.model.condition.Equals;
import javax.rad.model.condition.ICondition;
import javax.rad.model.condition.LikeIgnoreCase;
import javax.rad.model.datatype.BigDecimalDataType;
import javax.rad.model.event.DataBookEvent;
import javax.rad.model.event.IDataBookListener;
import javax.rad.model.reference.ReferenceDefinition;
import javax.rad.model.ui.ITableControl;
import javax.rad.util.SilentAbortException;

import org.junit.Before;
import org.junit.Test;

import com.obnodor.rad.model.mem.MemDataBook;
import com.obnodor.rad.model.remote.RemoteDataBook;

/**
 * Tests DataBookUtil's jobs on a MemDataBook, and the data book rules they rest on.
 */
public class DataBookUtilTest
{
	/** persons: ID (key), NAME, CITY. */
	private MemDataBook book;

	/**
	 * Creates the persons 1 Anna Graz, 2 Bert Wien, 3 Carl Linz, stored.
	 * 
	 * @throws ModelException if the model fails
	 */
	@Before
	public void setUp() throws ModelException
	{
		// ID is a BigDecimal key column, so the Integer keys given by add are stored as
		// BigDecimal.
		book = createBook("person", "ID", "NAME", "CITY");
		book.open();
		add(book, 1, "Anna", "Graz");
		add(book, 2, "Bert", "Wien");
		add(book, 3, "Carl", "Linz");
	}

	@Test
	public void testSelectRowHavingValue() throws ModelException
	{
		// Bert is the second stored row in insert order, so the match selects index 1.
		DataBookUtil.selectRowHavingValue(new Var(book, "NAME"), "Bert");
		assertEquals(1, book.getSelectedRow());
	}

	@Test
	public void testSelectLastInsertedRow() throws ModelException
	{
		// Sorted by NAME the order is Anna, Bert, Carl, so the last inserted row, Carl with ID 3,
		// ends up at index 2 rather than at the end of the insert order.
		SortDefinition byName = new SortDefinition("NAME");
		book.setSort(byName);
		book.setSelectedRow(0);

		DataBookUtil.selectLastInsertedRow(book);

		assertEquals("Carl", book.getValue("NAME"));
		assertEquals(2, book.getSelectedRow());
		assertEquals(byName, book.getSort());
	}

	@Test
	public void testStoreAndRestoreSelection() throws ModelException
	{
		// A one-element array lets the Runnable hand back either the name or the caught exception.
		// The assertion reads it right after invokeLater, so it expects the task to have run by
		// then.
		Object[] restored = new Object[1];
		// store and restore work within one UI task; the stored selection is cleared after it
		UIComponent.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					book.setSelectedRow(1);
					DataBookUtil.storeSelection(book);
					// Descending by NAME gives Carl, Bert, Anna, and index 2 selects Anna. Getting
					// "Bert" back afterwards shows that the stored selection was restored.
					book.setSort(new SortDefinition(false, "NAME"));
					book.setSelectedRow(2);
					DataBookUtil.restoreSelection(book);
					restored[0] = book.getValue("NAME");
				}
				catch (ModelException e)
				{
					restored[0] = e;
				}
			}
		});
		assertEquals("Bert", restored[0]);

		// Outside the task restoreSelection finds nothing stored, so the selection stays at row 0.
		book.setSelectedRow(0);
		DataBookUtil.restoreSelection(book);
		assertEquals(0, book.getSelectedRow());
	}

	@Test
	public void testSetValueStateless() throws ModelException
	{
		// A counter array lets the anonymous listener count before-updating events.
		int[] updating = new int[1];
		book.eventBeforeUpdating().addListener(new IDataBookListener()
		{
			public void dataBookChanged(DataBookEvent pEvent)
			{
				updating[0]++;
			}
		});
		book.setSelectedRow(0);
		// Leaves an unsaved name change on Anna's row, which setValueStateless must not store.
		book.setValue("NAME", "Anne");

		DataBookUtil.setValueStateless(book, "CITY", "Bonn");

		// the pending name stays pending, the city is stored alone; listeners are back
		assertTrue(book.isUpdating());
		assertEquals("Anne", book.getValue("NAME"));
		// Restoring drops the pending "Anne". The stored values "Anna" and "Bonn" show that only
		// CITY was written.
		book.restoreSelectedRow();
		assertArrayEquals(new Object[] {"Anna", "Bonn"}, book.getValues(new String[] {"NAME", "CITY"}));
		// The one event comes from the NAME change alone, and the single listener shows the
		// listener list ends as it began.
		assertEquals(1, updating[0]);
		assertEquals(1, book.eventBeforeUpdating().getListeners().length);
	}

	@Test
	public void testSetValueStatelessFails() throws ModelException
	{
		// A RemoteDataBook that fetches one row and whose writeRow always throws, so the save made
		// by setValueStateless fails.
		RemoteDataBook remote = new RemoteDataBook()
		{
			protected List<Object[]> fetchRows(ICondition pCondition, SortDefinition pSort)
			{
				List<Object[]> rows = new ArrayList<Object[]>();
				rows.add(new Object[] {Integer.valueOf(1), "Anna", "Graz"});
				return rows;
			}

			protected Object[] writeRow(Object[] pOldValues, Object[] pNewValues) throws ModelException
			{
				throw new ModelException("not stored");
			}
		};
		remote.getRowDefinition().addColumnDefinition(new ColumnDefinition("ID"));
		remote.getRowDefinition().addColumnDefinition(new ColumnDefinition("NAME"));
		remote.getRowDefinition().addColumnDefinition(new ColumnDefinition("CITY"));
		remote.open();
		// Selecting row 0 gives setValueStateless a row to change.
		remote.setSelectedRow(0);

		try
		{
			DataBookUtil.setValueStateless(remote, "CITY", "Bonn");
			fail("saved");
		}
		catch (ModelException e)
		{
			// the save failed; the data book writes back again
			assertTrue(remote.isWritebackEnabled());
		}
	}

	@Test
	public void testSearchAndSelectRow() throws ModelException
	{
		assertTrue(DataBookUtil.searchAndSelectRow(book, new Equals("CITY", "Linz")));
		assertEquals("Carl", book.getValue("NAME"));
		// A search with no match returns false and leaves Carl selected.
		assertFalse(DataBookUtil.searchAndSelectRow(book, new Equals("CITY", "Rom")));
		assertEquals("Carl", book.getValue("NAME"));
	}

	@Test
	public void testHideAndShowColumn() throws ModelException
	{
		Var city = new Var(book, "CITY");

		// Hiding CITY removes it from the column view that table controls use.
		DataBookUtil.hideColumn(city);
		assertArrayEquals(new String[] {"ID", "NAME"}, book.getRowDefinition().getColumnView(ITableControl.class).getColumnNames());

		DataBookUtil.showColumn(city);
		// CITY appears only once after two showColumn calls, so showing an already shown column
		// adds no duplicate.
		DataBookUtil.showColumn(city);
		assertArrayEquals(new String[] {"ID", "NAME", "CITY"}, book.getRowDefinition().getColumnView(ITableControl.class).getColumnNames());
	}

	@Test
	public void testSetColumnReadOnly() throws ModelException
	{
		Var city = new Var(book, "CITY");
		DataBookUtil.setColumnReadOnly(city);
		try
		{
			// CITY is now read-only, so setting it on the selected Carl row throws and the value
			// stays "Linz".
			DataBookUtil.set(city, "Bonn");
			fail("read-only column changed");
		}
		catch (ModelException e)
		{
			assertEquals("Linz", DataBookUtil.val(city));
		}

		DataBookUtil.setColumnEditable(city);
		DataBookUtil.set(city, "Bonn");
		assertEquals("Bonn", DataBookUtil.val(city));
	}

	@Test
	public void testStoreInsertUpdateDelete() throws ModelException
	{
		book.setWritebackIsolationLevel(WriteBackIsolationLevel.DATASOURCE);
		book.setSelectedRow(0);
		book.setValue("CITY", "Bonn");
		book.setSelectedRow(1);
		book.delete();
		book.insert(false);
		// The new key is given as text, and the BigDecimal column converts it, so ids later reads
		// it as "4".
		book.setValues(new String[] {"ID", "NAME"}, new Object[] {"4", "Dora"});

		// DATASOURCE keeps all three changes until they are saved
		assertEquals(3, book.getChangedRows().length);
		assertTrue(book.isInserting());
		book.saveAllRows();
		book.reload();
		assertEquals(0, book.getChangedRows().length);
		// Bert's deletion is stored and Dora is stored at the end, leaving keys 1, 3, 4, with
		// Anna's row holding "Bonn".
		assertArrayEquals(new String[] {"1", "3", "4"}, ids(book));
		assertEquals("Bonn", book.getDataRow(0).getValue("CITY"));

		// DATAROW stores a change when another row is selected
		book.setWritebackIsolationLevel(WriteBackIsolationLevel.DATAROW);
		// After the reload, index 2 is Dora, whose CITY was never set. Switching to row 0 under
		// DATAROW stores "Ulm", and the reload proves it.
		book.setSelectedRow(2);
		book.setValue("CITY", "Ulm");
		book.setSelectedRow(0);
		book.reload();
		assertEquals("Ulm", book.getDataRow(2).getValue("CITY"));
	}

	@Test
	public void testRestoreAndAbortedDelete() throws ModelException
	{
		book.setWritebackIsolationLevel(WriteBackIsolationLevel.DATASOURCE);
		book.setSelectedRow(0);
		book.setValue("CITY", "Bonn");
		// Restoring reverts an unsaved update to the stored "Graz" and ends the updating state.
		book.restoreSelectedRow();
		assertFalse(book.isUpdating());
		assertEquals("Graz", book.getValue("CITY"));

		book.delete();
		assertTrue(book.isDeleting());
		book.restoreSelectedRow();
		assertFalse(book.isDeleting());

		// Restoring an unsaved insert removes the new row, so the count stays at the three stored
		// persons.
		book.insert(true);
		book.restoreSelectedRow();
		assertEquals(3, book.getRowCount());

		// The listener aborts every delete before it happens. The exception reaches the caller,
		// and the row must not be left in the deleting state.
		book.eventBeforeDeleting().addListener(new IDataBookListener()
		{
			public void dataBookChanged(DataBookEvent pEvent)
			{
				throw new SilentAbortException();
			}
		});
		try
		{
			book.delete();
			fail("delete not aborted");
		}
		catch (SilentAbortException e)
		{
			assertFalse(book.isDeleting());
		}
	}

	@Test
	public void testFilterAndSort() throws ModelException
	{
		book.setSelectedRow(2);
		// "*R*" ignores case, so Bert and Carl match and Anna does not. Carl stays selected
		// because he is still visible.
		book.setFilter(new LikeIgnoreCase("NAME", "*R*"));
		assertArrayEquals(new String[] {"2", "3"}, ids(book));
		assertEquals("Carl", book.getValue("NAME"));

		// Descending by CITY gives Wien (2), Linz (3), Graz (1). The filter keeps 2 and 3, and
		// clearing the filter brings back 1 at the end.
		book.setSort(new SortDefinition(false, "CITY"));
		assertArrayEquals(new String[] {"2", "3"}, ids(book));
		book.setFilter(null);
		assertArrayEquals(new String[] {"2", "3", "1"}, ids(book));
	}

	@Test
	public void testMasterDetail() throws ModelException
	{
		MemDataBook phones = createBook("phone", "PHONE_ID", "PERSON_ID", "NUMBER");
		// PERSON_ID in phones refers to ID in the master book, so each phone belongs to the master
		// row that was selected when it was inserted.
		phones.setMasterReference(new ReferenceDefinition(new String[] {"PERSON_ID"}, book, new String[] {"ID"}));
		phones.open();

		book.setSelectedRow(0);
		add(phones, 1, null, "111");
		add(phones, 2, null, "112");
		book.setSelectedRow(1);
		assertEquals(0, phones.getRowCount());
		// PERSON_ID is left to the master reference, so this phone gets Bert's key 2 as a
		// BigDecimal.
		add(phones, 3, null, "221");

		assertEquals(new BigDecimal(2), phones.getValue("PERSON_ID"));
		book.setSelectedRow(0);
		assertEquals(2, phones.getRowCount());
		assertEquals("111", phones.getValue("NUMBER"));
		// With no master row selected, the detail shows no rows and the values read as null.
		book.setSelectedRow(-1);
		assertEquals(0, phones.getRowCount());
		assertNull(phones.getValue("NUMBER"));
	}

	/**
	 * Creates a data book with a numeric key column and two text columns.
	 * 
	 * @param pName the name
	 * @param pColumns the key column and the text columns
	 * @return the data book
	 * @throws ModelException if the model fails
	 */
	private static MemDataBook createBook(String pName, String... pColumns) throws ModelException
	{
		RowDefinition rowDef = new RowDefinition();
		rowDef.addColumnDefinition(new ColumnDefinition(pColumns[0], new BigDecimalDataType()));
		// A second column ending in _ID gets the same BigDecimal type as the key it refers to, so
		// the master reference joins values of one type.
		rowDef.addColumnDefinition(pColumns[1].endsWith("_ID") ? new ColumnDefinition(pColumns[1], new BigDecimalDataType()) : new ColumnDefinition(pColumns[1]));
		rowDef.addColumnDefinition(new ColumnDefinition(pColumns[2]));
		rowDef.setPrimaryKeyColumnNames(pColumns[0]);
		MemDataBook result = new MemDataBook(rowDef);
		result.setName(pName);
		return result;
	}

	/**
	 * Inserts and stores a row; a <code>null</code> second value keeps the inserted value.
	 * 
	 * @param pBook the data book
	 * @param pId the key
	 * @param pSecond the second value
	 * @param pThird the third value
	 * @throws ModelException if the model fails
	 */
	private static void add(MemDataBook pBook, int pId, String pSecond, String pThird) throws ModelException
	{
		// Column names come from the row definition, so add works for the persons book and the
		// phones book alike.
		String[] columns = pBook.getRowDefinition().getColumnNames();
		pBook.insert(false);
		pBook.setValue(columns[0], Integer.valueOf(pId));
		// A null second value skips the set, so a value already filled in on insert, such as a
		// PERSON_ID taken from the master, stays.
		if (pSecond != null)
		{
			pBook.setValue(columns[1], pSecond);
		}
		pBook.setValue(columns[2], pThird);
		pBook.saveSelectedRow();
	}

	/**
	 * Gets the keys of all rows.
	 * 
	 * @param pBook the data book
	 * @return the keys as text
	 * @throws ModelException if the model fails
	 */
	private static String[] ids(MemDataBook pBook) throws ModelException
	{
		String[] result = new String[pBook.getRowCount()];
		for (int i = 0; i < result.length; i++)
		{
			// Reading the first column as a string lets tests compare BigDecimal keys as plain
			// text such as "4".
			result[i] = pBook.getDataRow(i).getValueAsString(pBook.getRowDefinition().getColumnNames()[0]);
		}
		return result;
	}
}	// DataBookUtilTest
