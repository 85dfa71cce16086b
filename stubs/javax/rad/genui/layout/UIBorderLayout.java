// Stand-in for the framework's UIBorderLayout: a generic border layout; its resource is a VaadinBorderLayout.
package javax.rad.genui.layout;

import javax.rad.genui.UIFactoryManager;
import javax.rad.genui.UILayout;
import javax.rad.ui.layout.IBorderLayout;

/**
 * A border layout.
 */
public class UIBorderLayout extends UILayout<IBorderLayout, Object> implements IBorderLayout
{
	/**
	 * Creates a border layout.
	 */
	public UIBorderLayout()
	{
		super(UIFactoryManager.getFactory().createBorderLayout());
	}

	/**
	 * Creates a border layout with gaps.
	 * 
	 * @param pHorizontalGap the horizontal gap
	 * @param pVerticalGap the vertical gap
	 */
	public UIBorderLayout(int pHorizontalGap, int pVerticalGap)
	{
		this();
		setHorizontalGap(pHorizontalGap);
		setVerticalGap(pVerticalGap);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getHorizontalGap()
	{
		return uiResource.getHorizontalGap();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setHorizontalGap(int pGap)
	{
		uiResource.setHorizontalGap(pGap);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getVerticalGap()
	{
		return uiResource.getVerticalGap();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVerticalGap(int pGap)
	{
		uiResource.setVerticalGap(pGap);
	}
}	// UIBorderLayout
