/*
 * Exercises CustomLruCache with a limit of 10, where each entry weighs its value's length and each
 * entryRemoved call is logged. Each log line says evicted or removed and gives the old value and
 * any new one. The first test traces eviction by recency and by replacement, and the second shows
 * which ways of removing an entry are reported.
 */
package jp.quatenex.toybox.drawablefactory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The image cache's eviction: bounded by the summed sizes, least recently used first, each leaving entry reported. */
public class CustomLruCacheTest {

    /**
     * The anonymous cache below appends to this list, so its order is the order of the callbacks.
     */
    private final List<String> removed = new ArrayList<String>();

    /** Weighs each entry by its value's length; records every entryRemoved. */
    private final CustomLruCache<String, String> cache = new CustomLruCache<String, String>(10) {
        @Override
        protected long sizeOf(String key, String value) {
            return value.length();
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
            removed.add((evicted ? "evicted " : "removed ") + key + "=" + oldValue + (newValue == null ? "" : "->" + newValue));
        }
    };

    @Test
    public void evictsLeastRecentlyUsedUntilTheSizeFits() {
        // 4 + 4 + 2 fills exactly 10, so nothing leaves; the get of a leaves b as the least
        // recently used.
        cache.put("a", "1111");
        cache.put("b", "2222");
        cache.get("a");
        cache.put("c", "33");
        assertEquals(10, cache.size());
        assertTrue(removed.isEmpty());

        // Adding 4 more makes 14, and evicting b (4) brings it back to 10, leaving a, c, d oldest
        // first.
        cache.put("d", "4444");
        assertNull(cache.get("b"));
        assertEquals(Arrays.asList("evicted b=2222"), removed);
        assertEquals(Arrays.asList("a", "c", "d"), cache.getKeysSnapshot());

        // Replacing c is logged as removed with old and new value and moves c to newest; the size
        // 4 + 4 + 3 = 11 is over 10, so a, now oldest, is evicted, leaving d and c at 7.
        cache.put("c", "333");
        assertEquals(Arrays.asList("evicted b=2222", "removed c=33->333", "evicted a=1111"), removed);
        assertEquals(7, cache.size());
    }

    @Test
    public void removalsReportOnlyWhereTheyShould() {
        cache.put("a", "1");
        cache.put("b", "2");
        cache.put("c", "3");
        cache.remove("a");
        // This removal logs nothing, so only a's removal and c's eviction, from evictAll, are
        // recorded.
        cache.removeWithoutEvictCallback("b");
        assertFalse(cache.isExist("b"));
        cache.evictAll();
        assertEquals(Arrays.asList("removed a=1", "evicted c=3"), removed);
        assertEquals(0, cache.size());
    }
}
