// Stand-in for the framework's ApplicationUtil: finds the application of a component and the shown columns of a data book.
package javax.rad.application;

import javax.rad.model.IDataBook;
import javax.rad.model.ui.ITableControl;
import javax.rad.ui.IComponent;

/**
 * Helpers for components in an application.
 */
public class ApplicationUtil
{
	/**
	 * Invisible constructor for subclasses with static members.
	 */
	protected ApplicationUtil()
	{
	}

	/**
	 * Gets the work screen application a component is shown in: the first of its parents that is one.
	 * 
	 * @param pComponent the component
	 * @return the application, or <code>null</code> if the component is in none
	 */
	public static IWorkScreenApplication getApplication(IComponent pComponent)
	{
		IComponent comp = pComponent;

		while (comp != null && !(comp instanceof IWorkScreenApplication))
		{
			comp = comp.getParent();
		}

		return (IWorkScreenApplication)comp;
	}

	/**
	 * Gets the columns a table shows of a data book: its column view for tables.
	 * 
	 * @param pDataBook the data book
	 * @return the column names
	 */
	public static String[] getAllVisibleColumns(IDataBook pDataBook)
	{
		return pDataBook.getRowDefinition().getColumnView(ITableControl.class).getColumnNames();
	}
}	// ApplicationUtil
