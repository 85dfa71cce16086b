// Stand-in for the framework's UIFlowLayout: a generic flow layout.
package javax.rad.genui.layout;

import javax.rad.genui.UIFactoryManager;
import javax.rad.genui.UILayout;
import javax.rad.ui.layout.IFlowLayout;

/**
 * A flow layout.
 */
public class UIFlowLayout extends UILayout<IFlowLayout, Object> implements IFlowLayout
{
	/**
	 * Creates a flow layout.
	 */
	public UIFlowLayout()
	{
		super(UIFactoryManager.getFactory().createFlowLayout());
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

	/**
	 * {@inheritDoc}
	 */
	public int getHorizontalAlignment()
	{
		return uiResource.getHorizontalAlignment();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setHorizontalAlignment(int pAlignment)
	{
		uiResource.setHorizontalAlignment(pAlignment);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getVerticalAlignment()
	{
		return uiResource.getVerticalAlignment();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVerticalAlignment(int pAlignment)
	{
		uiResource.setVerticalAlignment(pAlignment);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getComponentAlignment()
	{
		return uiResource.getComponentAlignment();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setComponentAlignment(int pAlignment)
	{
		uiResource.setComponentAlignment(pAlignment);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isAutoWrap()
	{
		return uiResource.isAutoWrap();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAutoWrap(boolean pAutoWrap)
	{
		uiResource.setAutoWrap(pAutoWrap);
	}
}	// UIFlowLayout
