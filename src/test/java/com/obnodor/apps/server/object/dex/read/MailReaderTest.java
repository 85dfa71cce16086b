package com.obnodor.apps.server.object.dex.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Tests the MailReader against a GreenMail POP3 server on this machine.
 */
public class MailReaderTest
{
	/** the mail server's host. */
	private static final String HOST = "localhost";

	/** the account. */
	private static final String USER = "dex";

	/** the account's password. */
	private static final String PASSWORD = "secret";

	/** the mail server, on a free port. */
	private GreenMail greenMail;

	/** the inbox owner. */
	private GreenMailUser user;

	/** the attachments the listener got, as "from|name|content". */
	private List<String> attachments = new ArrayList<String>();

	/**
	 * Starts the mail server.
	 */
	@Before
	public void setUp()
	{
		greenMail = new GreenMail(new ServerSetup(0, HOST, ServerSetup.PROTOCOL_POP3).dynamicPort());
		greenMail.start();
		user = greenMail.setUser(USER + "@" + HOST, USER, PASSWORD);
	}

	/**
	 * Stops the mail server.
	 */
	@After
	public void tearDown()
	{
		greenMail.stop();
	}

	/**
	 * Delivers a mail to the inbox.
	 * 
	 * @param pSubject the subject
	 * @param pAttachments file name and content pairs; none gives a plain text mail
	 * @throws Exception if the mail can't be built
	 */
	private void deliver(String pSubject, String... pAttachments) throws Exception
	{
		MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
		message.setFrom(new InternetAddress("sender@" + HOST));
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(USER + "@" + HOST));
		message.setSubject(pSubject);

		MimeMultipart multipart = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText("see attachments");
		multipart.addBodyPart(text);
		for (int i = 0; i < pAttachments.length; i += 2)
		{
			MimeBodyPart part = new MimeBodyPart();
			String type = pAttachments[i].endsWith(".txt") ? "text/plain" : "application/octet-stream";
			part.setDataHandler(new DataHandler(new ByteArrayDataSource(pAttachments[i + 1].getBytes("UTF-8"), type)));
			part.setFileName(pAttachments[i]);
			multipart.addBodyPart(part);
		}
		message.setContent(multipart);
		message.saveChanges();

		user.deliver(message);
	}

	/**
	 * Creates a reader with the test's settings and a listener that records the attachments.
	 * 
	 * @param pPassword the password
	 * @return the reader
	 */
	private MailReader createReader(String pPassword)
	{
		MailReader reader = new MailReader();
		reader.setServer(HOST);
		reader.setPort(greenMail.getPop3().getPort());
		reader.setUsername(USER);
		reader.setPassword(pPassword);
		reader.setSubjectFilter("Import");
		reader.eventAttachment().addListener((pFrom, pFilename, pStream) -> attachments.add(pFrom + "|" + pFilename + "|" + read(pStream)));
		return reader;
	}

	/**
	 * Reads a stream as text.
	 * 
	 * @param pStream the stream
	 * @return the text
	 * @throws Exception if reading fails
	 */
	private static String read(InputStream pStream) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		pStream.transferTo(out);
		return out.toString("UTF-8");
	}

	/**
	 * The matching mail's attachments reach the listener with sender, name and content, and only that mail is deleted.
	 */
	@Test
	public void testReadAttachments() throws Throwable
	{
		deliver("Hello");
		deliver("Import orders", "orders.csv", "1;Pen;2", "note.txt", "handle with care");

		createReader(PASSWORD).readMessages();

		assertEquals(List.of("sender@localhost|orders.csv|1;Pen;2", "sender@localhost|note.txt|handle with care"), attachments);
		MimeMessage[] left = greenMail.getReceivedMessages();
		assertEquals(1, left.length);
		assertEquals("Hello", left[0].getSubject());
	}

	/**
	 * No mail matches the filter: the listener is not called and the mails stay.
	 */
	@Test
	public void testNoMatchingMail() throws Throwable
	{
		deliver("Hello", "orders.csv", "1;Pen;2");

		createReader(PASSWORD).readMessages();

		assertEquals(0, attachments.size());
		assertEquals(1, greenMail.getReceivedMessages().length);
	}

	/**
	 * Without a port set the reader reads from the POP3 port.
	 */
	@Test
	public void testDefaultPort() throws Throwable
	{
		greenMail.stop();
		greenMail = new GreenMail(new ServerSetup(110, HOST, ServerSetup.PROTOCOL_POP3));
		greenMail.start();
		user = greenMail.setUser(USER + "@" + HOST, USER, PASSWORD);
		deliver("Import orders", "orders.csv", "1;Pen;2");

		MailReader reader = createReader(PASSWORD);
		reader.setPort(new MailReader().getPort());
		reader.readMessages();

		assertEquals(List.of("sender@localhost|orders.csv|1;Pen;2"), attachments);
	}

	/**
	 * A wrong password ends the read with the server's authentication error.
	 */
	@Test
	public void testWrongPassword() throws Throwable
	{
		deliver("Import orders", "orders.csv", "1;Pen;2");

		try
		{
			createReader("wrong").readMessages();
			fail("read with a wrong password");
		}
		catch (AuthenticationFailedException e)
		{
			assertEquals(0, attachments.size());
			assertEquals(1, greenMail.getReceivedMessages().length);
		}
	}

}	// MailReaderTest
