// Stand-in for the framework's UIIcon: a generic component showing an image.
package javax.rad.genui.component;

import javax.rad.genui.UIComponent;
import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.IImage;
import javax.rad.ui.component.IIcon;

/**
 * An icon.
 */
public class UIIcon extends UIComponent<IIcon> implements IIcon
{
	/**
	 * Creates an icon.
	 */
	public UIIcon()
	{
		super(UIFactoryManager.getFactory().createIcon());
	}

	/**
	 * Creates an icon with an image.
	 * 
	 * @param pImage the image
	 */
	public UIIcon(IImage pImage)
	{
		this();
		setImage(pImage);
	}

	/**
	 * {@inheritDoc}
	 */
	public IImage getImage()
	{
		return uiResource.getImage();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setImage(IImage pImage)
	{
		uiResource.setImage(pImage);
	}
}	// UIIcon
