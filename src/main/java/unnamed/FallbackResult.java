package unnamed;

/** A result an IntentContract gives at once, without starting the intent. */
public final class FallbackResult {
    public final Object value;

    public FallbackResult(Object value) {
        this.value = value;
    }
}
