package unnamed;

import java.util.HashMap;

/**
 * Keeps its own map beside the parent's storage. Put fills both, lookups read only this map;
 * remove clears both.
 */
public final class ObjectCache extends AbstractCache {
    public final HashMap cache = new HashMap();

    @Override
    public final CacheEntry getEntry(Object key) {
        return (CacheEntry) cache.get(key);
    }

    @Override
    public final CacheEntry put(Object key, Object value) {
        CacheEntry entry = super.put(key, value);
        cache.put(key, entry);
        return entry;
    }

    @Override
    public final Object remove(Object key) {
        Object removed = super.remove(key);
        cache.remove(key);
        return removed;
    }
}
