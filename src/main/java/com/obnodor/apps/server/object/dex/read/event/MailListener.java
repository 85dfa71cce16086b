package com.obnodor.apps.server.object.dex.read.event;

import java.io.InputStream;

/**
 * The MailListener gets each attachment that the MailReader reads from a mail.
 */
public interface MailListener
{
	/**
	 * Invoked for an attachment of a mail.
	 * 
	 * @param pFrom the e-mail address from which it was sent
	 * @param pFilename the filename of the attachment
	 * @param pStream an input stream containing the attachment, readable until this method returns
	 * @throws Throwable in case of error
	 */
	public void storeAttachment(String pFrom, String pFilename, InputStream pStream) throws Throwable;
	
}	// MailListener
