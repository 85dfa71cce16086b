/*
 * Compares an XML data stream against an XML template and builds a result document of databooks,
 * rows and columns, plus logged mismatches. The template is read first, and its first type-1 child
 * is searched for a namespace declaration and a matching noNamespaceSchemaLocation; when one is
 * found, the data is read with validation enabled. The recursive compare walks template and data
 * children side by side by position. Template values of the form "[...]" are placeholders that
 * either repeat over data children (LOOP@) or store the data value as a named column in the
 * current row. Static template values must match exactly.
 */
package com.obnodor.report.parser;

import com.obnodor.report.AbstractNode;
import com.obnodor.util.type.DateUtil;
import com.obnodor.util.type.LocaleUtil;
import com.obnodor.util.type.NumberUtil;
import com.obnodor.util.xml.XmlNode;
import com.obnodor.util.xml.XmlWorker;

import java.io.InputStream;
import java.util.List;

/**
 * The <code>XmlParser</code> reads additional informations from a template and data as XML and 
 * parses them. The output is a XML node where all the information is stored in list form.
 */
public class XmlParser extends AbstractParser
{
    //-----------------------------------------------------------------------------------------------
    // Implementation of AbstractParser
    //-----------------------------------------------------------------------------------------------
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public XmlNode compare(InputStream pTemplateStream, InputStream pDataStream) throws Exception
    {
        // The template is always read without validation; only the data reader below may validate.
        XmlNode nodeTemplate = new XmlWorker().read(pTemplateStream);
        XmlNode form = null;

        List<XmlNode> liSubNodes = nodeTemplate.getSubNodes();

        int size = liSubNodes.size();

        // The loop stops at the first type-1 child, the same node type used further down for
        // created column elements. If none exists, form stays null and no schema lookup happens.
        for (int i = 0; form == null && i < size; i++)
        {
            XmlNode node = liSubNodes.get(i);

            if (node.getType() == 1)
            {
                form = node;
            }
        }
      
        String schemaLocation = null;

        if (form != null) 
        {
            // search default namespace for schemalocation
            XmlNode attr = null;

            List<XmlNode> liFormSubNodes = form.getSubNodes();
            int formSize = liFormSubNodes.size();
            // Only the first type-2 node whose name starts with "xmlns" is used. This is the type
            // given to the created name attribute of a column.
            for (int i = 0; attr == null && i < formSize; i++)
            {
                XmlNode node = liFormSubNodes.get(i);
                if (   node.getType() == 2 
                    && node.getName() != null && node.getName().startsWith("xmlns"))
                {
                    attr = node;
                }
            }
            
            if (attr != null)
            {
                String name = attr.getName();
                String key;
                
                // Example: attribute "xmlns:xsi" gives key "xsi:noNamespaceSchemaLocation", while
                // plain "xmlns" gives "noNamespaceSchemaLocation".
                int index = name.indexOf(':');
                if (index >= 0)
                {
                    key = name.substring(index + 1) /*uriname*/ + ":noNamespaceSchemaLocation";
                }
                else
                {
                    key = "noNamespaceSchemaLocation";
                }

                
                schemaLocation = form.getNodeValue("/" + key);
            }
        }
    
        XmlWorker reader = new XmlWorker();
  
        // Validation is switched on only when the form carries a schema location. Without one, the
        // data is parsed unvalidated.
        if (schemaLocation != null)
        {
            reader.setValidationEnabled(true);
        }
  
        XmlNode dataNode = reader.read(pDataStream);
  
        // create template nodes
        XmlNode mainNode = XmlNode.createXmlDeclaration();
  
        // create nodes
        XmlNode nodeResult = new XmlNode("result");
        mainNode.add(nodeResult);
  
        // A top-level databook with row 0 acts as the parent row. Placeholders without a loop name
        // store their columns directly in that row.
        XmlNode dataBook = getDataBook(nodeResult, null, true);
        
        XmlNode parentNode = getDataRow(dataBook, 0);
  
        // run recursive
        compare(nodeTemplate, dataNode, mainNode, parentNode);
  
        // get rows and add it to the result
        List<XmlNode> liRows = parentNode.getNodes("/column");
  
        // If the first row received no columns, it only holds nested databooks. Those are moved up
        // to the result in place of the top-level databook. The exceptions node is removed first
        // and re-added afterwards, so it ends up after the moved databooks.
        if (liRows == null || liRows.size() == 0)
        {
            liRows = parentNode.getNodes("/databook");
            
            nodeResult.remove(dataBook);
            XmlNode node = nodeResult.removeNode("/exceptions");

            if (liRows != null)
            {
                for (int i = 0; i < liRows.size(); i++)
                {
                    nodeResult.add(liRows.get(i));
                }
            }
            
            if (node != null)
            {
                nodeResult.add(node);
            }
        }
        
        return mainNode;
    }
    
    //-----------------------------------------------------------------------------------------------
    // Internal
    //-----------------------------------------------------------------------------------------------
    
    /**
     * Removes the first "(1)" from the tag, if it occurs before any exclamation mark.
     * 
     * @param pTag the tag data for comparing
     * @return the tag
     */
    private String getUnifiedLoopTag(String pTag)
    {
        // Example: "A(1).B" becomes "A.B". "A!x(1)" is returned unchanged because the '!' comes
        // before "(1)".
        int index = pTag.indexOf("(1)");
        int indexExclamation = pTag.indexOf('!');
        
        if (index >=0 && (indexExclamation < 0 || indexExclamation > index))
        {
            return pTag.substring(0, index) + pTag.substring(index + 3);
        }
        else
        {
            return pTag;
        }
    }
    
    /**
     * Compares the template node with the data node and adds the result to the
     * parent node if there is any. Recursive.
     * 
     * @param pTemplateNode the template node
     * @param pDataNode the data node that has to be compare with the template node
     * @param pExceptionNode the node for the exceptions
     * @param pParentNode the parent data row
     * 
     * @throws Exception if the comparing failed
     */
    private void compare(XmlNode pTemplateNode, XmlNode pDataNode, XmlNode pExceptionNode, XmlNode pParentNode) throws Exception
    {
        // Nodes of different types are never descended into; only the mismatch is logged.
        if (pTemplateNode.getType() == pDataNode.getType())
        {
            String tmplName = pTemplateNode.getName();
            String dataName = pDataNode.getName();
            
            //the names have to be equal
            if (   (tmplName == null && dataName == null)
                || (tmplName != null && tmplName.equals(dataName)))
            {
                String sTemplateValue = pTemplateNode.getValue();
                String sDataValue = pDataNode.getValue();
                
                List<XmlNode> liTemplateSubNodes = pTemplateNode.getSubNodes();
                List<XmlNode> liDataSubNodes = pDataNode.getSubNodes();
                
                int iTemplateSubNodeSize = 0;
                int iDataSubNodeSize = 0;
                
                if (liTemplateSubNodes != null)
                {
                    iTemplateSubNodeSize = liTemplateSubNodes.size();
                }
                
                if (liDataSubNodes != null)
                {
                    iDataSubNodeSize = liDataSubNodes.size();
                }
                
                //check if the template is a dynamic node
                if (sTemplateValue != null && sTemplateValue.startsWith("[") && sTemplateValue.endsWith("]"))
                {
                    //get tag data for comparing
                    String sTag = sTemplateValue.substring(1, sTemplateValue.indexOf(']'));
                    
                    if (sTag.startsWith("LOOP@"))
                    {
                        // substring(5) drops the "LOOP@" prefix before the "(1)" marker is
                        // removed.
                        sTag = getUnifiedLoopTag(sTag.substring(5));
                        
                        XmlNode parentDataBook;
                        XmlNode parentDataRow;
                        AbstractNode.Name name = new AbstractNode.Name(sTag);
                        // The loop count is normally the data child count. It switches to the
                        // template count only when data has children but fewer than the template.
                        // Example: template 3 and data 2 give 3 iterations, and the third logs a
                        // missing tag. Data with 0 children gives no iterations, so nothing is
                        // reported.
                        int iCount = iDataSubNodeSize;
                        
                        if (iDataSubNodeSize > 0 && iTemplateSubNodeSize > iDataSubNodeSize)
                        {
                            iCount = iTemplateSubNodeSize;
                        } 
                        
                        // All iterations share one databook for the loop name. Data child i is
                        // written into row i of that book.
                        parentDataBook = getDataBook(pParentNode, name, false);
                        
                        for (int i = 0; i < iCount; i++)
                        {
                            // Template children repeat cyclically over the data: with 2 template
                            // children and 5 data children, data 0..4 use template 0,1,0,1,0.
                            // Without template children every data child is logged.
                            int iTemplateIndex = i % Math.max(iTemplateSubNodeSize, 1);
                            
                            if (iTemplateSubNodeSize == 0)
                            {
                                addExceptionLog(pExceptionNode, "Tag <" + liDataSubNodes.get(i).getName() + "> does not exist in template!");
                            }
                            else if (i >= liDataSubNodes.size())
                            {
                                // Reached only when iCount came from a larger template count. Here
                                // i is below the template size, so get(i) stays in range.
                                addExceptionLog(pExceptionNode, "Tag <" + liTemplateSubNodes.get(i).getName() + "> of template does not exist!");
                            }
                            else    
                            {
                                parentDataRow = getDataRow(parentDataBook, i);
                                compare(liTemplateSubNodes.get(iTemplateIndex), liDataSubNodes.get(i), pExceptionNode, parentDataRow);
                            }
                        }
                    }
                    else
                    {
                        XmlNode parentDataRow = pParentNode;
                        AbstractNode.Tag tag = new AbstractNode.Tag(getUnifiedLoopTag(sTag));
                        
                        AbstractNode.Name name = tag.getName();
                        
                        // A tag without a name leaves the target row as the current parent row.
                        if (name != null)
                        {
                            if (name.getRecordIdentifier() != null)
                            {
                                XmlNode parentDataBook = getDataBook(parentDataRow, name, false);
                                // The record identifier selects the row index inside the named
                                // databook. A non-numeric identifier makes parseInt throw
                                // NumberFormatException, which leaves compare.
                                parentDataRow = getDataRow(parentDataBook, Integer.parseInt(name.getRecordIdentifier()));
                            }
                            else
                            {
                                // Without a record identifier, the name is stored on the databook
                                // that owns the current row. The first name wins; a different
                                // later name aborts the whole comparison with a RuntimeException.
                                XmlNode nameNode = parentDataRow.getParent().getNode("/name");
                                
                                if (nameNode.getValue() == null)
                                {
                                    nameNode.setValue(name.getName());
                                }
                                else if (name.getName() != null && !nameNode.getValue().equals(name.getName()))
                                {
                                    throw new RuntimeException("Form may only habe one loop name!");
                                }
                            }
                        }
                        
                        // On a conversion failure the value becomes null and a log entry is added.
                        // The column is still written, but with a null value.
                        sDataValue = convertValueToStandard(tag, sDataValue, pExceptionNode);

                        XmlNode columnNode = null;

                        int index;
                        
                        List<XmlNode> liColumns = parentDataRow.getNodes("/column");
                        // Columns are matched by their name attribute against the tag key. If the
                        // key repeats within the same row, the existing column is overwritten, so
                        // the last value wins.
                        index = parentDataRow.indexOf("/column/name", tag.getKey());
                        if (index < 0)
                        {
                            columnNode = new XmlNode((short)1, "column", sDataValue);
                            columnNode.add(new XmlNode((short)2, "name", tag.getKey()));
                            
                            parentDataRow.add(columnNode);
                        }
                        else
                        {
                            columnNode = liColumns.get(index);
                            columnNode.setValue(sDataValue);
                        }
                        
                        // Children are paired by position, not by name. Extra data children and
                        // missing template children are logged. Nested placeholders receive the
                        // original parent row, not a row selected via a record identifier.
                        int size = Math.max(iTemplateSubNodeSize, iDataSubNodeSize);
                        for (int i = 0; i < size; i++)
                        {
                            if (i >= iTemplateSubNodeSize)
                            {
                                addExceptionLog(pExceptionNode, "Tag <" + liDataSubNodes.get(i).getName() + "> does not exist in template!");
                            }
                            else if (i >= iDataSubNodeSize)
                            { 
                                addExceptionLog(pExceptionNode, "Tag <" + liTemplateSubNodes.get(i).getName() + "> of template does not exist! (Line: " + pDataNode.getLineNumber() + ", Column: " + pDataNode.getColumnNumber() + ")");
                            }
                            else
                            {
                                compare(liTemplateSubNodes.get(i), liDataSubNodes.get(i), pExceptionNode, pParentNode);
                            }
                        }
                    }
                }
                else
                {
                    // A static template node matches only if both values are null or exactly
                    // equal. Only then are its children compared pairwise. Example: template
                    // children 2 and data 3 give two comparisons and one "does not exist in
                    // template" entry.
                    if (   (pTemplateNode.getValue() == null && pDataNode.getValue() == null)
                        || (pTemplateNode.getValue() != null && pTemplateNode.getValue().equals(pDataNode.getValue())))
                    {
                        int size = Math.max(iTemplateSubNodeSize, iDataSubNodeSize);

                        XmlNode parentDataRow = pParentNode;

                        for (int i = 0; i < size; i++)
                        {
                            if (i >= iTemplateSubNodeSize)
                            {
                                addExceptionLog(pExceptionNode, "Tag <" + liDataSubNodes.get(i).getName() + "> does not exist in template!");
                            }
                            else if (i >= iDataSubNodeSize)
                            { 
                                addExceptionLog(pExceptionNode, "Tag <" + liTemplateSubNodes.get(i).getName() + "> of template does not exist! (Line: " + pDataNode.getLineNumber() + ", Column: " + pDataNode.getColumnNumber() + ")");
                            }
                            else
                            {
                                compare(liTemplateSubNodes.get(i), liDataSubNodes.get(i), pExceptionNode, parentDataRow);
                            }
                        }
                    }
                    else
                    {
                        // On a value mismatch the children of both nodes are skipped entirely.
                        addExceptionLog(pExceptionNode, "Value for template tag <" + pTemplateNode.getName() + "> \"" + pTemplateNode.getValue() + "\" does not match value \"" + pDataNode.getValue() + "\"!");
                    }
                }
            }
            else
            {
                // Equal types but different names, or a template name of null with a non-null data
                // name, end up here. Children are not compared.
                addExceptionLog(pExceptionNode, "Tag <" + pTemplateNode.getName() + "> of template does not match tag <" + pDataNode.getName() + ">!");
            }
        }
        else
        {
            addExceptionLog(pExceptionNode, "Tag <" + pTemplateNode.getName() + "> of template does not match tag <" + pDataNode.getName() + ">!");
        }
    }

    /**
     * Converts the given value into a standard format.
     * 
     * @param pTag the current tag
     * @param pValue the value to convert
     * @param pExceptionNode the exception node
     * @return the converted value, or <code>null</code> if the value does not match the format
     */
    private String convertValueToStandard(AbstractNode.Tag pTag, String pValue, XmlNode pExceptionNode)
    {
        // A null value is passed through without checking the tag type, so no format error is
        // logged for it.
        if (pValue == null)
        {
            return pValue;
        }
        else if ("DATE".equals(pTag.getType()))
        {
            // The tag's type parameter is passed to DateUtil, whose pattern and the default locale
            // appear in the error text. A successfully parsed date is always re-emitted through
            // DEFAULT_DATE_FORMAT, giving one output format regardless of the input pattern.
            DateUtil du = new DateUtil(pTag.getTypeParameter());
            
            try
            {
                return DEFAULT_DATE_FORMAT.format(du.parse(pValue));
            }
            catch (Exception e)
            {
                addExceptionLog(pExceptionNode, "Value \"" + pValue + "\" does not match date format \"" + du.getDatePattern() + "\" locale [" + LocaleUtil.getDefault() + "]!");
                
                return null;
            }
        }
        else if ("NUMBER".equals(pTag.getType()))
        {
            NumberUtil nu = new NumberUtil(pTag.getTypeParameter());

            try
            {
                // The parsed number is rendered via toString(), and a trailing ".0" is cut off.
                // Example: a result that prints as "12.0" becomes "12", while "12.5" stays as it
                // is.
                String sValue = nu.parse(pValue).toString();
                
                if (sValue.endsWith(".0"))
                {
                    sValue = sValue.substring(0, sValue.length() - 2);
                }
                
                return sValue;
            }
            catch (Exception e)
            {
                addExceptionLog(pExceptionNode, "Value \"" + pValue + "\" does not match number format \"" + nu.getNumberPattern() + "\" locale [" + LocaleUtil.getDefault() + "]!");
                
                return null;
            }
        }
        
        // Tags whose type is neither DATE nor NUMBER keep the raw data value.
        return pValue;
    }
}
