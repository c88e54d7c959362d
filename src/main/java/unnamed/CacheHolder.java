package unnamed;

public abstract class CacheHolder {

    public static ServiceCache cache;

    /**
     * Creates the cache on the first call. Every call looks up a new CacheKey under the class
     * lock.
     */
    public static synchronized ConfigService getService() {
        CacheKey key = new CacheKey();
        ConfigService config;
        synchronized (CacheHolder.class) {
            if (cache == null) {
                cache = new ServiceCache(1);
            }
            config = (ConfigService) cache.get(key);
        }
        return config;
    }
}
