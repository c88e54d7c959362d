package unnamed;

import android.content.Context;

/**
 * A stand-in for the app store's in-app update manager, which can't be had here. Every check
 * answers "no update available" unless a test has called reportUpdate(true).
 */
public final class UpdateManagerFactory {
    static volatile boolean updateAvailable;

    /** For tests only: what the following checks answer. */
    public static void reportUpdate(final boolean available) {
        updateAvailable = available;
    }

    public static fn0 create(final Context context) {
        return new fn0();
    }
}
