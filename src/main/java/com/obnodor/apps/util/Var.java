package com.obnodor.apps.util;

import javax.rad.model.IDataRow;

/**
 * Container type to map an <code>IDataRow</code> to a Column name.
 */
public class Var
{

    /** The <code>IDataRow</code>. */
    private IDataRow dataRow;
    
    /** The column name in the <code>IDataRow</code>. */
    private String columnName;
    
    /**
     * Constructor.
     * 
     * @param pDataRow the <code>IDataRow</code>
     * @param pColumnName the columnName of the <code>IDataRow</code>
     */
    public Var(IDataRow pDataRow, String pColumnName)
    {
        // Both references are stored as given, without checks. Text reads them on every get or
        // set, so a null row or column fails only at that point.
        dataRow = pDataRow;
        columnName = pColumnName;
    }
    
    /**
     * Gets the <code>IDataRow</code>.
     * 
     * @return the <code>IDataRow</code>
     */
    public IDataRow getDataRow()
    {
        return dataRow;
    }
    
    /**
     * Gets the ColumnName where this is mapped to.
     * 
     * @return the ColumnName
     */
    public String getColumnName()
    {
        return columnName;
    }
    
}   // Var
