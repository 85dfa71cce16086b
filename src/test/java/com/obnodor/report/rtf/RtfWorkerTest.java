package com.obnodor.report.rtf;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.obnodor.report.BeanNode;
import com.obnodor.report.Image;

/**
 * Tests filling an RTF template.
 */
public class RtfWorkerTest
{
	/**
	 * Fields, a loop, an image and a marked missing value are written as RTF; the mark color joins the color table.
	 * 
	 * @throws Exception if filling fails
	 */
	@Test
	public void testFill() throws Exception
	{
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);

		BeanNode root = new BeanNode().row("customer", "ACME", "logo", new Image(png.toByteArray(), 40, -1));
		root.add("items", new BeanNode().row("name", "Pen").row("name", "Ink"));

		String template = "{\\rtf1\\ansi{\\colortbl;\\red0\\green0\\blue0;}\\pard To: [cust{\\insrsid1 omer}]\\par "
			+ "[LOOP@items]- [name]\\par [LOOP@items][logo] [fax]}";

		RtfWorker worker = new RtfWorker();
		worker.setHighlightNull(true);
		worker.loadDocument(new ByteArrayInputStream(template.getBytes("ISO-8859-1")), "order.rtf");
		worker.fillInData(root);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		worker.saveDocument(out, "filled.rtf");
		String rtf = out.toString("ISO-8859-1");

		assertTrue(rtf, rtf.contains("To: ACME\\par - Pen\\par - Ink\\par "));
		assertTrue(rtf, rtf.contains("\\pngblip"));
		assertTrue(rtf, rtf.contains("{\\colortbl;\\red0\\green0\\blue0;;\\red255\\green255\\blue0;}"));
		assertTrue(rtf, rtf.contains("{\\chcbpat3 [fax]}"));
	}

	/**
	 * A template without a color table gets one for the mark color; a tag with an escaped accented letter is filled.
	 * 
	 * @throws Exception if filling fails
	 */
	@Test
	public void testPlainTemplate() throws Exception
	{
		String template = "{\\rtf1\\ansi{\\fonttbl{\\f0 Arial;}}\\pard [stra\\'dfe] [fax]\\par }";

		RtfWorker worker = new RtfWorker();
		worker.setHighlightNull(true);
		worker.loadDocument(new ByteArrayInputStream(template.getBytes("ISO-8859-1")), "plain.rtf");
		worker.fillInData(new BeanNode().row("stra\u00dfe", "Main"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		worker.saveDocument(out, "filled.rtf");
		String rtf = out.toString("ISO-8859-1");

		assertTrue(rtf, rtf.contains("{\\colortbl;\\red255\\green255\\blue0;}{\\fonttbl"));
		assertTrue(rtf, rtf.contains("\\pard Main {\\chcbpat1 [fax]}"));
	}
}	// RtfWorkerTest
