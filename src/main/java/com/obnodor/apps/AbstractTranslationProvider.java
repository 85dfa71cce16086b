package com.obnodor.apps;

import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.ResourceUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * Base of the providers of translated texts: it loads translation files.
 */
public abstract class AbstractTranslationProvider
{
	/**
	 * Loads a translation file: a properties resource, in XML form if its name ends with
	 * <code>.xml</code>.
	 * 
	 * @param pResourcePath the resource path, e.g. <code>/com/example/translation_de.properties</code>
	 * @return the translations (text as key, translation as value), or <code>null</code> if the
	 *         resource is missing or unreadable
	 */
	public static Properties loadTranslation(String pResourcePath)
	{
		InputStream in = ResourceUtil.getResourceAsStream(pResourcePath);
		
		if (in == null)
		{
			return null;
		}
		
		try
		{
			Properties props = new Properties();
			
			if (pResourcePath.toLowerCase().endsWith(".xml"))
			{
				props.loadFromXML(in);
			}
			else
			{
				props.load(in);
			}
			
			return props;
		}
		catch (Exception e)
		{
			LoggerFactory.getInstance(AbstractTranslationProvider.class).error("Translation load error!", e);
			
			return null;
		}
		finally
		{
			CommonUtil.close(in);
		}
	}
	
}	// AbstractTranslationProvider
