// Stand-in for the framework's ICursor: a mouse cursor type.
package javax.rad.ui;

/**
 * A mouse cursor.
 */
public interface ICursor
{
	/**
	 * Gets the cursor type.
	 * 
	 * @return the type
	 */
	public int getType();
}	// ICursor
