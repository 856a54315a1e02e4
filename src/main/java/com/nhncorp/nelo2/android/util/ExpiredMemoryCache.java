/*
 * Caches values in a HashMap guarded by locking on that map, stamping each entry when it is put or
 * read and dropping entries left idle longer than timeToLive milliseconds. Expired entries go only
 * through cleanup, which callers may run or which a daemon thread runs after each sleep of
 * expiredTimeInterval milliseconds. The constructor starts that thread only when both arguments
 * are positive.
 */
package com.nhncorp.nelo2.android.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class ExpiredMemoryCache<K, T> {
  private long timeToLive;
  private HashMap<K, ExpiredMemoryCacheObject> cacheMap;

  protected class ExpiredMemoryCacheObject {
    public T value;
    public long lastAccessed = System.currentTimeMillis();

    protected ExpiredMemoryCacheObject(T value) {
      this.value = value;
    }
  }

  public ExpiredMemoryCache(long expiredTimeToLive, final long expiredTimeInterval) {
    this.timeToLive = expiredTimeToLive;
    this.cacheMap = new HashMap<K, ExpiredMemoryCacheObject>();

    if (timeToLive > 0 && expiredTimeInterval > 0) {

      Thread t = new Thread(new Runnable() {
        public void run() {
          while (true) {
            try {
              // An interrupt only cuts a sleep short and is swallowed, so the sweep loop keeps
              // running for as long as the process lives.
              Thread.sleep(expiredTimeInterval);
            } catch (InterruptedException ex) {
            }
            cleanup();
          }
        }
      });

      t.setDaemon(true);
      t.start();
    }
  }

  public Set<K> keySet() {
    synchronized (cacheMap) {
      // Returning a copy lets callers iterate without holding the lock while other threads change
      // the map.
      return new HashSet<K>(this.cacheMap.keySet());
    }
  }

  public void put(K key, T value) {
    synchronized (cacheMap) {
      cacheMap.put(key, new ExpiredMemoryCacheObject(value));
    }
  }

  public T get(K key) {
    synchronized(cacheMap) {
      ExpiredMemoryCacheObject cacheObject = cacheMap.get(key);
  
      if (cacheObject == null)
        return null;
      else {
        // Reading refreshes the stamp, so an entry read at least once per lifetime is never swept.
        cacheObject.lastAccessed = System.currentTimeMillis();
        return cacheObject.value;
      }
    }
  }

  public void remove(K key) {
    synchronized(cacheMap) {
      cacheMap.remove(key);
    }
  }

  public int size() {
    synchronized(cacheMap) {
      return cacheMap.size();
    }
  }

  public void cleanup() {

    long now = System.currentTimeMillis();
    LinkedList<K> deleteKey = null;

    synchronized(cacheMap) {
      deleteKey = new LinkedList<K>();
      for (Map.Entry<K, ExpiredMemoryCacheObject> entry : cacheMap.entrySet()) { 
        K key = entry.getKey();
        ExpiredMemoryCacheObject object = entry.getValue(); 
        // The comparison is strictly greater: with timeToLive 1000 and lastAccessed 5000, now 6000
        // keeps the entry and now 6001 marks it.
        if (object != null && (now > (timeToLive + object.lastAccessed))) {
          deleteKey.add(key);
        }
      }
    }

    for (K key : deleteKey) {
      synchronized(cacheMap) {
        ExpiredMemoryCacheObject object = cacheMap.get(key);
        // Rechecked under a fresh lock because a get between the two phases may have refreshed the
        // entry since it was marked.
        if (object != null && (now > (timeToLive + object.lastAccessed))) {
          cacheMap.remove(key);
        }
      }

      // Yielding between removals gives other threads a chance to take the lock during a long
      // sweep.
      Thread.yield();
    }
  }
}
