package unnamed;

/**
 * One link of a marker chain: a tag, the annotation type it is bound to (null until bound) and the
 * link it wraps (null for the innermost one). The chain is walked outward-in through inner.
 */
public class MarkerValue {
    public final Class<?> type;
    public final int tag;
    public final MarkerValue inner;

    public MarkerValue(int tag) {
        this(null, tag, null);
    }

    public MarkerValue(Class<?> type, int tag, MarkerValue inner) {
        this.type = type;
        this.tag = tag;
        this.inner = inner;
    }
}
