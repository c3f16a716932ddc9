/*
 * Offers the same chaining helpers as AppendHashMap on a LinkedHashMap, so maps built this way
 * iterate in insertion order. Re-appending an existing key replaces its value but keeps its first
 * position, because these constructors leave LinkedHashMap in insertion-order mode.
 */
package com.melnelor.bdf.util.map;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppendLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = -4129107139728574596L;

	public AppendLinkedHashMap(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	}

	public AppendLinkedHashMap(int initialCapacity) {
		super(initialCapacity);
	}

	public AppendLinkedHashMap() {
		super();
	}

	public AppendLinkedHashMap(Map<? extends K, ? extends V> m) {
		super(m);
	}

	public AppendLinkedHashMap<K, V> append(K key, V value) {
		put(key, value);
		return this;
	}

	public AppendLinkedHashMap<K, V> appendAll(Map<? extends K, ? extends V> m) {
		putAll(m);
		return this;
	}

	public AppendLinkedHashMap<K, V> removeItem(Object key) {
		super.remove(key);
		return this;
	}

	public AppendLinkedHashMap<K, V> removeAll(Collection keys) {
		if (null != keys) {
			for (Object o : keys) {
				remove(o);
			}
		}
		return this;
	}

	/**
	 * Array form of the collection overload; a null array leaves the map unchanged and still
	 * returns it.
	 */
	public AppendLinkedHashMap<K, V> removeAll(Object[] keys) {
		if (null != keys) {
			for (Object o : keys) {
				remove(o);
			}
		}
		return this;
	}

}
