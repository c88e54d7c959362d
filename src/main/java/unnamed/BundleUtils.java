package unnamed;

import android.os.Bundle;
import android.os.IBinder;

public abstract class BundleUtils {
    /**
     * Stores the binder under key s and replaces any earlier value for that key.
     */
    public static final void putBinder(final Bundle bundle, final String s, final IBinder binder) {
        bundle.putBinder(s, binder);
    }
}
