package unnamed;

public abstract class TranslateCacheHolder {

    public static ServiceCache cache;

    /**
     * Creates the cache on the first call. Each call builds a new "translate" request as the
     * lookup key.
     */
    public static synchronized TranslateService getService() {
        TranslateRequest key = TranslateRequest.builder("translate").build();
        TranslateService translate;
        synchronized (TranslateCacheHolder.class) {
            if (cache == null) {
                cache = new ServiceCache(2);
            }
            translate = (TranslateService) cache.get(key);
        }
        return translate;
    }
}
