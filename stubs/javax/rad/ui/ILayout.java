// Stand-in for the framework's ILayout: a layout with margins and per component constraints.
package javax.rad.ui;

/**
 * A layout. There is no layout engine: a layout only keeps its settings and the constraints of
 * the components.
 * 
 * @param <C> the constraints type
 */
public interface ILayout<C>
{
	/**
	 * Gets the constraints of a component.
	 * 
	 * @param pComponent the component
	 * @return the constraints, or <code>null</code>
	 */
	public C getConstraints(IComponent pComponent);

	/**
	 * Sets the constraints of a component.
	 * 
	 * @param pComponent the component
	 * @param pConstraints the constraints, <code>null</code> to remove
	 */
	public void setConstraints(IComponent pComponent, C pConstraints);

	/**
	 * Gets the margins.
	 * 
	 * @return the margins
	 */
	public IInsets getMargins();

	/**
	 * Sets the margins.
	 * 
	 * @param pMargins the margins
	 */
	public void setMargins(IInsets pMargins);
}	// ILayout
