package com.obnodor.rad.ui.vaadin.server.ext;

import com.liferay.portal.kernel.util.LocaleUtil;
import com.obnodor.apps.AbstractTranslationProvider;
import com.obnodor.rad.ui.vaadin.impl.VaadinUI;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.ResourceUtil;
import com.obnodor.util.type.StringUtil;
import com.obnodor.util.xml.XmlNode;
import com.obnodor.util.xml.XmlWorker;
import com.vaadin.server.Page;
import com.vaadin.server.SystemMessages;
import com.vaadin.server.SystemMessagesInfo;
import com.vaadin.server.SystemMessagesProvider;
import com.vaadin.server.VaadinService;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.rad.util.TranslationMap;

/**
 * Implementation of {@link SystemMessagesProvider} using
 * {@link TranslationMap} to provide localized texts.
 * The translation resources depends on the value of parameter
 * <code>"Application.translation"</code> specified as query parameter,
 * within application's deployment configuration or within the configuration
 * document.
 * If any resources are found, additional subset is determined by locale
 * specification according to the template <code>resourcePath + "_" + language + "." + extension</code>.
 * The language is also obtained from the provided parameter or this
 * provider tries to retrieve it from locale specified by the encapsulated
 * {@link SystemMessagesInfo} object.
 * 
 */
public class TranslationSystemMessagesProvider implements SystemMessagesProvider 
{
	/**
	 * Registry of already constructed {@link TranslatedSystemMessages}
	 * mapped by language and translation query parameter. This registry is used as cache to improve
	 * the performance of this provider by retrieve already generated 
	 * translated texts if any.
	 */
	private HashMap<String, SystemMessages> hmpCache = new HashMap<String, SystemMessages>();	

	/**
	 * Returns {@link TranslatedSystemMessages}.
	 */
	@Override
	public final SystemMessages getSystemMessages(SystemMessagesInfo pSystemMessagesInfo) 
	{
		Map<String, String> mpUrlParams;
		
		if (VaadinService.getCurrent() != null || Page.getCurrent() != null)
		{
			mpUrlParams = VaadinUI.parseUrlParams();
		}
		else
		{
			mpUrlParams = new HashMap<String, String>();
		}
			
		return getSystemMessages(mpUrlParams, pSystemMessagesInfo);
	}
	
	/**
	 * Returns {@link TranslatedSystemMessages}.
	 * 
	 * @param pUrlParams the already parsed Application url query parameter.
	 * @param pSystemMessagesInfo the encapsulated generic information for {@link SystemMessages}.
	 * @return the translated {@link SystemMessages}.
	 */
	public SystemMessages getSystemMessages(Map<String, String> pUrlParams, SystemMessagesInfo pSystemMessagesInfo)
	{
		String sLanguage = getLanguage(pUrlParams, pSystemMessagesInfo);

		//check cache and
		//initialize a new one if required 
		return getCachedSystemMessages(pUrlParams, pSystemMessagesInfo, sLanguage);
	}
	
	/**
	 * Returns the language specified by parameter <code>Application.language</code>
	 * or the language of the locale from the information wrapper, or the default
	 * language provided by Liferay.
	 * 
	 * @param pUrlParams the already parsed Application url query parameter.
	 * @param pSystemMessagesInfo the information wrapper.
	 * @return the language.
	 */
    protected String getLanguage(Map<String, String> pUrlParams, SystemMessagesInfo pSystemMessagesInfo)
    {
        String sLanguage = findParameter(pSystemMessagesInfo.getService(), pUrlParams, "Application.language");
        
        if (!StringUtil.isEmpty(sLanguage))
        {
            return sLanguage;
        }
        else
        {
            Locale locale = pSystemMessagesInfo.getLocale();
            
            if (locale == null)
            {
                locale = LocaleUtil.getDefault();
            }
            
            return locale.getLanguage();
        }
	}
    
    /**
     * Gets the cached {@link SystemMessages} object for this system messages provider.
     * 
     * @param pUrlParams the already parsed Application url query parameter.
     * @param pSystemMessagesInfo the system messages info.
     * @param pLanguage the touched language.
     * @return the cached {@link SystemMessages} object.
     */
    protected SystemMessages getCachedSystemMessages(Map<String, String> pUrlParams, SystemMessagesInfo pSystemMessagesInfo, String pLanguage)
    {
        //check cache and
        //initialize a new one if required 
        synchronized(hmpCache)
        {
            String sKey = pLanguage + "|" + pUrlParams.get("Application.translation");
            
            SystemMessages result = hmpCache.get(sKey);
            
            if (result == null)
            {
                result = createSystemMessages(pSystemMessagesInfo.getService(), pUrlParams, pLanguage);
                hmpCache.put(sKey, result);
            }
            
            return result;
        }
    }
    
    /**
     * Creats the {@link SystemMessages} object for this system messages provider.
     * 
     * @param pService the service object.
     * @param pUrlParams the already parsed Application url query parameter.
     * @param pLanguage the touched language.
     * @return the {@link SystemMessages} object.
     */
    protected SystemMessages createSystemMessages(VaadinService pService, Map<String, String> pUrlParams, String pLanguage)
    {
        TranslatedSystemMessages result = new TranslatedSystemMessages();
        result.setTranslation(findTranslation(pService, pUrlParams, pLanguage));
        
        return result;
    }
    
    /**
     * Finds the {@link TranslationMap} object for specified parameters.
     * 
     * @param pService the service object.
     * @param pUrlParams the already parsed Application url query parameter.
     * @param pLanguage the touched language.
     * @return the {@link TranslationMap} object.
     */
    protected TranslationMap findTranslation(VaadinService pService, Map<String, String> pUrlParams, String pLanguage)
    {
        String sResourcePath = findParameter(pService, pUrlParams, "Application.translation");
        
        if (!StringUtil.isEmpty(sResourcePath))
        {
            String sExtension = FileUtil.getExtension(sResourcePath);
            String sResourcePathWOExtension = FileUtil.removeExtension(sResourcePath);
            
            TranslationMap translation = new TranslationMap();
            
            String sResourceNew = sResourcePathWOExtension + "." + sExtension;
            Properties props = AbstractTranslationProvider.loadTranslation(sResourceNew);
            
            if (props != null)
            {
                translation.setAsProperties(props);
                translation.setResourcePath(sResourceNew);
            }        
            
            //search for language specific resources
            sResourceNew = sResourcePathWOExtension + "_" + pLanguage + "." + sExtension;
            props = AbstractTranslationProvider.loadTranslation(sResourceNew);
            
            if (props != null)
            {
                translation.setAsProperties(props);
                translation.setResourcePath(sResourceNew);
            }
            
            translation.setLanguage(pLanguage);

            return translation;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Finds the parameter of the given name by examining the provided URL
     * by their query parameter, the application properties of the {@link VaadinService}
     * and the configuration document as third option.
     * 
     * @param pService the service object.
     * @param pUrlParams the already parsed Application url query parameter.
     * @param pParameterName the parameter name.
     * @return the parameter value if any, <code>null</code> otherwise.
     */
    protected String findParameter(VaadinService pService, Map<String, String> pUrlParams, String pParameterName)
    {
        String sValue = pUrlParams.get(pParameterName);
        
        if (StringUtil.isEmpty(sValue))
        {
            sValue = getApplicationProperty(pService, pParameterName);
            
            if (StringUtil.isEmpty(sValue))
            {
                String sConfig = getApplicationProperty(pService, "config");
                            
                //the configuration file specified by the property 'config'
                //may contain the parameter below the application node
                if (sConfig != null)
                {
                    InputStream is = ResourceUtil.getResourceAsStream(sConfig);
                    
                    if (is != null)
                    {
                        try
                        {
                            XmlNode root = new XmlWorker().read(is);
                            
                            if (root != null)
                            {
                                sValue = root.getNodeValue("/application/" + pParameterName);
                            }
                        }
                        catch (Exception e)
                        {
                            LoggerFactory.getInstance(VaadinUI.class).error("Configuration load error!", e);
                        }
                        finally
                        {
                            CommonUtil.close(is);
                        }
                    }
                }
            }
        }        
        
        return sValue;
    }
    
    /**
     * Gets the property of the given name from the {@link VaadinService},
     * <code>null</code> if the property could not be found.
     * 
     * @param pService the service from which the property is retrieved.
     * @param pProperty the property name.
     * @return the property value, <code>null</code> if the property could not be found or the parameter service object is <code>null</code>.
     */
    protected String getApplicationProperty(VaadinService pService, String pProperty)
    {
        if (pService != null)
        {
            return pService.getDeploymentConfiguration().getApplicationOrSystemProperty(pProperty, null);
        }
        else
        {
            return null;
        }
    }
}
