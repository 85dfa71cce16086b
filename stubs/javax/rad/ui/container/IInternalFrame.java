// Stand-in for the framework's IInternalFrame: a window inside a desktop panel.
package javax.rad.ui.container;

/**
 * An internal frame.
 */
public interface IInternalFrame extends IWindow
{
	/**
	 * Tells whether the frame is modal.
	 * 
	 * @return <code>true</code> if modal
	 */
	public boolean isModal();

	/**
	 * Sets whether the frame is modal.
	 * 
	 * @param pModal <code>true</code> if modal
	 */
	public void setModal(boolean pModal);

	/**
	 * Tells whether the frame is resizable.
	 * 
	 * @return <code>true</code> if resizable
	 */
	public boolean isResizable();

	/**
	 * Sets whether the frame is resizable.
	 * 
	 * @param pResizable <code>true</code> if resizable
	 */
	public void setResizable(boolean pResizable);

	/**
	 * Tells whether the frame is maximizable.
	 * 
	 * @return <code>true</code> if maximizable
	 */
	public boolean isMaximizable();

	/**
	 * Sets whether the frame is maximizable.
	 * 
	 * @param pMaximizable <code>true</code> if maximizable
	 */
	public void setMaximizable(boolean pMaximizable);

	/**
	 * Tells whether the frame is iconifiable.
	 * 
	 * @return <code>true</code> if iconifiable
	 */
	public boolean isIconifiable();

	/**
	 * Sets whether the frame is iconifiable.
	 * 
	 * @param pIconifiable <code>true</code> if iconifiable
	 */
	public void setIconifiable(boolean pIconifiable);
}	// IInternalFrame
