package unnamed;

import android.app.Activity;

/** The rationale query on API 32 and up: the platform's own answer. */
public final class RationaleApi32 {

    public static boolean shouldShowRationale(final Activity activity, final String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
