/*
 * Produces XML from the base text worker: three marker colors become paired element tags around a
 * value, and every formatted value goes through XmlNode.getXmlValue.
 */
package com.obnodor.report.xml;

import com.obnodor.report.AbstractTextWorker;
import com.obnodor.util.xml.XmlNode;

import java.awt.Color;

public class XmlWorker extends AbstractTextWorker
{
    public XmlWorker()
    {
        setEncoding("UTF-8");
    }

    @Override
    protected void writeColorStart(StringBuilder sbBuffer, Color col)
    {
        // Colors are compared by reference with ==, so only these exact constants match; any other
        // color writes no tag.
        if (col == AbstractTextWorker.COL_MISSING)
        {
            sbBuffer.append("<missing>");
        }
        else if (col == AbstractTextWorker.COL_NOVALUE)
        {
            sbBuffer.append("<novalue>");
        }
        else if (col == AbstractTextWorker.COL_UNDEFINEDLOOP)
        {
            sbBuffer.append("<undefinedloop>");
        }
    }

    @Override
    protected void writeColorEnd(StringBuilder sbBuffer, Color col)
    {
        // Mirrors writeColorStart branch for branch, so each opening tag gets its matching closing
        // tag.
        if (col == AbstractTextWorker.COL_MISSING)
        {
            sbBuffer.append("</missing>");
        }
        else if (col == AbstractTextWorker.COL_NOVALUE)
        {
            sbBuffer.append("</novalue>");
        }
        else if (col == AbstractTextWorker.COL_UNDEFINEDLOOP)
        {
            sbBuffer.append("</undefinedloop>");
        }
    }

    @Override
    public String formatValue(String pFormat, Object pValue)
    {
        // The base class formats the value first, then XmlNode.getXmlValue handles the result.
        return XmlNode.getXmlValue(super.formatValue(pFormat, pValue));
    }
}
