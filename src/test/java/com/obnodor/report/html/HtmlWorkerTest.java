package com.obnodor.report.html;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import com.obnodor.report.BeanNode;

/**
 * Tests filling an HTML template.
 */
public class HtmlWorkerTest
{
	/**
	 * Values are escaped with line breaks kept, check boxes become inputs, loops repeat.
	 * 
	 * @throws Exception if filling fails
	 */
	@Test
	public void testFill() throws Exception
	{
		BeanNode root = new BeanNode().row("customer", "Smith & Sons\nLondon");
		root.add("items", new BeanNode().row("name", "Pen", "done", Boolean.TRUE).row("name", "Ink", "done", Boolean.FALSE));

		HtmlWorker worker = new HtmlWorker();
		worker.loadDocument(new ByteArrayInputStream("<p>[customer]</p><ul>[LOOP@items]<li>[name] [done:CHECKBOX]</li>[LOOP@items]</ul>".getBytes("ISO-8859-1")));
		worker.fillInData(root);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		worker.saveDocument(out);

		assertEquals("<p>Smith &amp; Sons<br/>London</p><ul><li>Pen <input type=\"checkbox\" disabled checked/></li>"
			+ "<li>Ink <input type=\"checkbox\" disabled/></li></ul>", out.toString("ISO-8859-1"));
	}
}	// HtmlWorkerTest
