/*
 * Keeps map entries in insertion order by pairing a key vector with a hash map. The vector fixes
 * positions for index access and iteration, and the hash map answers lookups. Each method that
 * changes contents updates both under the object's lock, so a key sits in the vector once and both
 * sizes stay equal.
 */
package com.talmerio.execution.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class OrderedHashMap<K, V> implements Iterable<V>{

	private Vector<K> orderedKeys = null;
	private HashMap<K, V> hashMap = null;
	
	public OrderedHashMap()
	{
		orderedKeys = new Vector<K>();
		hashMap = new HashMap<K, V>();
	}
	
	public OrderedHashMap(int initialCapacity)
	{
		orderedKeys = new Vector<K>(initialCapacity);
		hashMap = new HashMap<K, V>(initialCapacity);
	}

	public synchronized V put(K key, V value)
	{
		// This is a linear search. Putting an existing key again keeps its original position: put
		// a, put b, then put a again leaves the order a, b.
		int i = orderedKeys.indexOf(key);
		if(i == -1){
			orderedKeys.addElement(key);
		}else{
			orderedKeys.setElementAt(key, i);
		}
		return hashMap.put(key, value);
	}
	
	public synchronized V get(K key)
	{
		return hashMap.get(key);
	}
	
	public synchronized boolean containsKey(K key)
	{
		return hashMap.containsKey(key);
	}
	
	public synchronized boolean containsValue(V value)
	{
		return hashMap.containsValue(value);
	}
	
	public synchronized IterableEnumeration<K> keys()
	{
		// Enumerates the key vector itself rather than a copy.
		return new IterableEnumeration<K>(orderedKeys.elements());
	}
	
	
	public synchronized IterableEnumeration<V> elements()
	{
		// Copies the values into a new vector in key order, so later changes to the map do not
		// affect iteration over the result.
		int s = hashMap.size();
		Vector<V> elements = new Vector<V>(s);
		for(int i = 0; i < s; i++){
			elements.addElement(elementAt(i));
		}
		return new IterableEnumeration<V>(elements.elements());
	}
	
	public synchronized V elementAt(int i) throws ArrayIndexOutOfBoundsException
	{
		// An index outside 0..size()-1 throws from the vector.
		K key = orderedKeys.elementAt(i);
		return hashMap.get(key);
	}

	public synchronized K keyAt(int i) throws ArrayIndexOutOfBoundsException
	{
		return orderedKeys.elementAt(i);
	}
	
	public synchronized int getIndex(K key)
	{
		return orderedKeys.indexOf(key);
	}
	
	public synchronized void remove(K o)
	{
		// removeElement drops the first equal key, and a missing key leaves both structures
		// unchanged.
		orderedKeys.removeElement(o);
		hashMap.remove(o);
	}
	
	public synchronized void removeElementAt(int i)
	{
		K key = orderedKeys.elementAt(i);
		orderedKeys.removeElementAt(i);
		hashMap.remove(key);
	}
	
	public synchronized void clear()
	{
		orderedKeys.removeAllElements();
		hashMap.clear();
	}

	public synchronized int size()
	{
		return orderedKeys.size();
	}
	
	/**
	 * Ensures the key vector can hold at least the given number of keys.
	 * 
	 * @param minCapacity
	 */
	public synchronized void ensureCapacity(int minCapacity)
	{
		orderedKeys.ensureCapacity(minCapacity);
	}

	/* getting Iterator from the Iterable object synchronously */
	@Override
	public Iterator<V> iterator() {
		return elements().iterator();
	}
	
	public synchronized List<V> toList(){
		int s = hashMap.size();
		List<V> elements = new LinkedList<V>();
		for(int i = 0; i < s; i++){
			elements.add(elementAt(i));
		}
		return elements;
	}
}
