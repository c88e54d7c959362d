package unnamed;

import android.app.Activity;

/** The rationale query from API 23 up to 30: the platform's own answer. */
public final class RationaleApi23 {

    public static boolean shouldShowRationale(final Activity activity, final String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
