/*
 * Checks that OrderedHashMap keeps first-insertion order through replacement and removal, across
 * get, toList, keys, elements and plain iteration.
 */
package com.talmerio.execution.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class OrderedHashMapTest {

	@Test
	public void keepsInsertionOrderThroughPutRemoveAndIteration() {
		OrderedHashMap<String, Integer> map = new OrderedHashMap<String, Integer>();
		map.put("c", 1);
		map.put("a", 2);
		map.put("b", 3);
		// Re-putting c changes its value to 4 but keeps c first; removing a then leaves c before b
		// in every view.
		map.put("c", 4);
		map.remove("a");

		assertEquals(Integer.valueOf(4), map.get("c"));
		assertNull(map.get("a"));
		assertEquals(Arrays.asList(4, 3), map.toList());

		List<String> keys = new ArrayList<String>();
		for (String key : map.keys()) {
			keys.add(key);
		}
		assertEquals(Arrays.asList("c", "b"), keys);

		IterableEnumeration<Integer> elements = map.elements();
		assertEquals(Integer.valueOf(4), elements.nextElement());
		assertEquals(Integer.valueOf(3), elements.nextElement());
		assertEquals(false, elements.hasMoreElements());

		List<Integer> values = new ArrayList<Integer>();
		for (Integer value : map) {
			values.add(value);
		}
		assertEquals(Arrays.asList(4, 3), values);
	}
}
