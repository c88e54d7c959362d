/*
 * Static aliases over MarkerChains, where each method passes its arguments on unchanged and
 * returns the result.
 */
package unnamed;

/** Marker chains under other names; see MarkerChains. */
public abstract class Utils {
    public static MarkerValue bind(Class<?> type, MarkerValue value) {
        return MarkerChains.attach(type, value);
    }

    public static MarkerValue tag(MarkerValue value, int tag) {
        return MarkerChains.next(value, tag);
    }

    public static MarkerValue seal(MarkerValue chain) {
        return MarkerChains.finish(chain);
    }

    /**
     * Returns the exception instead of throwing it, so a caller can throw the value it gets.
     */
    public static UnsupportedOperationException failure(Object value) {
        return MarkerChains.unsupported(value);
    }
}
