package unnamed;

import android.os.Bundle;
import android.os.IBinder;

public abstract class BundleUtils {
    /**
     * Stores the binder under key and replaces any earlier value for that key.
     */
    public static final void putBinder(final Bundle bundle, final String key, final IBinder binder) {
        bundle.putBinder(key, binder);
    }
}
