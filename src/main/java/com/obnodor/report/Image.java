package com.obnodor.report;

/**
 * The <code>Image</code> is an image value of report data, with the size it is shown in.
 */
public class Image
{
	/** the image data, e.g. PNG or JPEG. */
	private byte[] byData;

	/** the width, negative to keep the image's own. */
	private int iWidth;

	/** the height, negative to keep the image's own. */
	private int iHeight;

	/**
	 * Creates an image value.
	 * 
	 * @param pData the image data, e.g. PNG or JPEG
	 * @param pWidth the width, negative to keep the image's own
	 * @param pHeight the height, negative to keep the image's own
	 */
	public Image(byte[] pData, int pWidth, int pHeight)
	{
		byData = pData;
		iWidth = pWidth;
		iHeight = pHeight;
	}

	/**
	 * Gets the image data.
	 * 
	 * @return the data
	 */
	public byte[] getData()
	{
		return byData;
	}

	/**
	 * Gets the width.
	 * 
	 * @return the width, negative to keep the image's own
	 */
	public int getWidth()
	{
		return iWidth;
	}

	/**
	 * Gets the height.
	 * 
	 * @return the height, negative to keep the image's own
	 */
	public int getHeight()
	{
		return iHeight;
	}

}	// Image
