// Stand-in for the framework's UIColor: an RGBA color with the named system colors.
package javax.rad.genui;

import javax.rad.ui.IColor;

/**
 * A color.
 */
public class UIColor implements IColor
{
	/** black. */
	public static final UIColor black = new UIColor(0, 0, 0);

	/** dark gray. */
	public static final UIColor darkGray = new UIColor(64, 64, 64);

	/** gray. */
	public static final UIColor gray = new UIColor(128, 128, 128);

	/** light gray. */
	public static final UIColor lightGray = new UIColor(192, 192, 192);

	/** white. */
	public static final UIColor white = new UIColor(255, 255, 255);

	/** the background of an editor with an invalid binding. */
	public static final UIColor invalidEditorBackground = new UIColor(255, 180, 180);

	/** the RGBA value. */
	private int rgba;

	/**
	 * Creates an opaque color from an RGB value.
	 * 
	 * @param pRGB the value 0xRRGGBB
	 */
	public UIColor(int pRGB)
	{
		rgba = 0xFF000000 | pRGB;
	}

	/**
	 * Creates an opaque color.
	 * 
	 * @param pRed red 0-255
	 * @param pGreen green 0-255
	 * @param pBlue blue 0-255
	 */
	public UIColor(int pRed, int pGreen, int pBlue)
	{
		this((pRed & 0xFF) << 16 | (pGreen & 0xFF) << 8 | (pBlue & 0xFF));
	}

	/**
	 * {@inheritDoc}
	 */
	public int getRGBA()
	{
		return rgba;
	}

	/**
	 * Gets the color resource, the color itself.
	 * 
	 * @return the color
	 */
	public IColor getUIResource()
	{
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object pObject)
	{
		return pObject instanceof IColor && ((IColor)pObject).getRGBA() == rgba;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		return rgba;
	}
}	// UIColor
