/*
 * Renders report values as HTML: color markers become a span with an rgb background style that a
 * plain end tag closes, checkbox values become disabled checkbox inputs, and other values are
 * formatted by the superclass and passed through XmlNode.getXmlValue, with newlines turned into
 * line breaks.
 */
package com.obnodor.report.html;

import com.obnodor.report.AbstractTextWorker;
import com.obnodor.report.CheckBox;
import com.obnodor.util.type.StringUtil;
import com.obnodor.util.xml.XmlNode;

import java.awt.Color;

/**
 * Special worker for HTML.
 */
public class HtmlWorker extends AbstractTextWorker
{
	
	@Override
	protected void writeColorStart(StringBuilder pText, Color pColor) 
	{
		// Only red, green and blue are written, so any alpha of the color is dropped.
		pText.append("<span style=\"background-color: rgb(");
        pText.append(pColor.getRed());
        pText.append(",");
        pText.append(pColor.getGreen());
        pText.append(",");
        pText.append(pColor.getBlue());
        pText.append(")\">");		
	}

	@Override
	protected void writeColorEnd(StringBuilder pText, Color pColor) 
	{
        pText.append("</span>");		
	}

	@Override
	public String formatValue(String format, Object value)
	{
        // A null value skips this branch and goes to the superclass formatting.
        if (value != null && value instanceof CheckBox)
        {
        	if (((CheckBox)value).isSelected())
        	{
        		return "<input type=\"checkbox\" disabled checked/>";
        	}
        	else
        	{
        		return "<input type=\"checkbox\" disabled/>";
        	}
        }
        else
	    {
	        // Newlines are replaced after getXmlValue, so the added break tags are not run through
	        // it; "a\nb" becomes "a<br/>b".
	        return StringUtil.replace(XmlNode.getXmlValue(super.formatValue(format, value)), "\n", "<br/>");
	    }
	}
	
}	// HtmlWorker
