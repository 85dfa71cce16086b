package com.obnodor.apps.server.object.dex.read;

import com.obnodor.apps.server.object.dex.read.event.MailListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;
import javax.mail.search.SubjectTerm;
import javax.rad.util.EventHandler;

/**
 * The DEX reader for e-mails, which handles attachments of e-mail.
 * 
 */
public class MailReader
{
	//****************************************************************
	// Class members
	//****************************************************************
	
	/** the attachment handler. */
	private EventHandler<MailListener> evhAttachment;
	
	/** the name of the protocol e.g. pop3. */
	private String sProtocol;
	
	/** the server name. */
	private String sServer;
	
	/** the username. */
	private String sUsername;
	
	/** the password. */
	private String sPassword;
	
	/** a filter for subjects. */
	private String sSubjectFilter;
	
	/** the name of the Inbox e.g. INBOX. */
	private String sInbox;
	
	/** the port for the server connection. */
	private int iPort;

	//****************************************************************
	// Initialization
	//****************************************************************
	
	/**
	 * Creates a new instance of MailReader.
	 */
	public MailReader()
	{
		evhAttachment = new EventHandler<MailListener>(MailListener.class);
		// Defaults read the INBOX folder over pop3 with no credentials and no subject filter, so
		// every message in the folder is read.
		sProtocol = "pop3";
		iPort = 110;
		sUsername = null;
		sPassword = null;
		sSubjectFilter = null;
		sInbox = "INBOX";
	}
	
	//****************************************************************
	// Getter/Setter methods
	//****************************************************************
	
	/**
	 * Gets the event handler for attachment events.
	 * 
	 * @return the event handler for attachment events
	 */
	public EventHandler<MailListener> eventAttachment()
	{
		return evhAttachment;
	}
	
	/**
	 * Sets the protocol e.g. pop3
	 * 
	 * @param pProtocol the protocol. For example pop3.
	 */
	public void setProtocol(String pProtocol)
	{
		sProtocol = pProtocol;
	}
	
	/**
	 * Gets the protocol.
	 * 
	 * @return the protocol. For example pop3.
	 */
	public String getProtocol()
	{
		return sProtocol;
	}
	
	/**
	 * Sets the server name.
	 * 
	 * @param pServer the server name.
	 */
	public void setServer(String pServer)
	{
		sServer = pServer;
	}
	
	/**
	 * Gets the server name.
	 * 
	 * @return the server name.
	 */
	public String getServer()
	{
		return sServer;
	}

	/**
	 * Sets port to connect to.
	 * 
	 * @param pPort the port to connect to.
	 */
	public void setPort(int pPort)
	{
		iPort = pPort;
	}
	
	/**
	 * Gets the port to connect to.
	 * 
	 * @return the port to connect to.
	 */
	public int getPort()
	{
		return iPort;
	}
	
	/**
	 * Sets the username.
	 * 
	 * @param pUsername the username.
	 */
	public void setUsername(String pUsername)
	{
		sUsername = pUsername;
	}
	
	/**
	 * Gets the username.
	 * 
	 * @return the username.
	 */
	public String getUsername()
	{
		return sUsername;
	}
	
	/**
	 * Sets the password.
	 * 
	 * @param pPassword the password.
	 */
	public void setPassword(String pPassword)
	{
		sPassword = pPassword;
	}
	
	/**
	 * Gets the password.
	 * 
	 * @return the password.
	 */
	public String getPassword()
	{
		return sPassword;
	}
	
	/**
	 * Sets the Inbox, from which the e-mails will be read.
	 * 
	 * @param pInbox the name of the inbox.
	 */
	public void setInbox(String pInbox)
	{
		sInbox = pInbox;
	}
	
	/**
	 * Gets the Inbox, from which the e-mails will be read.
	 * 
	 * @return the name of the inbox.
	 */
	public String getInbox()
	{
		return sInbox;
	}
	
	/**
	 * Sets a filter for emails.
	 * 
	 * @param pSubjectFilter the filter for e-mail subjects.
	 */
	public void setSubjectFilter(String pSubjectFilter)
	{
		sSubjectFilter = pSubjectFilter;
	}
	
	/**
	 * Gets a filter for emails.
	 * 
	 * @return the filter for e-mail subjects.
	 */
	public String getSubjectFilter()
	{
		return sSubjectFilter;
	}

	//****************************************************************
	// Methods
	//****************************************************************
	
	/**
	 * Reads all messages from the server.
	 * 
	 * @throws Throwable in case of error
	 */
	public void readMessages() throws Throwable
	{
		Session session = Session.getInstance(new Properties());
		
		Store store = session.getStore(sProtocol);
		
		try
		{
			store.connect(sServer, iPort, sUsername, sPassword);
			
			Folder folderIn = store.getFolder(sInbox);
			
			try
			{
				// Opened read-write because each message gets the SEEN and DELETED flags set
				// below.
				folderIn.open(Folder.READ_WRITE);
				
				Message[] messages;
				
				// A blank or whitespace-only filter counts as no filter, so all messages are read.
				if (sSubjectFilter != null && sSubjectFilter.trim().length() > 0)
				{
					messages = folderIn.search(new SubjectTerm(sSubjectFilter));
				}
				else
				{
					messages = folderIn.getMessages();
				}

				if (messages != null)
				{
					// sort by sent date
					for (int i = messages.length; i > 0; i--)
					{
						for (int j = 0; j < i - 1; j++)
						{
							Date date1 = messages[j].getSentDate();
							Date date2 = messages[j + 1].getSentDate();
							
							if (date1 != null && date2 != null && date1.compareTo(date2) > 0)
							{
								Message tempM = messages[j];
								messages[j] = messages[j + 1];
								messages[j + 1] = tempM;
							}
						}
					}
					
					for (Message message : messages)
					{
						try
						{
							// from
							InternetAddress[] addresses = (InternetAddress[])message.getFrom();
	
							// The first From address is passed on as the sender of every
							// attachment in this message.
							String sFrom = addresses[0].getAddress();
							
							searchAttachment(message.getContent(), message.getFileName(), sFrom);
							
							// A message is marked for deletion only when all its attachments
							// reached the listeners without an exception; on failure it stays in
							// the folder.
							message.setFlag(Flags.Flag.DELETED, true);
						}
						finally
						{
							// Marked as seen even when processing threw; the exception still
							// propagates and ends the loop for the remaining messages.
							message.setFlag(Flags.Flag.SEEN, true);
						}
					}
				}
			}
			finally
			{
				// Closing with expunge set to true removes the messages flagged DELETED above.
				folderIn.close(true);
			}
		}
		finally
		{
			store.close();
		}
	}
	
	/**
	 * Searches for attachments.
	 * 
	 * @param pObject the content.
	 * @param pFileName the filename.
	 * @param pFrom the e-mail from which it was sent.
	 * @throws Throwable in case of error.
	 */
	@SuppressWarnings("resource")
	public void searchAttachment(Object pObject, String pFileName, String pFrom) throws Throwable
	{
		// search for attachments
		if (pObject instanceof Multipart)
		{
			// Each body part is searched with its own file name, while the sender is carried down
			// unchanged.
			Multipart multipart = (Multipart)pObject;

			int partCount = multipart.getCount();
			
			for (int i = 0; i < partCount; i++) 
			{
			    //Get the MimeBodyPart
			    BodyPart part = multipart.getBodyPart(i);
			    
			    searchAttachment(part.getContent(), part.getFileName(), pFrom);
			}
		}
		else if (pObject instanceof String && pFileName != null)
		{
			// Text content counts as an attachment only when it has a file name, so plain bodies
			// without one are skipped.
			String sFilename;
			
			try
			{
				// Decodes an RFC 2047 encoded-word name. Names that are not encoded make
				// decodeWord throw, and then the raw name is kept.
				sFilename = MimeUtility.decodeWord(pFileName);
			}
			catch (Exception e)
			{
				sFilename = pFileName; 
			}
			
			// String.getBytes uses the platform default charset.
			handleAttachment(pFrom, sFilename, ((String)pObject).getBytes());
		}
		else if (pObject instanceof InputStream)
		{
			// Unlike text, stream content is taken even without a file name. The whole stream is
			// buffered in memory before dispatch.
			InputStream inStream = (InputStream)pObject;
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] bBuffer = new byte[4096];
            int iBytesRead;
            // The loop stops on -1 at end of stream, and also on a read that returns 0.
            while ((iBytesRead = inStream.read(bBuffer)) > 0)
            {
            	baos.write(bBuffer, 0, iBytesRead);
            	baos.flush();
            }
            
            baos.close();
            
            String sFilename;
			
			try
			{
				sFilename = MimeUtility.decodeWord(pFileName);
			}
			catch (Exception e)
			{
				sFilename = pFileName; 
			}

			handleAttachment(pFrom, sFilename, baos.toByteArray());
		}
		else if (pObject instanceof Message)
		{
			// An attached message is searched using its own content and file name.
			searchAttachment(((Message)pObject).getContent(), ((Message)pObject).getFileName(), pFrom);
		}
	}
	
	/**
	 * Handles the attachment, e.g. saves it.
	 * 
	 * @param pFrom the e-mail from which it was sent.
	 * @param pFilename the filename of the attachment.
	 * @param pBuffer the attachment.
	 * @throws Throwable in case of error.
	 */
	private void handleAttachment(String pFrom, String pFilename, byte[] pBuffer) throws Throwable
	{
		// The stream is closed as soon as storeAttachment returns, so listeners must read it
		// before they return.
		InputStream is = new ByteArrayInputStream(pBuffer);
		
		try
		{
			storeAttachment(pFrom, pFilename, is);
		}
		finally
		{
			is.close();
		}
	}
	
	/**
	 * Fires an attachment event. This method can be overwritten instead of the handler, which 
	 * makes it's usage easier, but not as flexible.
	 * 
	 * @param pFrom the e-mail address from which it was sent.
	 * @param pFilename the filename.
	 * @param pInputStream an input stream containing the attachment.
	 * @throws Throwable in case of error.
	 */
	public void storeAttachment(String pFrom, String pFilename, InputStream pInputStream) throws Throwable
	{
		// Arguments are dispatched in the order sender, file name, stream.
		evhAttachment.dispatchEvent(new Object[] {pFrom, pFilename, pInputStream});
	}
}
