// Stand-in for the framework's RowDefinition: an ordered list of column definitions.
package javax.rad.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.obnodor.util.ArrayUtil;

/**
 * The column definitions of a row.
 */
public class RowDefinition implements IRowDefinition
{
	/** the columns. */
	private List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();

	/** the primary key columns. */
	private String[] primaryKeyColumnNames;

	/** the column views by control class; the key <code>null</code> holds the default view. */
	private Map<Class<?>, ColumnView> columnViews = new HashMap<Class<?>, ColumnView>();

	/**
	 * Adds a column definition.
	 * 
	 * @param pColumnDefinition the column definition
	 * @throws ModelException if a column with the same name exists
	 */
	public void addColumnDefinition(ColumnDefinition pColumnDefinition) throws ModelException
	{
		if (getColumnDefinitionIndex(pColumnDefinition.getName()) >= 0)
		{
			throw new ModelException("Column '" + pColumnDefinition.getName() + "' already exists!");
		}
		columns.add(pColumnDefinition);
	}

	/**
	 * {@inheritDoc}
	 */
	public String[] getColumnNames()
	{
		String[] names = new String[columns.size()];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = columns.get(i).getName();
		}
		return names;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getColumnCount()
	{
		return columns.size();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getColumnDefinitionIndex(String pColumnName)
	{
		for (int i = 0; i < columns.size(); i++)
		{
			if (columns.get(i).getName().equals(pColumnName))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * {@inheritDoc}
	 */
	public ColumnDefinition getColumnDefinition(String pColumnName) throws ModelException
	{
		int index = getColumnDefinitionIndex(pColumnName);
		if (index < 0)
		{
			throw new ModelException("Column '" + pColumnName + "' doesn't exist!");
		}
		return columns.get(index);
	}

	/**
	 * {@inheritDoc}
	 */
	public ColumnDefinition getColumnDefinition(int pIndex)
	{
		return columns.get(pIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	public ColumnDefinition[] getColumnDefinitions()
	{
		return columns.toArray(new ColumnDefinition[columns.size()]);
	}

	/**
	 * {@inheritDoc}
	 */
	public String[] getPrimaryKeyColumnNames()
	{
		return primaryKeyColumnNames;
	}

	/**
	 * Sets the primary key columns.
	 * 
	 * @param pColumnNames the column names
	 */
	public void setPrimaryKeyColumnNames(String... pColumnNames)
	{
		primaryKeyColumnNames = pColumnNames;
	}
	/**
	 * {@inheritDoc}
	 */
	public IRowDefinition createRowDefinition(String[] pColumnNames) throws ModelException
	{
		String[] names = pColumnNames == null ? getColumnNames() : pColumnNames;
		RowDefinition result = new RowDefinition();
		for (String name : names)
		{
			result.addColumnDefinition(getColumnDefinition(name));
		}
		if (primaryKeyColumnNames != null && ArrayUtil.containsAll(names, primaryKeyColumnNames))
		{
			result.primaryKeyColumnNames = primaryKeyColumnNames;
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public ColumnView getColumnView(Class<?> pTargetControl)
	{
		ColumnView view = columnViews.get(pTargetControl);
		if (view == null)
		{
			view = columnViews.get(null);
			if (view == null)
			{
				view = new ColumnView(getColumnNames());
				columnViews.put(null, view);
			}
		}
		return view;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setColumnView(Class<?> pTargetControl, ColumnView pColumnView)
	{
		if (pColumnView == null)
		{
			columnViews.remove(pTargetControl);
		}
		else
		{
			columnViews.put(pTargetControl, pColumnView);
		}
	}
}	// RowDefinition
