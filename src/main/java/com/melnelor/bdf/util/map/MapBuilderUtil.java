/*
 * Static factories that start a chain on a new AppendHashMap or AppendLinkedHashMap, which can be
 * empty, seeded with one entry, or copied from a given map. A copy takes the entries present at
 * call time, so later changes to the source map do not show in it.
 */
package com.melnelor.bdf.util.map;

import java.util.Map;

public class MapBuilderUtil {

	public static <K, V> AppendHashMap<K, V> buildMap() {
		return new AppendHashMap<K, V>();
	}

	public static <K, V> AppendHashMap<K, V> buildMap(K key, V value) {
		return new AppendHashMap<K, V>().append(key, value);
	}

	public static <K, V> AppendHashMap<K, V> buildMap(Map<K, V> map) {
		return new AppendHashMap<K, V>(map);
	}

	/**
	 * The Raw variants return the raw map type, so callers can mix key and value types without
	 * generics, at the cost of unchecked warnings.
	 */
	public static AppendHashMap buildRawMap() {
		return new AppendHashMap();
	}

	public static AppendHashMap buildRawMap(Object key, Object value) {
		return new AppendHashMap().append(key, value);
	}

	public static AppendHashMap buildRawMap(Map map) {
		return new AppendHashMap(map);
	}

	public static <K, V> AppendLinkedHashMap<K, V> buildLinkedMap() {
		return new AppendLinkedHashMap<K, V>();
	}

	public static <K, V> AppendLinkedHashMap<K, V> buildLinkedMap(K key,
			V value) {
		return new AppendLinkedHashMap<K, V>().append(key, value);
	}

	public static <K, V> AppendLinkedHashMap<K, V> buildLinkedMap(Map<K, V> map) {
		return new AppendLinkedHashMap<K, V>(map);
	}

	public static AppendLinkedHashMap buildRawLinkedMap() {
		return new AppendLinkedHashMap();
	}

	public static AppendLinkedHashMap buildRawLinkedMap(Object key, Object value) {
		return new AppendLinkedHashMap().append(key, value);
	}

	public static AppendLinkedHashMap buildRawLinkedMap(Map map) {
		return new AppendLinkedHashMap(map);
	}
}
