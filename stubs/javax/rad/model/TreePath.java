// Stand-in for the framework's TreePath: the row indexes leading to a page of a self-joined data book.
package javax.rad.model;

import java.util.Arrays;

/**
 * A path of row indexes; the empty path is the root page.
 */
public final class TreePath
{
	/** the root path. */
	public static final TreePath EMPTY = new TreePath();

	/** the row indexes. */
	private int[] path;

	/**
	 * Creates a path.
	 * 
	 * @param pPath the row indexes
	 */
	private TreePath(int... pPath)
	{
		path = pPath == null ? new int[0] : pPath.clone();
	}

	/**
	 * Gets the number of indexes.
	 * 
	 * @return the length
	 */
	public int length()
	{
		return path.length;
	}

	/**
	 * Gets the last index.
	 * 
	 * @return the last row index, or -1 for the empty path
	 */
	public int getLast()
	{
		return path.length == 0 ? -1 : path[path.length - 1];
	}

	/**
	 * Gets the path of a child row.
	 * 
	 * @param pRowIndex the row index in this path's page
	 * @return the longer path
	 */
	public TreePath getChildPath(int pRowIndex)
	{
		int[] child = Arrays.copyOf(path, path.length + 1);
		child[path.length] = pRowIndex;
		return new TreePath(child);
	}

	/**
	 * Gets the path without its last index.
	 * 
	 * @return the parent path, or <code>null</code> for the empty path
	 */
	public TreePath getParentPath()
	{
		return path.length == 0 ? null : new TreePath(Arrays.copyOf(path, path.length - 1));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object pObject)
	{
		return pObject instanceof TreePath && Arrays.equals(path, ((TreePath)pObject).path);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		return Arrays.hashCode(path);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		return Arrays.toString(path);
	}
}	// TreePath
