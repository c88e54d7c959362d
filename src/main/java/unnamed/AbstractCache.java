package unnamed;

import java.util.HashMap;

/** A cache whose entries are kept in a map by key. */
public abstract class AbstractCache {
    public final HashMap<Object, CacheEntry> storage = new HashMap<>();

    /** The entry for key, or null. */
    public CacheEntry getEntry(Object key) {
        return storage.get(key);
    }

    /** Removes the entry for key and returns its value, or null when there was none. */
    public Object remove(Object key) {
        CacheEntry entry = storage.remove(key);
        return entry == null ? null : entry.value;
    }
}
