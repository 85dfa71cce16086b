package com.obnodor.apps.components;

import javax.rad.genui.container.UIPanel;
import javax.rad.genui.control.UIEditor;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.model.ColumnDefinition;
import javax.rad.model.IDataBook;
import javax.rad.model.IDataRow;
import javax.rad.model.ModelException;
import javax.rad.model.RowDefinition;
import javax.rad.model.condition.ICondition;
import javax.rad.model.condition.LikeIgnoreCase;
import javax.rad.model.condition.Or;
import javax.rad.model.ui.ITableControl;

import com.obnodor.rad.model.mem.DataRow;
import com.obnodor.util.type.StringUtil;

/**
 * A filter input over a data book: the rows whose shown columns contain the entered text (ignoring
 * case) and that fulfill the additional condition stay visible.
 */
public class FilterEditor extends UIPanel
{
	/** the row holding the entered text. */
	private DataRow rowFilter;

	/** the filtered data book. */
	private IDataBook dataBook;

	/** the fixed additional condition. */
	private ICondition additionalCondition;

	/**
	 * Creates a filter editor.
	 */
	public FilterEditor()
	{
		super(new UIBorderLayout());

		try
		{
			RowDefinition rdefFilter = new RowDefinition();
			rdefFilter.addColumnDefinition(new ColumnDefinition("FILTER"));

			rowFilter = new DataRow(rdefFilter);
			rowFilter.eventValuesChanged().addListener(this, "doFilter");

			UIEditor editor = new UIEditor();
			editor.setDataRow(rowFilter);
			editor.setColumnName("FILTER");
			editor.setSavingImmediate(true);

			add(editor, UIBorderLayout.CENTER);
		}
		catch (ModelException me)
		{
			throw new IllegalStateException(me);
		}
	}

	/**
	 * Sets the data book to filter.
	 * 
	 * @param pDataRow the data book
	 */
	public void setDataRow(IDataRow pDataRow)
	{
		dataBook = (IDataBook)pDataRow;
	}

	/**
	 * Sets the condition each shown row has to fulfill as well.
	 * 
	 * @param pCondition the condition, or <code>null</code>
	 */
	public void setAdditionalCondition(ICondition pCondition)
	{
		additionalCondition = pCondition;
	}

	/**
	 * Filters the data book with the entered text and the additional condition.
	 * 
	 * @throws ModelException if the filter can't be set
	 */
	public void doFilter() throws ModelException
	{
		if (dataBook != null)
		{
			String sText = rowFilter.getValueAsString("FILTER");

			ICondition filter = additionalCondition;

			if (!StringUtil.isEmpty(sText))
			{
				Or orText = new Or();

				for (String sColumn : dataBook.getRowDefinition().getColumnView(ITableControl.class).getColumnNames())
				{
					orText.add(new LikeIgnoreCase(sColumn, "*" + sText + "*"));
				}

				filter = filter == null ? orText : filter.and(orText);
			}

			dataBook.setFilter(filter);
		}
	}
}	// FilterEditor
