package unnamed;

/** Marker chains under other names (see MarkerChains), and a status line. */
public abstract class ReflectionHelper {
    public static MarkerValue createMapping(Class<?> type, MarkerValue value) {
        return MarkerChains.attach(type, value);
    }

    public static MarkerValue register(MarkerValue chain) {
        return MarkerChains.finish(chain);
    }

    public static UnsupportedOperationException createException(Object value) {
        return MarkerChains.unsupported(value);
    }

    /** prefix followed by code, e.g. ("HTTP ", 404) gives "HTTP 404". */
    public static String formatStatus(int code, String prefix) {
        return prefix + code;
    }
}
