// Stand-in for the framework's ArrayUtil: a growable list with static array helpers.
package com.obnodor.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * A list with array helpers.
 * 
 * @param <T> the element type
 */
public class ArrayUtil<T> extends ArrayList<T>
{
	/**
	 * Creates an empty list.
	 */
	public ArrayUtil()
	{
	}

	/**
	 * Creates an empty list with the given capacity.
	 * 
	 * @param pCapacity the initial capacity
	 */
	public ArrayUtil(int pCapacity)
	{
		super(pCapacity);
	}

	/**
	 * Creates a list holding the given elements.
	 * 
	 * @param pElements the elements, may be <code>null</code>
	 */
	public ArrayUtil(T[] pElements)
	{
		if (pElements != null)
		{
			addAll(Arrays.asList(pElements));
		}
	}

	/**
	 * Creates a list holding the given elements.
	 * 
	 * @param pElements the elements
	 */
	public ArrayUtil(Collection<? extends T> pElements)
	{
		super(pElements);
	}

	/**
	 * Adds all elements of an array.
	 * 
	 * @param pElements the elements, may be <code>null</code>
	 */
	public void addAll(T[] pElements)
	{
		if (pElements != null)
		{
			addAll(Arrays.asList(pElements));
		}
	}

	/**
	 * Gets the index of an element in an array.
	 * 
	 * @param <E> the element type
	 * @param pArray the array, may be <code>null</code>
	 * @param pElement the element
	 * @return the index or -1
	 */
	public static <E> int indexOf(E[] pArray, Object pElement)
	{
		if (pArray != null)
		{
			for (int i = 0; i < pArray.length; i++)
			{
				if (pArray[i] == null ? pElement == null : pArray[i].equals(pElement))
				{
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Tells whether an array holds an element.
	 * 
	 * @param <E> the element type
	 * @param pArray the array
	 * @param pElement the element
	 * @return <code>true</code> if found
	 */
	public static <E> boolean contains(E[] pArray, Object pElement)
	{
		return indexOf(pArray, pElement) >= 0;
	}

	/**
	 * Tells whether an array holds all given elements.
	 * 
	 * @param <E> the element type
	 * @param pArray the array
	 * @param pElements the elements
	 * @return <code>true</code> if every element is found
	 */
	public static <E> boolean containsAll(E[] pArray, E[] pElements)
	{
		if (pElements != null)
		{
			for (E element : pElements)
			{
				if (!contains(pArray, element))
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Tells whether an array holds one of the given elements.
	 * 
	 * @param <E> the element type
	 * @param pArray the array
	 * @param pElements the elements
	 * @return <code>true</code> if at least one element is found
	 */
	public static <E> boolean containsOne(E[] pArray, E[] pElements)
	{
		if (pElements != null)
		{
			for (E element : pElements)
			{
				if (contains(pArray, element))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Appends an element to an array.
	 * 
	 * @param <E> the element type
	 * @param pArray the array, may be <code>null</code>
	 * @param pElement the element
	 * @return a new array
	 */
	@SuppressWarnings("unchecked")
	public static <E> E[] add(E[] pArray, E pElement)
	{
		if (pArray == null)
		{
			E[] result = (E[])Array.newInstance(pElement == null ? Object.class : pElement.getClass(), 1);
			result[0] = pElement;
			return result;
		}
		E[] result = Arrays.copyOf(pArray, pArray.length + 1);
		result[pArray.length] = pElement;
		return result;
	}

	/**
	 * Removes the first occurrence of an element from an array.
	 * 
	 * @param <E> the element type
	 * @param pArray the array, may be <code>null</code>
	 * @param pElement the element
	 * @return a new array without the element, or the same array if it was not found
	 */
	public static <E> E[] remove(E[] pArray, E pElement)
	{
		int index = indexOf(pArray, pElement);
		if (index < 0)
		{
			return pArray;
		}
		E[] result = Arrays.copyOf(pArray, pArray.length - 1);
		System.arraycopy(pArray, index + 1, result, index, pArray.length - index - 1);
		return result;
	}

	/**
	 * Removes all given elements from an array.
	 * 
	 * @param <E> the element type
	 * @param pArray the array, may be <code>null</code>
	 * @param pElements the elements to remove
	 * @return a new array without the elements
	 */
	public static <E> E[] removeAll(E[] pArray, E[] pElements)
	{
		if (pArray == null || pElements == null)
		{
			return pArray;
		}
		ArrayList<E> result = new ArrayList<E>(Arrays.asList(pArray));
		result.removeAll(Arrays.asList(pElements));
		return result.toArray(Arrays.copyOf(pArray, 0));
	}
}	// ArrayUtil
