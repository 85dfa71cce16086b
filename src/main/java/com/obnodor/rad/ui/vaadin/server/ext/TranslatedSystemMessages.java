package com.obnodor.rad.ui.vaadin.server.ext;

import com.vaadin.server.CustomizedSystemMessages;

import javax.rad.util.TranslationMap;

/**
 * Implementation of {@link CustomizedSystemMessages} containing
 * localized texts depending on provided language specification.
 * Translated texts are retrieved from {@link TranslationMap}
 * specified by {@link #setTranslation(TranslationMap)}.
 * 
 */
public class TranslatedSystemMessages extends CustomizedSystemMessages 
{
    /** the mapping object containing translated texts. */
    private TranslationMap tmap;	
	
    /**
     * {@inheritDoc}
     */
    @Override
	public String getAuthenticationErrorCaption() 
	{
		return translate(super.getAuthenticationErrorCaption());
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public String getAuthenticationErrorMessage() 
	{
		return translate(super.getAuthenticationErrorMessage());
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public String getCommunicationErrorCaption() 
	{
		return translate(super.getCommunicationErrorCaption());
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public String getCommunicationErrorMessage() 
	{
		return translate(super.getCommunicationErrorMessage());
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public String getCookiesDisabledCaption() 
	{
		return translate(super.getCookiesDisabledCaption());
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public String getCookiesDisabledMessage() 
	{
		return translate(super.getCookiesDisabledMessage());
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public String getInternalErrorCaption() 
	{
		return translate(super.getInternalErrorCaption());
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public String getInternalErrorMessage() 
	{
		return translate(super.getInternalErrorMessage());
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public String getSessionExpiredCaption() 
	{
		return translate(super.getSessionExpiredCaption());
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public String getSessionExpiredMessage() 
	{
		return translate(super.getSessionExpiredMessage());
	}
	
	/**
	 * Sets the translations for this system messages instance.
	 * 
	 * @param pTranslations the translations.
	 */
	public void setTranslation(TranslationMap pTranslations)
	{
		this.tmap = pTranslations;
	}
	
	/**
	 * Gets the translations for this system messages instance.
	 * 
	 * @return the set of translations.
	 */
	public TranslationMap getTranslation()
	{
	    return tmap;
	}
	
	/**
	 * Translates the text by the current translations if any.
	 * 
	 * @param pText the text to be translated.
	 * @return the translated String.
	 */
	protected String translate(String pText)
	{
		if (tmap != null)
		{
			return tmap.translate(pText);
		}
		else
		{
			return pText;
		}
	}
	
}
