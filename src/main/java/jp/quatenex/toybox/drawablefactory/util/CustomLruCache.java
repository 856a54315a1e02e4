package jp.quatenex.toybox.drawablefactory.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An LRU cache weighed by sizeOf (for example bytes) with a long limit. A get moves the entry to
 * the recent end; put trims from the eldest end until size is at most maxSize. entryRemoved runs
 * outside the lock for every eviction, replacement and removal except the WithoutEvictCallback
 * ones.
 */
public class CustomLruCache<K, V> {

    protected final LinkedHashMap<K, V> map;

    /** Sum of sizeOf over the entries. */
    protected long size;

    protected long maxSize;

    public CustomLruCache(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        this.map = new LinkedHashMap<K, V>(0, 0.75f, true);
    }

    public final V get(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        synchronized (this) {
            return map.get(key);
        }
    }

    public final synchronized boolean isExist(K key) {
        return map.containsKey(key);
    }

    /**
     * Returns the value that was replaced, or null.
     */
    public V put(K key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }
        V previous;
        synchronized (this) {
            size += safeSizeOf(key, value);
            previous = map.put(key, value);
            if (previous != null) {
                size -= safeSizeOf(key, previous);
            }
        }
        if (previous != null) {
            entryRemoved(false, key, previous, value);
        }
        trimToSize(maxSize);
        return previous;
    }

    /**
     * Evicts the eldest entries until size is at most maxSize; -1 empties the cache.
     */
    public void trimToSize(long maxSize) {
        while (true) {
            K key;
            V value;
            synchronized (this) {
                if (size <= maxSize || map.isEmpty()) {
                    break;
                }
                Map.Entry<K, V> toEvict = map.entrySet().iterator().next();
                key = toEvict.getKey();
                value = toEvict.getValue();
                map.remove(key);
                size -= safeSizeOf(key, value);
            }
            entryRemoved(true, key, value, null);
        }
    }

    public final V remove(K key) {
        V previous = removeWithoutEvictCallback(key);
        if (previous != null) {
            entryRemoved(false, key, previous, null);
        }
        return previous;
    }

    public final synchronized V removeWithoutEvictCallback(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        V previous = map.remove(key);
        if (previous != null) {
            size -= safeSizeOf(key, previous);
        }
        return previous;
    }

    /**
     * Removes the first entry holding this very value (identity), without entryRemoved.
     */
    public final synchronized V removeByValueWithoutEvictCallback(V value) {
        Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<K, V> entry = iterator.next();
            if (entry.getValue() == value) {
                iterator.remove();
                size -= safeSizeOf(entry.getKey(), value);
                return value;
            }
        }
        return null;
    }

    /**
     * Evicts every entry the matcher accepts; entryRemoved is called for each as an eviction.
     */
    public void removeMatchedAll(Matchable<K, V> matchable) {
        ArrayList<Map.Entry<K, V>> removed = new ArrayList<Map.Entry<K, V>>();
        synchronized (this) {
            Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<K, V> entry = iterator.next();
                if (matchable.match(entry.getKey(), entry.getValue())) {
                    removed.add(new AbstractMap.SimpleEntry<K, V>(entry));
                    iterator.remove();
                    size -= safeSizeOf(entry.getKey(), entry.getValue());
                }
            }
        }
        for (Map.Entry<K, V> entry : removed) {
            entryRemoved(true, entry.getKey(), entry.getValue(), null);
        }
    }

    public void evictAll() {
        trimToSize(-1);
    }

    public final synchronized long size() {
        return size;
    }

    /**
     * Keys from the least to the most recently used.
     */
    public final synchronized ArrayList<K> getKeysSnapshot() {
        return new ArrayList<K>(map.keySet());
    }

    /**
     * Called after an entry leaves the cache: evicted is true for evictions, newValue is the
     * replacement for a put over an existing key, else null.
     */
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }

    /**
     * Weight of an entry; 1 by default, so size counts entries.
     */
    protected long sizeOf(K key, V value) {
        return 1;
    }

    protected final long safeSizeOf(K key, V value) {
        long result = sizeOf(key, value);
        if (result < 0) {
            throw new IllegalStateException("Negative size: " + key + "=" + value);
        }
        return result;
    }
}
