// Stand-in for the framework's IGridLayout: components in the cells of a grid.
package javax.rad.ui.layout;

import javax.rad.ui.ILayout;

/**
 * A grid layout.
 */
public interface IGridLayout extends ILayout<IGridLayout.IGridConstraints>
{
	/**
	 * Gets the number of columns.
	 * 
	 * @return the count
	 */
	public int getColumns();

	/**
	 * Sets the number of columns.
	 * 
	 * @param pColumns the count
	 */
	public void setColumns(int pColumns);

	/**
	 * Gets the number of rows.
	 * 
	 * @return the count
	 */
	public int getRows();

	/**
	 * Sets the number of rows.
	 * 
	 * @param pRows the count
	 */
	public void setRows(int pRows);

	/**
	 * Creates the constraints of a cell range.
	 * 
	 * @param pGridX the first column
	 * @param pGridY the first row
	 * @param pGridWidth the number of columns
	 * @param pGridHeight the number of rows
	 * @return the constraints
	 */
	public IGridConstraints getConstraints(int pGridX, int pGridY, int pGridWidth, int pGridHeight);

	/**
	 * The cells of a component.
	 */
	public interface IGridConstraints
	{
		/**
		 * Gets the first column.
		 * 
		 * @return the column
		 */
		public int getGridX();

		/**
		 * Gets the first row.
		 * 
		 * @return the row
		 */
		public int getGridY();

		/**
		 * Gets the number of columns.
		 * 
		 * @return the count
		 */
		public int getGridWidth();

		/**
		 * Gets the number of rows.
		 * 
		 * @return the count
		 */
		public int getGridHeight();
	}	// IGridConstraints
}	// IGridLayout
