// Stand-in for the framework's TreePathFinder: remembers the selected row of a data book and selects it again later.
package javax.rad.model;

import javax.rad.model.condition.And;
import javax.rad.model.condition.Equals;
import javax.rad.model.condition.ICondition;

/**
 * Remembers the tree path and the selected row of a data book, the row by its primary key (by all
 * its values without one), so that it can be selected again after the rows moved.
 */
public class TreePathFinder
{
	/** the data book. */
	private IDataBook dataBook;

	/** the tree path. */
	private TreePath treePath;

	/** the columns identifying the row. */
	private String[] keyColumns;

	/** the values of those columns, <code>null</code> without a selected row. */
	private Object[] keyValues;

	/**
	 * Remembers the current selection of a data book.
	 * 
	 * @param pDataBook the data book
	 * @throws ModelException if the values can't be read
	 */
	public TreePathFinder(IDataBook pDataBook) throws ModelException
	{
		dataBook = pDataBook;
		treePath = pDataBook.getTreePath();

		keyColumns = pDataBook.getRowDefinition().getPrimaryKeyColumnNames();
		if (keyColumns == null || keyColumns.length == 0)
		{
			keyColumns = pDataBook.getRowDefinition().getColumnNames();
		}
		if (pDataBook.getSelectedRow() >= 0)
		{
			keyValues = pDataBook.getValues(keyColumns);
		}
	}

	/**
	 * Selects the remembered row again; if it is no longer there, the selection stays as it is.
	 * 
	 * @throws ModelException if the row can't be selected
	 */
	public void selectTreePath() throws ModelException
	{
		dataBook.setTreePath(treePath);

		if (keyValues == null)
		{
			dataBook.setSelectedRow(-1);
		}
		else
		{
			ICondition[] conditions = new ICondition[keyColumns.length];
			for (int i = 0; i < keyColumns.length; i++)
			{
				conditions[i] = new Equals(keyColumns[i], keyValues[i]);
			}
			int row = dataBook.getDataPage().searchNext(new And(conditions));
			if (row >= 0)
			{
				dataBook.setSelectedRow(row);
			}
		}
	}
}	// TreePathFinder
