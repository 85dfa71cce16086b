package com.obnodor.apps.util;

import com.obnodor.util.type.DateUtil;
import com.obnodor.util.type.NumberUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * This is a helper class to test values.
 */
public class Logical
{
    
    /** the number util. */
    private static final NumberUtil NUMBER_UTIL = new NumberUtil();
    
    /** the date util. */
    private static final DateUtil DATE_UTIL = new DateUtil();
    
    /** the email validation pattern. */
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    
    /** the pattern to validate emails. */
    private static final Pattern PATTERN = Pattern.compile(EMAIL_PATTERN);

    /**
     * Constructor to prevent direct call.
     */
    protected Logical()
    {
    }
    
    /**
     * Checks if an email is valid.
     * 
     * @param pEmail the email to check
     * @return true if valid, false otherwise
     */
    public static boolean isValidEmail(String pEmail)
    {
        return (pEmail != null) && (PATTERN.matcher(pEmail).matches());
    }
    
    /**
     * Checks the two values if they are equal.
     * This method tries to convert the values to the right format. So it is possible to compare 
     * objects of different type.
     * 
     * @param pValue the first object
     * @param pOtherValue the second object
     * @return true if both objects are equal
     * 
     * @see Logical#between(Object, Object, Object)
     * @see Logical#greater(Object, Object)
     * @see Logical#smaller(Object, Object)
     * @see Logical#greaterOrEqual(Object, Object)
     * @see Logical#smallerOrEqual(Object, Object)
     */
    public static boolean equals(Object pValue, Object pOtherValue)
    {
        // An empty string counts as null on either side, so equals("", null) is true.
        if ("".equals(pValue))
        {
            pValue = null;
        }
        
        if ("".equals(pOtherValue))
        {
            pOtherValue = null;
        }
        
        // Also true when both sides are null or empty. Only this method treats two missing values
        // as equal; the ordering methods return false for them.
        if (pValue == pOtherValue)
        {
            return true;
        }

        // Exactly one side is missing here, so the conversions below always get non-null input.
        if (pValue == null || pOtherValue == null)
        {
            return false;
        }
        
        Object value = null;
        Object otherValue = null;
        
        // Conversion order is date, then number, then string. A later step runs only when an
        // earlier one left either side null.
        if (pValue instanceof Date || pOtherValue instanceof Date)
        {
            value = convertToDate(pValue);
            otherValue = convertToDate(pOtherValue);
        }
        
        if (value == null || otherValue == null)
        {
            if (pValue instanceof Number || pOtherValue instanceof Number)
            {
                value = convertToNumber(pValue);
                otherValue = convertToNumber(pOtherValue);
            }
            
            // Strings are the last resort and convertToString never returns null here, so the
            // equals call below cannot throw.
            if (value == null || otherValue == null)
            {
                value = convertToString(pValue);
                otherValue = convertToString(pOtherValue);
            }
        }
        
        if (value instanceof BigDecimal && otherValue instanceof BigDecimal)
        {
            // compareTo ignores scale, so 1.0 and 1.00 count as equal here, whereas
            // BigDecimal.equals would not.
            return ((BigDecimal)value).compareTo((BigDecimal)otherValue) == 0;
        }
        
        return value.equals(otherValue);
    }
    
    /**
     * Checks if a value is greater than an other value.
     * This method tries to convert the values to the right format. So it is possible to compare 
     * objects of different type.
     * 
     * @param pValue the first object
     * @param pOtherValue the second object
     * @return true if the first object is greater than the second object
     * 
     * @see Logical#between(Object, Object, Object)
     * @see Logical#equals(Object, Object)
     * @see Logical#smaller(Object, Object)
     * @see Logical#greaterOrEqual(Object, Object)
     * @see Logical#smallerOrEqual(Object, Object)
     */
    public static boolean greater(Object pValue, Object pOtherValue)
    {
        if ("".equals(pValue))
        {
            pValue = null;
        }
        
        if ("".equals(pOtherValue))
        {
            pOtherValue = null;
        }
        
        // Unlike equals, a null or empty side always gives false, even when both sides are
        // missing.
        if (pValue == null || pOtherValue == null)
        {
            return false;
        }
        
        // If either side fails to convert to a date, the number comparison and then the string
        // comparison are tried instead.
        if (pValue instanceof Date || pOtherValue instanceof Date)
        {
            Date value = convertToDate(pValue);
            Date otherValue = convertToDate(pOtherValue);
            
            if (value != null && otherValue != null)
            {
                return value.compareTo(otherValue) > 0;
            }
        }
        
        if (pValue instanceof Number || pOtherValue instanceof Number)
        {
            Number value = convertToNumber(pValue);
            Number otherValue = convertToNumber(pOtherValue);
            
            // BigDecimal pairs keep full precision. Any other mix of numbers is compared through
            // doubleValue below.
            if (value instanceof BigDecimal && otherValue instanceof BigDecimal)
            {
                return ((BigDecimal)value).compareTo((BigDecimal)otherValue) > 0;
            }
            
            if (value != null && otherValue != null)
            {
                return value.doubleValue() > otherValue.doubleValue();
            }
        }
        
        // Plain text compares lexicographically: greater("10", "9") is false because '1' sorts
        // before '9'.
        return convertToString(pValue).compareTo(convertToString(pOtherValue)) > 0;
    }

    /**
     * Checks if a value is greater or equal than an other value.
     * This method tries to convert the values to the right format. So it is possible to compare 
     * objects of different type.
     * 
     * @param pValue the first object
     * @param pOtherValue the second object
     * @return true if the first object is greater or equal tha the second object
     * 
     * @see Logical#between(Object, Object, Object)
     * @see Logical#equals(Object, Object)
     * @see Logical#smaller(Object, Object)
     * @see Logical#greater(Object, Object)
     * @see Logical#smallerOrEqual(Object, Object)
     */
    public static boolean greaterOrEqual(Object pValue, Object pOtherValue)
    {
        if ("".equals(pValue))
        {
            pValue = null;
        }
        
        if ("".equals(pOtherValue))
        {
            pOtherValue = null;
        }
        
        // Both sides missing still gives false, so greaterOrEqual(null, null) differs from
        // equals(null, null).
        if (pValue == null || pOtherValue == null)
        {
            return false;
        }
        
        if (pValue instanceof Date || pOtherValue instanceof Date)
        {
            Date value = convertToDate(pValue);
            Date otherValue = convertToDate(pOtherValue);
            
            if (value != null && otherValue != null)
            {
                return value.compareTo(otherValue) >= 0;
            }
        }
        
        if (pValue instanceof Number || pOtherValue instanceof Number)
        {
            Number value = convertToNumber(pValue);
            Number otherValue = convertToNumber(pOtherValue);
            
            if (value instanceof BigDecimal && otherValue instanceof BigDecimal)
            {
                return ((BigDecimal)value).compareTo((BigDecimal)otherValue) >= 0;
            }
            
            if (value != null && otherValue != null)
            {
                return value.doubleValue() >= otherValue.doubleValue();
            }
        }
        
        return convertToString(pValue).compareTo(convertToString(pOtherValue)) >= 0;
    }

    /**
     * Checks if a value is smaller than an other value.
     * This method tries to convert the values to the right format. So it is possible to compare 
     * objects of different type.
     * 
     * @param pValue the first object
     * @param pOtherValue the second object
     * @return true if the first object is smaller than the second object
     * 
     * @see Logical#between(Object, Object, Object)
     * @see Logical#equals(Object, Object)
     * @see Logical#greater(Object, Object)
     * @see Logical#greaterOrEqual(Object, Object)
     * @see Logical#smallerOrEqual(Object, Object)
     */
    public static boolean smaller(Object pValue, Object pOtherValue)
    {
        if ("".equals(pValue))
        {
            pValue = null;
        }
        
        if ("".equals(pOtherValue))
        {
            pOtherValue = null;
        }
        
        // Same conversion order and null handling as greater; only the comparison operator
        // differs.
        if (pValue == null || pOtherValue == null)
        {
            return false;
        }
        
        if (pValue instanceof Date || pOtherValue instanceof Date)
        {
            Date value = convertToDate(pValue);
            Date otherValue = convertToDate(pOtherValue);
            
            if (value != null && otherValue != null)
            {
                return value.compareTo(otherValue) < 0;
            }
        }
        
        if (pValue instanceof Number || pOtherValue instanceof Number)
        {
            Number value = convertToNumber(pValue);
            Number otherValue = convertToNumber(pOtherValue);
            
            if (value instanceof BigDecimal && otherValue instanceof BigDecimal)
            {
                return ((BigDecimal)value).compareTo((BigDecimal)otherValue) < 0;
            }
            
            if (value != null && otherValue != null)
            {
                return value.doubleValue() < otherValue.doubleValue();
            }
        }
        
        return convertToString(pValue).compareTo(convertToString(pOtherValue)) < 0;
    }
    
    /**
     * Checks if a value is smaller or equal than an other value.
     * This method tries to convert the values to the right format. So it is possible to compare 
     * objects of different type.
     * 
     * @param pValue the first object
     * @param pOtherValue the second object
     * @return true if the first object is smaller or equal than the second object
     * 
     * @see Logical#between(Object, Object, Object)
     * @see Logical#equals(Object, Object)
     * @see Logical#greater(Object, Object)
     * @see Logical#smaller(Object, Object)
     * @see Logical#greaterOrEqual(Object, Object)
     */
    public static boolean smallerOrEqual(Object pValue, Object pOtherValue)
    {
        if ("".equals(pValue))
        {
            pValue = null;
        }
        
        if ("".equals(pOtherValue))
        {
            pOtherValue = null;
        }
        
        // Same null rule as greaterOrEqual. It also makes between false whenever the value or
        // either bound is null or empty.
        if (pValue == null || pOtherValue == null)
        {
            return false;
        }
        
        if (pValue instanceof Date || pOtherValue instanceof Date)
        {
            Date value = convertToDate(pValue);
            Date otherValue = convertToDate(pOtherValue);
            
            if (value != null && otherValue != null)
            {
                return value.compareTo(otherValue) <= 0;
            }
        }
        
        if (pValue instanceof Number || pOtherValue instanceof Number)
        {
            Number value = convertToNumber(pValue);
            Number otherValue = convertToNumber(pOtherValue);
            
            if (value instanceof BigDecimal && otherValue instanceof BigDecimal)
            {
                return ((BigDecimal)value).compareTo((BigDecimal)otherValue) <= 0;
            }
            
            if (value != null && otherValue != null)
            {
                return value.doubleValue() <= otherValue.doubleValue();
            }
        }
        
        return convertToString(pValue).compareTo(convertToString(pOtherValue)) <= 0;
    }

    /**
     * Checks if a value is between two other values.
     * This method tries to convert the values to the right format. So it is possible to compare 
     * objects of different type.
     * 
     * @param pValue the first object
     * @param pFromValue the second object
     * @param pToValue the third object
     * @return true if the first object is between the second and the third object
     * 
     * @see Logical#equals(Object, Object)
     * @see Logical#greater(Object, Object)
     * @see Logical#smaller(Object, Object)
     * @see Logical#greaterOrEqual(Object, Object)
     * @see Logical#smallerOrEqual(Object, Object)
     */
    public static boolean between(Object pValue, Object pFromValue, Object pToValue)
    {
        // Both bounds are inclusive: between(5, 5, 10) is true.
        return greaterOrEqual(pValue, pFromValue) && smallerOrEqual(pValue, pToValue);
    }

    /**
     * Converts the given object to a number.
     * 
     * @param pValue the object to convert
     * @return the object as number if it is convertible, <code>null</code> otherwise
     * @see NumberUtil#parse(String)
     */
    public static Number convertToNumber(Object pValue)
    {
        // A BigDecimal is returned as is. Every other type, including other Numbers, is parsed
        // from its toString().
        if (pValue instanceof BigDecimal)
        {
            return (Number)pValue;
        }
        
        try
        {
            // A null value throws here and is caught like a parse failure, so null yields null
            // instead of an exception.
            return NUMBER_UTIL.parse(pValue.toString());
        }
        catch (Exception e)
        {
            // Returning null tells the comparison methods to fall back to the next conversion.
            return null;
        }
    }
    
    /**
     * Converts the given object to a date.
     * 
     * @param pValue the object to convert
     * @return the object as date if it is convertible, <code>null</code> otherwise
     * @see DateUtil#parse(String)
     */
    public static Date convertToDate(Object pValue)
    {
        if (pValue instanceof Date)
        {
            if (pValue.getClass() == Date.class)
            {
                return (Date)pValue;
            }
            
            // Subclasses are copied into a plain Date holding the same millisecond value, so
            // equals and compareTo follow Date's own rules.
            return new Date(((Date)pValue).getTime());
        }

        try
        {
            // As in convertToNumber, null or unparseable input ends in the catch and gives null.
            return DATE_UTIL.parse(pValue.toString());
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Converts the given object to a string.
     * 
     * @param pValue the object to convert
     * @return a string representation of the given object
     */
    public static String convertToString(Object pValue)
    {
        // pValue must not be null, because the final toString() would throw. The comparison
        // methods pass only non-null values.
        if (pValue instanceof String)
        {
            return (String)pValue;
        }
        
        // Numbers and dates are formatted by the same utility instances that parse them in the
        // other conversions.
        if (pValue instanceof Number)
        {
            return NUMBER_UTIL.format((Number)pValue);
        }
        
        if (pValue instanceof Date)
        {
            return DATE_UTIL.format((Date)pValue);
        }
        
        return pValue.toString();
    }
    
}   // Logical
