package com.obnodor.rad.ui.vaadin.server.ext;

import static org.junit.Assert.assertEquals;

import com.vaadin.server.SystemMessages;
import com.vaadin.server.SystemMessagesInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

/**
 * Tests {@link TranslationSystemMessagesProvider}.
 */
public class TranslationSystemMessagesProviderTest
{
	/**
	 * The messages come in the application's language (not the browser's) from its translation
	 * file; the language's file goes over the base file.
	 */
	@Test
	public void testTranslatedMessages()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("Application.language", "de");
		params.put("Application.translation", "/com/obnodor/rad/ui/vaadin/server/ext/translation.properties");
		
		SystemMessagesInfo info = new SystemMessagesInfo();
		info.setLocale(Locale.FRENCH);
		
		SystemMessages messages = new TranslationSystemMessagesProvider().getSystemMessages(params, info);
		
		assertEquals("Sitzung abgelaufen", messages.getSessionExpiredCaption());
		assertEquals("Error", messages.getInternalErrorCaption());
	}
	
}	// TranslationSystemMessagesProviderTest
