/*
 * Declares one test of whether a given key and value match.
 */
package jp.quatenex.toybox.drawablefactory.util;

public interface Matchable<K, V> {
    public boolean match(K key, V value);
}
