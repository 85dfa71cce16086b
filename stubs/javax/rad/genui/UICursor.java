// Stand-in for the framework's UICursor: the predefined mouse cursors.
package javax.rad.genui;

import javax.rad.ui.ICursor;

/**
 * A mouse cursor.
 */
public class UICursor implements ICursor
{
	/** the default cursor. */
	public static final int DEFAULT_CURSOR = 0;

	/** the wait cursor. */
	public static final int WAIT_CURSOR = 3;

	/** the type. */
	private int type;

	/**
	 * Creates a cursor.
	 * 
	 * @param pType the type
	 */
	private UICursor(int pType)
	{
		type = pType;
	}

	/**
	 * Gets a predefined cursor.
	 * 
	 * @param pType the type
	 * @return the cursor
	 */
	public static UICursor getPredefinedCursor(int pType)
	{
		return new UICursor(pType);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object pObject)
	{
		return pObject instanceof ICursor && ((ICursor)pObject).getType() == type;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		return type;
	}
}	// UICursor
