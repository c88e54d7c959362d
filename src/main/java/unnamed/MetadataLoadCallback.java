package unnamed;

/** Told the outcome of loading emoji font metadata: one of the two calls, once. */
public interface MetadataLoadCallback {

    void onLoaded(FontMetadata metadata);

    void onFailed(Throwable throwable);
}
