// Stand-in for the framework's UIImage: images by resource path or mapped name.
package javax.rad.genui;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.rad.ui.IImage;

/**
 * An image known by its resource path. A mapping gives an image a short name (e.g.
 * <code>SAVE_SMALL</code>). An image whose resource doesn't exist keeps its name and has no size.
 */
public class UIImage implements IImage
{
	/** the name mappings. */
	private static Map<String, String> mappings = new HashMap<String, String>();

	/** the images by name. */
	private static Map<String, UIImage> images = new HashMap<String, UIImage>();

	/** the resource path or name. */
	private String imageName;

	/** the width, or -2 if not yet read. */
	private int width = -2;

	/** the height. */
	private int height = -1;

	/**
	 * Creates an image.
	 * 
	 * @param pImageName the resource path or name
	 */
	protected UIImage(String pImageName)
	{
		imageName = pImageName;
	}

	/**
	 * Maps a name to an image path.
	 * 
	 * @param pMappingName the name
	 * @param pImageName the image path or another name, <code>null</code> to remove the mapping
	 */
	public static synchronized void setImageMapping(String pMappingName, String pImageName)
	{
		if (pImageName == null)
		{
			mappings.remove(pMappingName);
		}
		else
		{
			mappings.put(pMappingName, pImageName);
		}
	}

	/**
	 * Gets an image by path or mapped name.
	 * 
	 * @param pImageName the path or name
	 * @return the image, or <code>null</code> for a <code>null</code> name
	 */
	public static synchronized UIImage getImage(String pImageName)
	{
		if (pImageName == null)
		{
			return null;
		}
		String name = pImageName;
		for (int i = 0; i < 10 && mappings.containsKey(name); i++)
		{
			name = mappings.get(name);
		}
		UIImage image = images.get(name);
		if (image == null)
		{
			image = new UIImage(name);
			images.put(name, image);
		}
		return image;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getImageName()
	{
		return imageName;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getWidth()
	{
		readSize();
		return width;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getHeight()
	{
		readSize();
		return height;
	}

	/**
	 * Reads the size from the resource once.
	 */
	private synchronized void readSize()
	{
		if (width == -2)
		{
			width = -1;
			try (InputStream in = UIImage.class.getResourceAsStream(imageName.startsWith("/") ? imageName : "/" + imageName))
			{
				BufferedImage img = in == null ? null : ImageIO.read(in);
				if (img != null)
				{
					width = img.getWidth();
					height = img.getHeight();
				}
			}
			catch (Exception e)
			{
				// no readable image: no size
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		return imageName;
	}
}	// UIImage
