// Stand-in for the framework's ITranslator: translates texts, e.g. a dialog into the user's language.
package javax.rad.util;

/**
 * Translates texts.
 */
public interface ITranslator
{
	/**
	 * Translates a text.
	 * 
	 * @param pText the text
	 * @return the translation, or the text itself without one
	 */
	public String translate(String pText);
}	// ITranslator
