package com.obnodor.report.persist.jdbc;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.junit.Test;

import com.obnodor.report.BeanNode;
import com.obnodor.report.INode;
import com.obnodor.report.persist.DynamicValue;

/**
 * Tests reading report nodes from a database.
 */
public class SqlNodeTest
{
	/**
	 * Gets the records of a loop.
	 * 
	 * @param pRecords the records
	 * @return the records
	 */
	private static List<INode> list(Enumeration<INode> pRecords)
	{
		return Collections.list(pRecords);
	}

	/**
	 * Gets a field of all records.
	 * 
	 * @param pRecords the records
	 * @param pField the field
	 * @return the values
	 */
	private static List<Object> values(Enumeration<INode> pRecords, String pField)
	{
		List<Object> values = new ArrayList<Object>();
		for (INode record : list(pRecords))
		{
			values.add(record.get(pField));
		}
		return values;
	}

	/**
	 * Distinct sorted rows within an IN list become records; the sub node's condition takes the value of the
	 * parent record, or the parameter set in its place, and sorts descending.
	 * 
	 * @throws Exception if the database fails
	 */
	@Test
	public void testRows() throws Exception
	{
		try (Connection con = DriverManager.getConnection("jdbc:h2:mem:sqlnode"))
		{
			con.createStatement().execute("CREATE TABLE ITEMS (ORDER_ID INT, NAME VARCHAR(20));"
				+ "INSERT INTO ITEMS VALUES (2, 'Pen'), (1, 'Ink'), (1, 'Pen'), (3, 'Cap')");

			SqlNode orders = new SqlNode(con, "SELECT * FROM ITEMS");
			orders.setDistinct(true);
			orders.setQueryColumns("ORDER_ID");
			orders.addWhereCondition(new Where("ORDER_ID", Arrays.asList(1, 2), Where.Operator.Equal));
			orders.addSortDefinition(new Sort("ORDER_ID"));

			SqlNode items = new SqlNode(con, "SELECT * FROM ITEMS");
			items.addWhereCondition(new Where("ORDER_ID", new DynamicValue("ORDER_ID"), Where.Operator.Equal));
			items.addSortDefinition(new Sort("NAME", Sort.SortOrder.Descending));
			orders.add("items", items);

			BeanNode root = new BeanNode().row();
			root.add("orders", orders);

			assertEquals(Arrays.asList(1, 2), values(root.getNodes("orders"), "ORDER_ID"));

			List<INode> records = list(root.getNodes("orders"));
			assertEquals(Arrays.asList("Pen", "Ink"), values(records.get(0).getNodes("items"), "NAME"));
			assertEquals(Arrays.asList("Pen"), values(records.get(1).getNodes("items"), "NAME"));

			items.setParameter("ORDER_ID", Integer.valueOf(3));
			assertEquals(Arrays.asList("Cap"), values(records.get(0).getNodes("items"), "NAME"));
		}
	}
}	// SqlNodeTest
