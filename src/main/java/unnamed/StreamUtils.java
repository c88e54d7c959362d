package unnamed;

import java.io.Closeable;

public final class StreamUtils {

    /** Closes after cause was thrown; a failure to close is added to cause as suppressed. */
    public static void closeFinally(final Closeable closeable, final Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
