// Stand-in for the framework's TranslationMap: texts and their translations.
package javax.rad.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Maps texts to their translations. A text without translation stays as it is.
 */
public class TranslationMap
{
	/** the translations. */
	private Map<String, String> translations = new HashMap<String, String>();

	/** the language. */
	private String language;

	/** the resource path the translations come from. */
	private String resourcePath;

	/**
	 * Sets all translations from properties, keeping the existing ones for other texts.
	 * 
	 * @param pProperties the properties, text as key and translation as value
	 */
	public void setAsProperties(Properties pProperties)
	{
		if (pProperties != null)
		{
			for (String key : pProperties.stringPropertyNames())
			{
				translations.put(key, pProperties.getProperty(key));
			}
		}
	}

	/**
	 * Sets one translation.
	 * 
	 * @param pText the text
	 * @param pTranslation the translation
	 */
	public void set(String pText, String pTranslation)
	{
		translations.put(pText, pTranslation);
	}

	/**
	 * Translates a text.
	 * 
	 * @param pText the text
	 * @return the translation, or the text itself
	 */
	public String translate(String pText)
	{
		String translation = pText == null ? null : translations.get(pText);
		return translation == null ? pText : translation;
	}

	/**
	 * Sets the language.
	 * 
	 * @param pLanguage the language
	 */
	public void setLanguage(String pLanguage)
	{
		language = pLanguage;
	}

	/**
	 * Gets the language.
	 * 
	 * @return the language
	 */
	public String getLanguage()
	{
		return language;
	}

	/**
	 * Sets the resource path the translations come from.
	 * 
	 * @param pPath the path
	 */
	public void setResourcePath(String pPath)
	{
		resourcePath = pPath;
	}

	/**
	 * Gets the resource path the translations come from.
	 * 
	 * @return the path
	 */
	public String getResourcePath()
	{
		return resourcePath;
	}
}	// TranslationMap
