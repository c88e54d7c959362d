package unnamed;

/** CacheHolder's only key: every CacheKey is equal, so each new one finds the same service. */
public final class CacheKey {

    @Override
    public final boolean equals(Object other) {
        return other instanceof CacheKey;
    }

    @Override
    public final int hashCode() {
        return CacheKey.class.hashCode();
    }
}
