/*
 * HashMap subclass whose add and remove methods return the map itself, so a map can be filled in
 * one chained expression such as buildMap().append(a, 1).append(b, 2); the four constructors only
 * pass their arguments to HashMap.
 */
package com.melnelor.bdf.util.map;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AppendHashMap<K, V> extends HashMap<K, V> {

    public AppendHashMap(int initialCapacity, float loadFactor)
    {
        super(initialCapacity, loadFactor);
    }

    public AppendHashMap(int initialCapacity)
    {
        super(initialCapacity);
    }

    public AppendHashMap()
    {
        super();
    }

    public AppendHashMap(Map<? extends K, ? extends V> m)
    {
        super(m);
    }

    private static final long serialVersionUID = 1001436590721995500L;

    public AppendHashMap<K, V> append(K key, V value)
    {
        put(key, value);
        return this;
    }

    public AppendHashMap<K, V> appendAll(Map<? extends K, ? extends V> m)
    {
        putAll(m);
        return this;
    }

    /**
     * The removed value is discarded, and the map is returned for chaining instead; HashMap.remove
     * keeps its usual value-returning behaviour.
     */
    public AppendHashMap<K, V> removeItem(Object key)
    {
        super.remove(key);
        return this;
    }

    /**
     * A null collection changes nothing. Keys that are absent are skipped by remove, and a
     * duplicate key just removes nothing the second time.
     */
    public AppendHashMap<K, V> removeAll(Collection keys)
    {
        if (null != keys) {
            for (Object o : keys) {
                remove(o);
            }
        }
        return this;
    }

    public AppendHashMap<K, V> removeAll(Object[] keys)
    {
        if (null != keys) {
            for (Object o : keys) {
                remove(o);
            }
        }
        return this;
    }
}
