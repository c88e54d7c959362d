package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds marker chains: a value tagged 1 is bound to a type, then wrapped by a link with the next
 * tag and bound again, and so on; finish registers the outermost link. Descriptors,
 * ReflectionHelper and Utils hand on to these methods.
 */
public abstract class MarkerChains {
    /** The finished chains, outermost link of each, in the order they were finished. */
    public static final List<MarkerValue> chains = new ArrayList<>();

    /** Returns the link bound to type, with value's tag and inner link. */
    public static MarkerValue attach(Class<?> type, MarkerValue value) {
        return new MarkerValue(type, value.tag, value.inner);
    }

    public static MarkerValue attachAlt(Class<?> type, MarkerValue value) {
        return attach(type, value);
    }

    public static MarkerValue attachB(Class<?> type, MarkerValue value) {
        return attach(type, value);
    }

    /** Returns an unbound link tagged tag that wraps value. */
    public static MarkerValue next(MarkerValue value, int tag) {
        return new MarkerValue(null, tag, value);
    }

    public static MarkerValue nextAlt(MarkerValue value, int tag) {
        return next(value, tag);
    }

    public static MarkerValue nextB(MarkerValue value, int tag) {
        return next(value, tag);
    }

    /** Registers the chain and returns it. */
    public static MarkerValue finish(MarkerValue chain) {
        synchronized (chains) {
            chains.add(chain);
        }
        return chain;
    }

    /** The exception for a value that can't be handled; it names the value's type. */
    public static UnsupportedOperationException unsupported(Object value) {
        return new UnsupportedOperationException(
                "Unsupported value type: " + (value == null ? "null" : value.getClass().getName()));
    }
}
