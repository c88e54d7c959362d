/*
 * Forwards every call to MarkerChains: the three bind methods call attach, the three nest methods
 * call next, register calls finish, and unsupported passes its value on. The Entry, Record and
 * Config variants differ only in name.
 */
package unnamed;

/** Descriptor chains for the encoders; the same chains as MarkerChains. */
public abstract class Descriptors {
    public static MarkerValue bindEntry(Class<?> type, MarkerValue value) {
        return MarkerChains.attach(type, value);
    }

    public static MarkerValue bindRecord(Class<?> type, MarkerValue value) {
        return MarkerChains.attach(type, value);
    }

    public static MarkerValue bindConfig(Class<?> type, MarkerValue value) {
        return MarkerChains.attach(type, value);
    }

    public static MarkerValue nestEntry(MarkerValue value, int tag) {
        return MarkerChains.next(value, tag);
    }

    public static MarkerValue nestRecord(MarkerValue value, int tag) {
        return MarkerChains.next(value, tag);
    }

    public static MarkerValue nestConfig(MarkerValue value, int tag) {
        return MarkerChains.next(value, tag);
    }

    public static MarkerValue register(MarkerValue chain) {
        return MarkerChains.finish(chain);
    }

    /**
     * Returns the exception rather than throwing it, so the caller throws it.
     */
    public static UnsupportedOperationException unsupported(Object value) {
        return MarkerChains.unsupported(value);
    }
}
