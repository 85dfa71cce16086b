// Stand-in for the framework's IDataSource: the data books that are stored together.
package javax.rad.model;

/**
 * A source of data books, e.g. the data of one work screen.
 */
public interface IDataSource
{
	/**
	 * Gets the data books.
	 * 
	 * @return the data books in the order they were added
	 */
	public IDataBook[] getDataBooks();
}	// IDataSource
