// Stand-in for the framework's IContainer: a component holding child components in order.
package javax.rad.ui;

import javax.rad.ui.event.type.component.IComponentResizedListener;
import javax.rad.util.RuntimeEventHandler;

/**
 * A container of components.
 */
public interface IContainer extends IComponent
{
	/**
	 * Gets the layout.
	 * 
	 * @return the layout, or <code>null</code>
	 */
	@SuppressWarnings("rawtypes")
	public ILayout getLayout();

	/**
	 * Sets the layout.
	 * 
	 * @param pLayout the layout
	 */
	@SuppressWarnings("rawtypes")
	public void setLayout(ILayout pLayout);

	/**
	 * Adds a component at the end.
	 * 
	 * @param pComponent the component
	 */
	public void add(IComponent pComponent);

	/**
	 * Adds a component with constraints at the end.
	 * 
	 * @param pComponent the component
	 * @param pConstraints the layout constraints
	 */
	public void add(IComponent pComponent, Object pConstraints);

	/**
	 * Adds a component at a position.
	 * 
	 * @param pComponent the component
	 * @param pIndex the position, -1 for the end
	 */
	public void add(IComponent pComponent, int pIndex);

	/**
	 * Adds a component with constraints at a position. A component with another parent is
	 * removed from it first.
	 * 
	 * @param pComponent the component
	 * @param pConstraints the layout constraints
	 * @param pIndex the position, -1 for the end
	 */
	public void add(IComponent pComponent, Object pConstraints, int pIndex);

	/**
	 * Removes the component at a position.
	 * 
	 * @param pIndex the position
	 */
	public void remove(int pIndex);

	/**
	 * Removes a component.
	 * 
	 * @param pComponent the component
	 */
	public void remove(IComponent pComponent);

	/**
	 * Removes all components.
	 */
	public void removeAll();

	/**
	 * Gets the number of components.
	 * 
	 * @return the count
	 */
	public int getComponentCount();

	/**
	 * Gets the component at a position.
	 * 
	 * @param pIndex the position
	 * @return the component
	 */
	public IComponent getComponent(int pIndex);

	/**
	 * Gets the position of a component.
	 * 
	 * @param pComponent the component
	 * @return the position, or -1
	 */
	public int indexOf(IComponent pComponent);

	/**
	 * Gets the handler of the event fired when the size changes.
	 * 
	 * @return the handler
	 */
	public RuntimeEventHandler<IComponentResizedListener> eventComponentResized();
}	// IContainer
