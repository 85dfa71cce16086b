package com.obnodor.report.persist;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.rad.model.SortDefinition;
import javax.rad.model.condition.Equals;
import javax.rad.model.condition.Not;

import org.junit.Test;

import com.obnodor.rad.persist.jdbc.DBAccess;
import com.obnodor.rad.persist.jdbc.DBCredentials;
import com.obnodor.rad.persist.jdbc.DBStorage;
import com.obnodor.report.BeanNode;
import com.obnodor.report.INode;

/**
 * Tests reading report nodes from a storage.
 */
public class StorageNodeTest
{
	/**
	 * The rows of a storage become records, sorted; the filter takes its dynamic value from the parent record
	 * anew for every parent; rows past the first block of 100 are read too.
	 * 
	 * @throws Exception if the storage fails
	 */
	@Test
	public void testRows() throws Exception
	{
		DBAccess access = new DBAccess(new DBCredentials("jdbc:h2:mem:storagenode;DB_CLOSE_DELAY=-1", "sa", "", null));
		access.open();
		access.getConnection().createStatement().execute("CREATE TABLE ITEMS (ID INT PRIMARY KEY, ORDER_ID INT, NAME VARCHAR(20));"
			+ "INSERT INTO ITEMS VALUES (1, 1, 'Ink'), (2, 1, 'Pen'), (3, 1, 'Cap'), (4, 2, 'Pad');"
			+ "INSERT INTO ITEMS SELECT X + 4, 2, 'Pad' FROM SYSTEM_RANGE(1, 100)");

		DBStorage storage = new DBStorage();
		storage.setDBAccess(access);
		storage.setFromClause("ITEMS");
		storage.open();

		StorageNode items = new StorageNode(storage);
		items.setFilter(new Equals("ORDER_ID", new DynamicValue("ORDER")).and(new Not(new Equals("NAME", "Cap"))));
		items.setSort(new SortDefinition(false, "NAME"));

		BeanNode orders = new BeanNode().row("ORDER", Integer.valueOf(1)).row("ORDER", Integer.valueOf(2));
		orders.add("items", items);
		BeanNode root = new BeanNode().row();
		root.add("orders", orders);

		List<Object> names = new ArrayList<Object>();
		for (INode order : Collections.list(root.getNodes("orders")))
		{
			for (INode item : Collections.list(order.getNodes("items")))
			{
				names.add(item.get("NAME"));
			}
		}
		assertEquals(Arrays.asList("Pen", "Ink", "Pad"), names.subList(0, 3));
		assertEquals(103, names.size());
		access.close();
	}
}	// StorageNodeTest
