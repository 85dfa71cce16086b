// Stand-in for the framework's UIFont: a font name, style and size.
package javax.rad.genui;

import javax.rad.ui.IFont;

/**
 * A font.
 */
public class UIFont implements IFont
{
	/** plain style. */
	public static final int PLAIN = 0;

	/** bold style. */
	public static final int BOLD = 1;

	/** italic style. */
	public static final int ITALIC = 2;

	/** the default font. */
	private static UIFont defaultFont = new UIFont("Dialog", PLAIN, 12);

	/** the name. */
	private String name;

	/** the style. */
	private int style;

	/** the size. */
	private int size;

	/**
	 * Creates a font.
	 * 
	 * @param pName the name
	 * @param pStyle the style
	 * @param pSize the size
	 */
	public UIFont(String pName, int pStyle, int pSize)
	{
		name = pName;
		style = pStyle;
		size = pSize;
	}

	/**
	 * Gets the default font.
	 * 
	 * @return the font
	 */
	public static UIFont getDefaultFont()
	{
		return defaultFont;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getStyle()
	{
		return style;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getSize()
	{
		return size;
	}

	/**
	 * Creates a font of this name with another style.
	 * 
	 * @param pStyle the style
	 * @return the font
	 */
	public UIFont deriveFont(int pStyle)
	{
		return new UIFont(name, pStyle, size);
	}

	/**
	 * Creates a font of this name with another style and size.
	 * 
	 * @param pStyle the style
	 * @param pSize the size
	 * @return the font
	 */
	public UIFont deriveFont(int pStyle, int pSize)
	{
		return new UIFont(name, pStyle, pSize);
	}
}	// UIFont
