// Stand-in for the framework's UISplitPanel: a generic split panel with two (by default empty) panels.
package javax.rad.genui.container;

import javax.rad.genui.UIContainer;
import javax.rad.genui.UIFactoryManager;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.ui.IComponent;
import javax.rad.ui.container.ISplitPanel;

/**
 * A split panel. It starts with an empty panel as first and as second component.
 */
public class UISplitPanel extends UIContainer<ISplitPanel> implements ISplitPanel
{
	/** the constraints of the first component. */
	public static final String FIRST_COMPONENT = "FIRST_COMPONENT";

	/** the constraints of the second component. */
	public static final String SECOND_COMPONENT = "SECOND_COMPONENT";

	/** the first component. */
	private IComponent first;

	/** the second component. */
	private IComponent second;

	/**
	 * Creates a split panel.
	 */
	public UISplitPanel()
	{
		super(UIFactoryManager.getFactory().createSplitPanel());
		setFirstComponent(new UIPanel(new UIBorderLayout()));
		setSecondComponent(new UIPanel(new UIBorderLayout()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void remove(int pIndex)
	{
		IComponent comp = getComponent(pIndex);
		super.remove(pIndex);
		if (comp == first)
		{
			first = null;
		}
		if (comp == second)
		{
			second = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public IComponent getFirstComponent()
	{
		return first;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFirstComponent(IComponent pComponent)
	{
		if (first != null)
		{
			remove(first);
		}
		if (pComponent != null)
		{
			add(pComponent, FIRST_COMPONENT);
		}
		first = pComponent;
	}

	/**
	 * {@inheritDoc}
	 */
	public IComponent getSecondComponent()
	{
		return second;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSecondComponent(IComponent pComponent)
	{
		if (second != null)
		{
			remove(second);
		}
		if (pComponent != null)
		{
			add(pComponent, SECOND_COMPONENT);
		}
		second = pComponent;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getOrientation()
	{
		return uiResource.getOrientation();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setOrientation(int pOrientation)
	{
		uiResource.setOrientation(pOrientation);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getDividerPosition()
	{
		return uiResource.getDividerPosition();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDividerPosition(int pPosition)
	{
		uiResource.setDividerPosition(pPosition);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getDividerAlignment()
	{
		return uiResource.getDividerAlignment();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDividerAlignment(int pAlignment)
	{
		uiResource.setDividerAlignment(pAlignment);
	}
}	// UISplitPanel
