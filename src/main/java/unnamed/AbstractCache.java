package unnamed;

import java.util.HashMap;

/** A cache whose entries are kept in a map by key. */
public abstract class AbstractCache {
    public final HashMap<Object, CacheEntry> storage = new HashMap<>();

    /** The entry for key, or null. */
    public CacheEntry getEntry(Object key) {
        return storage.get(key);
    }

    /** Stores value under key in place of any entry there and returns the new entry. */
    public CacheEntry put(Object key, Object value) {
        CacheEntry entry = new CacheEntry(key, value);
        storage.put(key, entry);
        return entry;
    }

    /** Removes the entry for key and returns its value, or null when there was none. */
    public Object remove(Object key) {
        CacheEntry entry = storage.remove(key);
        return entry == null ? null : entry.value;
    }
}
