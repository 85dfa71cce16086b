package com.obnodor.apps.util;

import javax.rad.model.IDataRow;
import javax.rad.model.ModelException;

/**
 * Simple String utility to get the string value of a <code>Var</code>.
 * 
 * @see #val(Var)
 */
public class Text
{

    /**
     * Prevents direct calls.
     */
    protected Text()
    {
    }
    
    /**
     * Sets a <code>Var</code> to a given value.
     * 
     * @param pTarget the <code>Var</code> to set
     * @param pSource the value to set
     * @throws ModelException if column not found
     * @see IDataRow#setValue(String, Object)
     */
    public static void set(Var pTarget, Object pSource) throws ModelException
    {
        // No null check is made: a Var without a data row throws NullPointerException here.
        // The value is handed to the row as given; a missing column raises ModelException.
        pTarget.getDataRow().setValue(pTarget.getColumnName(), pSource);
    }
    
    /**
     * Gets a String value from the specified <code>Var</code>. If the value is <code>null</code> 
     * an empty String is returned otherwise the String representation.
     * 
     * @param pVar the <code>Var</code> to get the String value from
     * @return a String or an empty String if the value is <code>null</code>
     * @throws ModelException if column not found
     * @see IDataRow#getValueAsString(String)
     */
    public static String val(Var pVar) throws ModelException
    {
        String value = pVar.getDataRow().getValueAsString(pVar.getColumnName());
        
        // Callers never get null: a missing value and an empty value both come back as "".
        if (value == null)
        {
            value = "";
        }
        
        return value;
    }
    
}   // Text
