/*
 * Wraps an Enumeration so it can also drive a for-each loop; both views read the one wrapped
 * enumeration.
 */
package com.talmerio.execution.utils;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * An Enumeration that can also be walked in a for-each loop.
 */
public class IterableEnumeration<T> implements Enumeration<T>, Iterable<T> {

	private Enumeration<T> enumeration = null;

	public IterableEnumeration(Enumeration<T> enumeration)
	{
		this.enumeration = enumeration;
	}

	@Override
	public boolean hasMoreElements()
	{
		return enumeration.hasMoreElements();
	}

	@Override
	public T nextElement()
	{
		return enumeration.nextElement();
	}

	@Override
	public Iterator<T> iterator()
	{
		// asIterator shares the enumeration's cursor, so elements already taken by nextElement are
		// skipped, and the object can be walked only once.
		return enumeration.asIterator();
	}
}
